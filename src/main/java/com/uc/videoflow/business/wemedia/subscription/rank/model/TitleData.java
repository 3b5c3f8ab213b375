package com.uc.videoflow.business.wemedia.subscription.rank.model;

import com.uc.videoflow.business.wemedia.model.FeedGroupData;

/**
 * The title row of a rank group.
 */
public class TitleData {

    public FeedGroupData titleItem;
}
