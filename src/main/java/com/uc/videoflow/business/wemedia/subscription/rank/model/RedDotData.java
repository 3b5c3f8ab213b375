package com.uc.videoflow.business.wemedia.subscription.rank.model;

/**
 * Whether the unread dot shows.
 */
public class RedDotData {

    public boolean visible;
}
