/*
 * Reads the display metrics through ContextManager's application context, so with no context set
 * yet the call throws a NullPointerException.
 */
package com.uc.base.system.display;

import android.util.DisplayMetrics;

import com.uc.base.system.context.ContextManager;

/** The display's metrics. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return ContextManager.getApplicationContext().getResources().getDisplayMetrics();
    }
}
