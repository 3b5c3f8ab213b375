package com.uc.videoflow.business.media.mediaplayer;

import android.os.Build;

import com.uc.base.system.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the state of the player engine library update: the announced version and md5, the
 * downloader, and the controllers waiting for a finished download.
 */
public final class ApolloLibManager {
    private static ApolloLibManager sInstance;

    public final ApolloMd5Checker md5Checker = new ApolloMd5Checker();
    public final ApolloDownloader downloader = new ApolloDownloader();
    public final Config config = new Config();
    public final int apiLevel = Build.VERSION.SDK_INT;
    public String version;
    public final List<WeakReference> listeners = new ArrayList<WeakReference>();

    /** Download settings: the library is fetched automatically unless md5 checks keep failing. */
    public static final class Config {
        static final int MAX_FAILURES = 3;

        public boolean isAutoDownload() {
            return getInstance().md5Checker.failCount < MAX_FAILURES;
        }
    }

    private ApolloLibManager() {
    }

    public static synchronized ApolloLibManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApolloLibManager();
        }
        return sInstance;
    }

    /** Library downloads run on Wi-Fi only. */
    public boolean canDownload() {
        return NetworkInfo.isWifi();
    }

    public boolean isDownloading() {
        return downloader.downloading;
    }

    public void stopDownload() {
        downloader.stop();
    }

    void notifyListeners() {
        for (WeakReference ref : new ArrayList<WeakReference>(listeners)) {
            if (ref.get() == null) {
                listeners.remove(ref);
            }
        }
    }
}
