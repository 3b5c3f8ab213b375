package com.uc.framework.resources;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** How the theme tints images: mode 2 dims them (night). */
public final class ThemeFilter {
    public static final ColorFilter colorFilter = new PorterDuffColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
    public int filterMode;
}
