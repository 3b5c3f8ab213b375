package com.uc.base.system;

/** {@link SystemInfo} under the name GifPanel uses. */
public final class SystemUiUtil extends SystemInfo {
    private SystemUiUtil() {
    }

    public static boolean isStatusBarTransparent() {
        return isTranslucentStatusBar();
    }
}
