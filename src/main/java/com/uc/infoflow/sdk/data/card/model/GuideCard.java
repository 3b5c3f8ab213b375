package com.uc.infoflow.sdk.data.card.model;

/**
 * The user-guide card shown in an empty channel: an image and two texts.
 */
public class GuideCard extends Card {
    public String imageName;
    public String title;
    public String subtitle;

    public GuideCard() {
        detail.cardType = com.uc.infoflow.data.core.card.CardType.EMPTY;
    }
}
