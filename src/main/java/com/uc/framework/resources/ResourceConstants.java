package com.uc.framework.resources;

import android.graphics.drawable.Drawable;

/** Shared resources of the UI kit. */
public final class ResourceConstants {
    private ResourceConstants() {
    }

    /** Over-scroll glow image of the pagers (null when the theme has none: no glow is drawn). */
    public static Drawable overscrollEdge;
}
