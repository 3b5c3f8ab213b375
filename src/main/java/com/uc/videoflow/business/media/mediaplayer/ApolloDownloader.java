package com.uc.videoflow.business.media.mediaplayer;

import com.uc.prefs.PrefsStore;

/**
 * Downloads the player engine library through SoLibraryLoader and records the installed version.
 */
public final class ApolloDownloader implements SoLibraryLoader.LoadListener {
    public String version;
    public boolean autoDownload;
    public int apiLevel;
    public String soName;
    boolean downloading;
    private SoLibraryLoader loader;

    public void download(String url, int size, String md5, String extra) {
        if (!autoDownload) {
            return;
        }
        if (loader == null) {
            loader = new SoLibraryLoader(this);
        }
        loader.fileName = soName;
        downloading = true;
        // extra holds the library's values (extract_md5), not a backup address: a wrong md5 ends as a failure
        loader.load(url, size, null, md5);
    }

    public void stop() {
        downloading = false;
        if (loader != null) {
            loader.downloading = false;
        }
    }

    @Override
    public void onSuccess() {
        downloading = false;
        ApolloLibManager.getInstance().md5Checker.failCount = 0;
        PrefsStore.setStringValue("447EC9698209622E80A965638A7007D6", version);
        ApolloLibManager.getInstance().notifyListeners();
    }

    @Override
    public void onFailure() {
        downloading = false;
        ApolloLibManager.getInstance().md5Checker.failCount++;
    }
}
