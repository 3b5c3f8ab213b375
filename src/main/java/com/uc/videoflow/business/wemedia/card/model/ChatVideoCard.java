/*
 * A video entry using the video view type, with no own fields.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * Plays a video.
 */
public class ChatVideoCard extends ChatCard {

    public ChatVideoCard() {
        super(ChatCard.TYPE_VIDEO);
    }
}
