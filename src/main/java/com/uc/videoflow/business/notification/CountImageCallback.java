/*
 * Image-load listener for download reminders. After the load succeeds or fails it calls
 * notifyDownload with the stored name and count, passing the bitmap on success and null on
 * failure.
 */
package com.uc.videoflow.business.notification;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.videoflow.channel.shape.ImageLoadAdapter;

public final class CountImageCallback extends ImageLoadAdapter {

    final ArouseNotifier notifier;
    final String name;
    final int count;

    public CountImageCallback(ArouseNotifier notifier, String name, int count) {
        this.notifier = notifier;
        this.name = name;
        this.count = count;
    }

    @Override
    public final void onLoadComplete(String url, Bitmap bitmap) {
        notifier.notifyDownload(bitmap, name, count);
    }

    @Override
    public final void onLoadFailed(String url, FailReason arg) {
        notifier.notifyDownload(null, name, count);
    }
}
