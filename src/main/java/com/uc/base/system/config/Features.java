package com.uc.base.system.config;

import android.os.Build;

/** Features that depend on the system version. */
public final class Features {
    /** Views can take a custom scrollbar thumb from Android 10 on. */
    public static final boolean useCustomScrollbar = Build.VERSION.SDK_INT >= 29;

    private Features() {
    }
}
