package com.uc.videoflow.business.wemedia.card.model;

/**
 * An entry of the subscription panel.
 */
public class CardItem extends ChatCard {

    public CardItem() {
        super(ChatCard.TYPE_ACCOUNT);
    }

    public CardItem(int cardViewType) {
        super(cardViewType);
    }
}
