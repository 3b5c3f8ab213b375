package com.uc.videoflow.business.wemedia.subscription.rank.model;

import com.uc.videoflow.business.wemedia.model.FeedSubItemData;

/**
 * One account of the rank list and whether the user follows it.
 */
public class FollowData {

    public FeedSubItemData authorInfo;

    public boolean followed;
}
