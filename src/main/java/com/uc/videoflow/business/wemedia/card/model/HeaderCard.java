package com.uc.videoflow.business.wemedia.card.model;

/**
 * The head of a list.
 */
public class HeaderCard extends ChatCard {

    public HeaderCard() {
        super(ChatCard.TYPE_HEADER);
    }
}
