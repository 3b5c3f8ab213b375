package com.uc.videoflow.webcontent.webwindow;

/**
 * A tap on the toolbar's favorite item: whether the page is favorited now, and the item's icon.
 */
public final class FavoriteItem extends WebEventData {
    public boolean favorited;
    public final ToolbarItemView icon;

    FavoriteItem(String itemName, boolean favorited, ToolbarItemView icon) {
        super(itemName);
        this.favorited = favorited;
        this.icon = icon;
    }

    public final void setSelected(boolean selected) {
        favorited = selected;
        icon.setSelected(selected);
    }
}
