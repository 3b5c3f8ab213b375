package com.uc.feed.sdk.core.model.card;

import com.uc.infoflow.data.core.model.entry.ContentEntry;

/**
 * A feed item (the values are on {@link com.uc.infoflow.sdk.data.card.model.Card}).
 */
public class CardItem extends ContentEntry {
    public CardItem() {
    }
}
