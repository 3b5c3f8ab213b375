package com.uc.base.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's storage root, chosen once at start: external storage when mounted, otherwise
 * internal storage. SystemPaths builds the app's directories under it.
 */
public final class StorageHelper {
    public static StorageHelper instance;

    public final String rootPath;
    public final boolean external;

    public StorageHelper(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        external = dir != null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        rootPath = dir.getAbsolutePath();
    }
}
