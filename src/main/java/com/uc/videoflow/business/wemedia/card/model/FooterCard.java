package com.uc.videoflow.business.wemedia.card.model;

/**
 * The end of a block.
 */
public class FooterCard extends ChatCard {

    public FooterCard() {
        super(ChatCard.TYPE_FOOTER);
    }
}
