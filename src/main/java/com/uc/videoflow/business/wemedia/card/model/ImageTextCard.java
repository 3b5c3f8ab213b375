/*
 * Holds a title, subtitle, text and description as given, nulls included, and is drawn with the
 * chat-text view type like ChatTextCard.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A title with a subtitle.
 */
public class ImageTextCard extends ChatCard {

    public String title;

    public String subtitle;

    public String text;

    public String desc;

    public ImageTextCard(String cardTitle, String cardSubtitle, String cardText, String cardDesc) {
        super(ChatCard.TYPE_CHAT_TEXT);
        this.title = cardTitle;
        this.subtitle = cardSubtitle;
        this.text = cardText;
        this.desc = cardDesc;
    }
}
