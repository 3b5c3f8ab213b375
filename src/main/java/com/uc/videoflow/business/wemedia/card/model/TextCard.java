package com.uc.videoflow.business.wemedia.card.model;

/**
 * A text entry: text, the title shown with it, and the text sent when it is clicked.
 */
public class TextCard extends ChatCard {

    public String text;

    public String title;

    public String dispatchText;

    public TextCard(String cardText, String clickText) {
        super(ChatCard.TYPE_TEXT);
        this.text = cardText;
        this.dispatchText = clickText;
    }

    public TextCard(String cardText, String cardTitle, String clickText) {
        this(cardText, clickText);
        this.title = cardTitle;
    }
}
