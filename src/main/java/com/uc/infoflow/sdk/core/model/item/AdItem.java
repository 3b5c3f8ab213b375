package com.uc.infoflow.sdk.core.model.item;

import com.uc.feed.sdk.core.model.card.CardItem;

/**
 * An ad card of the feed.
 */
public class AdItem extends CardItem {
    public AdItem() {
    }
}
