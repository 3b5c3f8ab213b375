/*
 * A title line entry; title holds the text shown.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A title line.
 */
public class ChatTitleCard extends ChatCard {

    public String title;

    public ChatTitleCard() {
        super(ChatCard.TYPE_TITLE);
    }
}
