package com.uc.videoflow.business.wemedia.card.model;

/**
 * The head of a message block.
 */
public class ListHeaderCard extends ChatCard {

    public Object headerInfo;

    public ListHeaderCard(Object info) {
        super(ChatCard.TYPE_HEADER);
        this.headerInfo = info;
    }
}
