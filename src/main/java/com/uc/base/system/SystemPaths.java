package com.uc.base.system;

import android.content.Context;
import android.os.Environment;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.file.StorageHelper;

import java.io.File;

/**
 * The app's directories, each with a trailing '/': the root on external storage (or internal
 * storage when there is none), and under it offline videos, saved images, avatars, temp files.
 */
public class SystemPaths extends SystemInfo {
    protected SystemPaths() {
    }

    private static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    private static String ensure(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return withSlash(path);
    }

    /** The app's root directory on storage. */
    public static String getRootPath() {
        StorageHelper helper = StorageHelper.instance;
        if (helper != null && helper.rootPath != null) {
            return ensure(helper.rootPath);
        }
        Context context = ContextManager.getApplicationContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return ensure(dir.getAbsolutePath());
    }

    /** The storage the root lives on, for free-space checks. */
    public static String getStoragePath() {
        return getRootPath();
    }

    public static String getOfflineDir() {
        return ensure(getRootPath() + "offline");
    }

    public static String getOfflineVideoDir() {
        return getOfflineDir();
    }

    /** The root the local video HTTP service serves files from. */
    public static String getDocRoot() {
        return getOfflineDir();
    }

    /** Images the user saves go to the public pictures directory, in the app's folder. */
    public static String getImageSaveDir() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (pictures == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return ensure(getRootPath() + "images");
        }
        return ensure(new File(pictures, "VideoFlow").getAbsolutePath());
    }

    public static String getAvatarDir() {
        return ensure(getRootPath() + "avatar");
    }

    public static String getTempDir() {
        return ensure(new File(ContextManager.getApplicationContext().getCacheDir(), "temp").getAbsolutePath());
    }

    public static String getPath(String fileName) {
        return getImageSaveDir() + fileName;
    }

    public static String getDefaultImageName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static String getScreenshotPath() {
        return getTempDir() + "screenshot_" + System.currentTimeMillis() + ".png";
    }

    public static String getShareFilePath() {
        return getTempDir() + "share.png";
    }
}
