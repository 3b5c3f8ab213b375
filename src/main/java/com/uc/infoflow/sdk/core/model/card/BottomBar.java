package com.uc.infoflow.sdk.core.model.card;

/**
 * The bottom bar of a card: the URL it opens and extra values.
 */
public class BottomBar {
    public String url;
    public BottomBarExtra extra;

    public BottomBar() {
    }
}
