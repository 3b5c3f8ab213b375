package com.uc.videoflow.business.wemedia.subscribe.ui.item;

import com.uc.videoflow.business.wemedia.card.model.CardItem;
import com.uc.videoflow.business.wemedia.model.FeedSubItemData;

/**
 * A recommended account row of the subscription panel and whether the user follows it.
 */
public class SubscribeItem extends CardItem {

    public final FeedSubItemData account;

    public boolean subscribed;

    public SubscribeItem(FeedSubItemData data) {
        this.account = data;
        this.subscribed = data != null && data.followed;
    }
}
