package com.uc.videoflow.business.wemedia.card.model;

/**
 * Shown under the list while older entries load.
 */
public class LoadingFooterCard extends ChatCard {

    public LoadingFooterCard() {
        super(ChatCard.TYPE_FOOTER);
    }
}
