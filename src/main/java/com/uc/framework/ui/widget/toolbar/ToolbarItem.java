package com.uc.framework.ui.widget.toolbar;

import android.content.Context;

/** A bottom bar item under the name the channel page uses; see {@link ToolBarItem}. */
public class ToolbarItem extends ToolBarItem {
    public ToolbarItem(Context context) {
        super(context);
    }

    public ToolbarItem(Context context, int itemId, String text) {
        super(context, itemId, text);
    }
}
