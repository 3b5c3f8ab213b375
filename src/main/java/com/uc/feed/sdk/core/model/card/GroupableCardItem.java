package com.uc.feed.sdk.core.model.card;

/**
 * A feed card of its own kind; its values are those of every card.
 */
public class GroupableCardItem extends CardItem {
    public GroupableCardItem() {
    }
}
