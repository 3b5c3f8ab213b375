package com.uc.videoflow.business.wemedia.card.model;

/**
 * Asks for older entries when it comes into view.
 */
public class ChatMoreCard extends ChatCard {

    public ChatMoreCard() {
        super(ChatCard.TYPE_MORE);
    }
}
