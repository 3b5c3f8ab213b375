/*
 * A card that holds child cards in children; getItemIds maps those children, in the same order, to
 * their ids.
 */
package com.uc.feed.sdk.core.model.card;

import com.uc.infoflow.sdk.data.card.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * A card that groups other cards.
 */
public class GroupCardItem extends GroupableCardItem {
    public final List children = new ArrayList();

    public GroupCardItem() {
    }

    public List getItemIds() {
        List ids = new ArrayList();
        for (Object child : children) {
            // Every child must be a Card, or the cast throws ClassCastException.
            ids.add(((Card) child).getId());
        }
        return ids;
    }
}
