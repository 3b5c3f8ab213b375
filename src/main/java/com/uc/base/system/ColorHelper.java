package com.uc.base.system;

import android.graphics.Color;

/** Colour helpers. */
public class ColorHelper {
    protected ColorHelper() {
    }

    /** The colour with its alpha set to alpha (0..255). */
    public static int adjustAlpha(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }
}
