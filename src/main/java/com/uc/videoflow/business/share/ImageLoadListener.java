/*
 * Receives the result of the load started in ShareManager.loadImage: a completed bitmap is saved
 * to the share path and reported through onFileReady, while a failure or a cancellation reports
 * onFileFailed with the same path.
 */
package com.uc.videoflow.business.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.base.system.SystemUtil;

final class ImageLoadListener implements ImageLoadingListener {
    final ShareManager manager;
    final String path;
    final ShareManager.ShareCallback callback;

    ImageLoadListener(ShareManager shareManager, ShareManager.ShareCallback shareCallback, String path) {
        this.manager = shareManager;
        this.callback = shareCallback;
        this.path = path;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason reason) {
        this.callback.onFileFailed(this.path);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is written before the callback fires, so the file exists at path by the time
        // onFileReady runs.
        SystemUtil.saveBitmap(bitmap, this.path);
        this.callback.onFileReady(this.path);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        this.callback.onFileFailed(this.path);
    }
}
