package com.uc.framework.ui.widget.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toolbar.ToolbarItem;

/** A bar item whose icon is a theme image by name; subclasses may load the image otherwise. */
public class IconItemView extends ToolbarItem {
    protected final String iconName;

    public IconItemView(Context context, int itemId, String iconName, String text) {
        super(context, itemId, text);
        this.iconName = iconName;
        setIcon(getDrawable(iconName));
    }

    protected Drawable getDrawable(String name) {
        return ThemeManager.getInstance().theme.getDrawable(name);
    }
}
