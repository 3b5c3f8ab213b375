/*
 * Plain data for one tab: its type, its label and the names of its normal and selected icon
 * images.
 */
package com.uc.videoflow.main.bottombar;

public final class ItemConfig {
    /**
     * Also serves as the tab index in BottomBar; the value 2 picks the badge item.
     */
    public int type;
    public String text;
    public String iconNormal;
    public String iconSelected;

    public ItemConfig(int type, String text, String iconnormal, String iconselected) {
        this.type = type;
        this.text = text;
        iconNormal = iconnormal;
        iconSelected = iconselected;
    }
}
