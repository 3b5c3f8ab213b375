/*
 * Finishes the merged notification begun in sendMergedNotification. Whether the image load
 * succeeds or fails, it passes the prepared names bundle to handler 1, adding the bitmap under
 * IMAGE only after a successful load.
 */
package com.uc.videoflow.business.notification;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.videoflow.channel.shape.ImageLoadAdapter;

final class BundleImageCallback extends ImageLoadAdapter {

    final ArouseNotifier notifier;
    final Bundle bundle;

    BundleImageCallback(ArouseNotifier notifier, Bundle bundle) {
        this.notifier = notifier;
        this.bundle = bundle;
    }

    @Override
    public final void onLoadComplete(String url, Bitmap data) {
        bundle.putParcelable("IMAGE", data);
        notifier.handlers.getHandler(1).schedule(bundle);
    }

    @Override
    public final void onLoadFailed(String url, FailReason data) {
        notifier.handlers.getHandler(1).schedule(bundle);
    }
}
