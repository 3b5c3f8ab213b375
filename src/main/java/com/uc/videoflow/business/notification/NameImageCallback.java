/*
 * Image-load listener for subscribe reminders. After success or failure it calls notifySubscribe
 * with the stored name, passing the bitmap on success or null on failure.
 */
package com.uc.videoflow.business.notification;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.videoflow.channel.shape.ImageLoadAdapter;

public final class NameImageCallback extends ImageLoadAdapter {

    final ArouseNotifier notifier;
    final String name;

    public NameImageCallback(ArouseNotifier notifier, String name) {
        this.notifier = notifier;
        this.name = name;
    }

    @Override
    public final void onLoadComplete(String url, Bitmap bitmap) {
        notifier.notifySubscribe(bitmap, name);
    }

    @Override
    public final void onLoadFailed(String url, FailReason arg) {
        notifier.notifySubscribe(null, name);
    }
}
