package com.uc.videoflow.business.wemedia.card.model;

/**
 * Empty space between blocks.
 */
public class SpacerCard extends ChatCard {

    public SpacerCard() {
        super(ChatCard.TYPE_SPACER);
    }
}
