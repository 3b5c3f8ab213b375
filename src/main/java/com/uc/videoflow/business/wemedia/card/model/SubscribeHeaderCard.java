package com.uc.videoflow.business.wemedia.card.model;

/**
 * The head of the recommendation groups.
 */
public class SubscribeHeaderCard extends CardItem {

    public SubscribeHeaderCard() {
        super(ChatCard.TYPE_HEADER);
    }
}
