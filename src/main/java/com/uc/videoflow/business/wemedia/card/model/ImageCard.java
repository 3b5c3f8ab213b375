package com.uc.videoflow.business.wemedia.card.model;

/**
 * An image entry and the text sent when it is clicked.
 */
public class ImageCard extends ChatCard {

    public String imageUrl;

    public String dispatchText;

    public ImageCard(String image, String clickText) {
        super(ChatCard.TYPE_IMAGE);
        this.imageUrl = image;
        this.dispatchText = clickText;
    }
}
