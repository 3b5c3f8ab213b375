/*
 * A channel entry, drawn with the same link view type.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * Opens a channel.
 */
public class ChatChannelCard extends ChatCard {

    public ChatChannelCard() {
        super(ChatCard.TYPE_LINK);
    }
}
