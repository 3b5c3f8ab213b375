/*
 * A video entry keeping its title and the address of the video to play.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A video entry.
 */
public class VideoCard extends ChatCard {

    public String title;

    public String url;

    public VideoCard(String cardTitle, String videoUrl) {
        super(ChatCard.TYPE_VIDEO);
        this.title = cardTitle;
        this.url = videoUrl;
    }
}
