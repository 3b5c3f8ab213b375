package com.uc.videoflow.business.wemedia.card.model;

/**
 * Stands for an entry still loading; it cannot be clicked.
 */
public class ChatPlaceholderCard extends ChatCard {

    public ChatPlaceholderCard() {
        super(ChatCard.TYPE_PLACEHOLDER);
    }
}
