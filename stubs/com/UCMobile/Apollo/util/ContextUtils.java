// Stand-in for the Apollo player engine's context helper (com.UCMobile.Apollo.util).
package com.UCMobile.Apollo.util;

import android.content.Context;

public final class ContextUtils {

    private ContextUtils() {
    }

    /** The app's data directory, ending with a separator. */
    public static String getDataDir(Context context) {
        String dir = context.getApplicationInfo().dataDir;
        return dir.endsWith("/") ? dir : dir + "/";
    }
}
