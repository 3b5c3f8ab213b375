package com.uc.base.system;

/** {@link ColorHelper} under the name SubscribeContainerView uses. */
public final class ColorUtil extends ColorHelper {
    private ColorUtil() {
    }

    public static int applyAlpha(int color, int alpha) {
        return adjustAlpha(color, alpha);
    }
}
