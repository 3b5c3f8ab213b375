package com.uc.framework.resources;

import android.graphics.drawable.Drawable;

/** Colour modes of themed drawables: 1 follows the theme filter, 2 is always dimmed, 0 plain. */
public final class ThemeDrawables {
    private ThemeDrawables() {
    }

    public static void setColorMode(Drawable drawable, int mode) {
        if (drawable == null) {
            return;
        }
        if (mode == 2 || (mode == 1 && ThemeManager.getInstance().theme.themeFilter.filterMode == 2)) {
            drawable.setColorFilter(ThemeFilter.colorFilter);
        } else {
            drawable.setColorFilter(null);
        }
    }
}
