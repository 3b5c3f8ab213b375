/*
 * Posted by ImageDownloadRunnable once the cached image has been fully copied to disk, handing the
 * written file path to the callback's onFileReady.
 */
package com.uc.videoflow.business.share;

final class FileReadyRunnable implements Runnable {
    final ShareManager manager;
    final String path;
    final ShareManager.ShareCallback callback;

    FileReadyRunnable(ShareManager shareManager, ShareManager.ShareCallback shareCallback, String path) {
        this.manager = shareManager;
        this.callback = shareCallback;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.onFileReady(this.path);
    }
}
