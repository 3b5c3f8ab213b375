/*
 * Fixes the card type to TYPE_IMAGE and adds no fields.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A banner image.
 */
public class BannerCard extends ChatCard {

    public BannerCard() {
        super(ChatCard.TYPE_IMAGE);
    }
}
