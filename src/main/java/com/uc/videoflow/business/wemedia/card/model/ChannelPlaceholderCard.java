package com.uc.videoflow.business.wemedia.card.model;

/**
 * Stands for a list that failed to load.
 */
public class ChannelPlaceholderCard extends ChatCard {

    public ChannelPlaceholderCard() {
        super(ChatCard.TYPE_PLACEHOLDER);
    }
}
