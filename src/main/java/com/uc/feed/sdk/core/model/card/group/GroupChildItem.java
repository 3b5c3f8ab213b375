package com.uc.feed.sdk.core.model.card.group;

import com.uc.feed.sdk.core.model.card.CardItem;

/**
 * A card inside a group card.
 */
public class GroupChildItem extends CardItem {
    public GroupChildItem() {
    }
}
