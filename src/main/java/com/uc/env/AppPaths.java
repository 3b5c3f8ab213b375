package com.uc.env;

import com.uc.base.system.context.ContextManager;

/** Paths of the app's own directories. */
public final class AppPaths {

    private AppPaths() {
    }

    /** The app's data directory, ending with a separator. */
    public static String getDataPath() {
        String dir = ContextManager.getApplicationContext().getApplicationInfo().dataDir;
        return dir.endsWith("/") ? dir : dir + "/";
    }
}
