/*
 * A title-and-subtitle entry that uses the plain text view type, as TextCard does.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A title and a subtitle.
 */
public class TwoLineCard extends ChatCard {

    public String title;

    public String subtitle;

    public TwoLineCard(String cardTitle, String cardSubtitle) {
        super(ChatCard.TYPE_TEXT);
        this.title = cardTitle;
        this.subtitle = cardSubtitle;
    }
}
