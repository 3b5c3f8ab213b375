package com.uc.videoflow.business.wemedia.card.model;

/**
 * Shown under the list when nothing older is left.
 */
public class NoMoreFooterCard extends ChatCard {

    public NoMoreFooterCard() {
        super(ChatCard.TYPE_FOOTER);
    }
}
