package com.uc.videoflow.business.wemedia.subscribe.ui.item;

import com.uc.videoflow.business.wemedia.card.model.CardItem;
import com.uc.videoflow.business.wemedia.model.FeedGroupData;

/**
 * The title row of a group of recommended accounts.
 */
public class SubscribeTitle extends CardItem {

    public final FeedGroupData group;

    public SubscribeTitle(FeedGroupData data) {
        this.group = data;
    }
}
