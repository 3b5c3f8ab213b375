package com.uc.infoflow.sdk.data.card.model;

/**
 * An empty card that keeps a place in a card list.
 */
public class PlaceholderCard extends Card {
    public PlaceholderCard() {
        detail.cardType = com.uc.infoflow.data.core.card.CardType.EMPTY;
    }
}
