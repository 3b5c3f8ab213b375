/*
 * Holds a section's title, image address and description as given; it shares the section view type
 * with TagCard.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A section head with an image.
 */
public class SectionCard extends ChatCard {

    public String title;

    public String imageUrl;

    public String desc;

    public SectionCard(String cardTitle, String image, String cardDesc) {
        super(ChatCard.TYPE_SECTION);
        this.title = cardTitle;
        this.imageUrl = image;
        this.desc = cardDesc;
    }
}
