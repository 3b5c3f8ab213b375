package com.uc.path;

import com.uc.base.system.context.ContextManager;

import java.io.File;

/** Directories the app keeps its files in. */
public final class PathManager {

    private PathManager() {
    }

    /** The directory for config files, ending with a separator; created when missing. */
    public static String getConfigDir() {
        File dir = new File(ContextManager.getApplicationContext().getFilesDir(), "config");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
