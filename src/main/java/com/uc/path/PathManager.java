package com.uc.path;

import android.content.Context;

import com.uc.base.system.context.ContextManager;

import java.io.File;

/** Directories the app keeps its files in. */
public final class PathManager {

    private PathManager() {
    }

    /** The directory for config files, ending with a separator; created when missing. */
    public static String getConfigDir() {
        Context context = ContextManager.getApplicationContext();
        File dir = new File(context.getFilesDir(), "config");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
