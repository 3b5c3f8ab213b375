package com.uc.infoflow.sdk.data.card.model;

/**
 * A feed card of its own kind; its values are those of every card.
 */
public class BannerCard extends Card {
    public BannerCard() {
    }
}
