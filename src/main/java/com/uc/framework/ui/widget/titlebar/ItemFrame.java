/*
 * FrameLayout that carries an integer item id and a theme-change hook. TitleBarBase.onItemClick
 * reports the id through getItemId, and TitleBarItem overrides both id accessors.
 */
package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.widget.FrameLayout;

public class ItemFrame extends FrameLayout {
    private int itemId;

    public ItemFrame(final Context context) {
        super(context);
    }

    public int getItemId() {
        return this.itemId;
    }

    /**
     * Does nothing by default. Subclasses re-apply theme resources here.
     */
    public void onThemeChanged() {
    }

    // Assigns the given id; it is returned by getItemId.
    public void setItemId(final int itemId) {
        this.itemId = itemId;
    }
}
