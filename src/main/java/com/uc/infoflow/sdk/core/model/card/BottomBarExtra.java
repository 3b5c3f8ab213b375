package com.uc.infoflow.sdk.core.model.card;

/**
 * Extra values of a card's bottom bar.
 */
public class BottomBarExtra {
    public String text;

    public BottomBarExtra() {
    }
}
