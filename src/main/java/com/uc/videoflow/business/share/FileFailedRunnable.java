/*
 * Posted by ShareManager.shareLocalFile through TaskScheduler.postWithCallback together with
 * SaveBitmapRunnable; when run it passes the share file path to the callback's onFileReady.
 */
package com.uc.videoflow.business.share;

final class FileFailedRunnable implements Runnable {
    final ShareManager manager;
    final String path;
    final ShareManager.ShareCallback callback;

    FileFailedRunnable(ShareManager shareManager, ShareManager.ShareCallback shareCallback, String path) {
        this.manager = shareManager;
        this.callback = shareCallback;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.onFileReady(this.path);
    }
}
