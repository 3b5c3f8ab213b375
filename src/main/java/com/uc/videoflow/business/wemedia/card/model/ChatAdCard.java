/*
 * A promoted entry, drawn with the shared link view type.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A promoted entry.
 */
public class ChatAdCard extends ChatCard {

    public ChatAdCard() {
        super(ChatCard.TYPE_LINK);
    }
}
