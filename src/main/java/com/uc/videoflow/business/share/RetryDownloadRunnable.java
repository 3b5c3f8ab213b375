/*
 * Posted when copying a cached image to the share file throws; it falls back to
 * ShareManager.loadImage with the same path, url and callback.
 */
package com.uc.videoflow.business.share;

final class RetryDownloadRunnable implements Runnable {
    final ShareManager manager;
    final String url;
    final String path;
    final ShareManager.ShareCallback callback;

    /**
     * Takes path before url, the reverse of ImageDownloadRunnable's constructor.
     */
    RetryDownloadRunnable(ShareManager shareManager, String path, String url, ShareManager.ShareCallback shareCallback) {
        this.manager = shareManager;
        this.path = path;
        this.url = url;
        this.callback = shareCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.manager.loadImage(this.path, this.url, this.callback);
    }
}
