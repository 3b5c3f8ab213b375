package com.uc.infoflow.sdk.core.data.card;

import com.uc.feed.sdk.core.model.card.CardItem;

/**
 * A feed item (the values are on {@link com.uc.infoflow.sdk.data.card.model.Card}).
 */
public class CardData extends CardItem {
    public CardData() {
    }
}
