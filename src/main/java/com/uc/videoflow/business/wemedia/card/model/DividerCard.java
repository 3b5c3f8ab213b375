package com.uc.videoflow.business.wemedia.card.model;

/**
 * A divider line; width is where the line starts.
 */
public class DividerCard extends ChatCard {

    public int width;

    public DividerCard() {
        super(ChatCard.TYPE_DIVIDER);
    }
}
