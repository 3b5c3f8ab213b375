/*
 * A tag row entry that shares the section view type.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * A tag row.
 */
public class TagCard extends ChatCard {

    public TagCard() {
        super(ChatCard.TYPE_SECTION);
    }
}
