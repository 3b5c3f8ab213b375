/*
 * A chat-text entry built in one of two shapes: text with an image and click text, or text with a
 * url and a publish time.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A text with an image or a link.
 */
public class ChatTextCard extends ChatCard {

    public String text;

    public String imageUrl;

    public String dispatchText;

    public long publishTime;

    public int topMargin;

    public int bottomMargin;

    public ChatTextCard(String cardText, String image, String clickText) {
        super(ChatCard.TYPE_CHAT_TEXT);
        this.text = cardText;
        this.imageUrl = image;
        this.dispatchText = clickText;
    }

    /**
     * The url goes into dispatchText, so imageUrl stays null; the margins stay 0 in both shapes.
     */
    public ChatTextCard(String cardText, String url, long time) {
        super(ChatCard.TYPE_CHAT_TEXT);
        this.text = cardText;
        this.dispatchText = url;
        this.publishTime = time;
    }
}
