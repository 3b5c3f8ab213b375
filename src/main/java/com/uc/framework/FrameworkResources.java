package com.uc.framework;

import android.graphics.drawable.Drawable;

import com.uc.framework.resources.ThemeManager;

/** Theme images by name for the player overlays. */
public final class FrameworkResources {
    private FrameworkResources() {
    }

    public static Drawable getDrawable(String name) {
        return ThemeManager.getInstance().theme.getDrawable(name);
    }
}
