/*
 * An article entry, drawn with the same link view type.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * Opens an article.
 */
public class ChatArticleCard extends ChatCard {

    public ChatArticleCard() {
        super(ChatCard.TYPE_LINK);
    }
}
