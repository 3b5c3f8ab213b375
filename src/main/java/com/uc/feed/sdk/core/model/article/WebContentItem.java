package com.uc.feed.sdk.core.model.article;

import com.uc.feed.sdk.core.model.card.CardItem;

/**
 * A feed item of its own kind (see ItemType); its values are those of every card.
 */
public class WebContentItem extends CardItem {
    public WebContentItem() {
    }
}
