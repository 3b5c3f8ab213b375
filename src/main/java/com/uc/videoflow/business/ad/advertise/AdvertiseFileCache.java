/*
 * Stores ad text files and empty signal files under an "advertise" folder inside the cache
 * directory that the AdProvider environment supplies. Every path is rebuilt from that environment
 * on each call. If there is no environment or its cache directory is empty, every operation fails
 * quietly. Saving and reading lock on the class, but signal file creation does not.
 */
package com.uc.videoflow.business.ad.advertise;

import android.text.TextUtils;

import com.uc.base.util.file.FileUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.ad.AdProvider;
import com.uc.videoflow.business.ad.manager.AdConfigProvider;

import java.io.File;
import java.io.IOException;

public final class AdvertiseFileCache {
    /**
     * Returns whether the advertise directory exists after this call. A mkdirs failure is not
     * reported directly; it shows up as a false result.
     */
    private static boolean ensureDir(boolean createIfNone) {
        boolean exists = false;

        String dir = getAdvertiseDir();
        if (! TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (createIfNone && ! file.exists()) {
                file.mkdirs();
            }
            exists = file.exists();
        }

       return exists;
    }

    /**
     * Creates the directory first, so a first save works on a fresh install. It returns false if
     * the directory cannot be made or FileUtils reports a failed write.
     */
    public static synchronized boolean saveFile(String file, String content) {
        boolean success = false;

        if (ensureDir(true)) {
            success = FileUtils.writeFile(resolveFile(file), content, "UTF-8");
        }

        return success;
    }

    /**
     * Never creates the directory, so reading before any save returns the initial empty content
     * instead of touching the disk.
     */
    public static synchronized String readFile(String file) {
        String content = "";

        if (ensureDir(false)) {
            String path = resolveFile(file);
            content = FileUtils.readFile(path);
        }

        return content;
    }

    /**
     * For example, a cache dir of "/data/cache" gives "/data/cache/advertise". A null result means
     * there is no provider or no cache dir.
     */
    private static String getAdvertiseDir() {
        String root = null;

        AdConfigProvider config = AdProvider.Holder.INSTANCE.environment;
        if (config != null) {
            String cacheDir = config.getCacheDir();
            if (! TextUtils.isEmpty(cacheDir)) {
                root = cacheDir + File.separator + "advertise";
            }
        }

        return root;
    }

    /**
     * Returns null for an empty name or when there is no advertise dir, so callers must handle a
     * null path.
     */
    private static String resolveFile(String file) {
        String path = null;

        if (!TextUtils.isEmpty(file)) {
            String root = getAdvertiseDir();
            if (! TextUtils.isEmpty(root)) {
                path = root + File.separator + file;
            }
        }

        return path;
    }

    // 借助广告的目录管理信号文件

    public static String getSignalDir() {
        String root = AdvertiseFileCache.getAdvertiseDir();
        return StringUtils.isNotEmpty(root) ? root + File.separator + "sp_singnal" : null;
    }

    /**
     * Makes the signal folder if it is missing. It returns true when the file is newly created or
     * already exists, and false when the folder cannot be made or creation throws IOException.
     */
    public static boolean createSignalFile(String fileName) {
        boolean success = false;

        String dir = getSignalDir();
        if (StringUtils.isNotEmpty(dir)) {
            File file = new File(dir);
            if (! file.exists()) {
                file.mkdirs();
            }

            if (file.exists()) {
                File signalFile = new File(dir, fileName);
                if (! signalFile.exists()) {
                    try {
                        success = signalFile.createNewFile();
                    } catch (IOException e) {
                    }
                } else {
                    success = true;
                }
            }
        }

        return success;
    }
}
