package com.uc.feed.sdk.core.model.content;

import com.uc.feed.sdk.core.model.item.BaseItem;

/**
 * A feed item (the values are on {@link com.uc.infoflow.sdk.data.card.model.Card}).
 */
public class FeedItem extends BaseItem {
    public FeedItem() {
    }
}
