/*
 * A link entry drawn with the link view type; link holds the address it opens.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * Opens its link.
 */
public class ChatLinkCard extends ChatCard {

    public String link;

    public ChatLinkCard() {
        super(ChatCard.TYPE_LINK);
    }
}
