/*
 * Turns an image-loader callback into a GifCacheLoader.ReadyCallback, passing on the URL when a
 * download finishes.
 */
package com.uc.videoflow.business.gif.offline;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

final class CacheReadyAdapter implements InfoFlowImageLoader.ImageLoadCallback {
    final GifCacheLoader.ReadyCallback callback;
    final GifCacheLoader owner;

    CacheReadyAdapter(GifCacheLoader gifCacheLoader, GifCacheLoader.ReadyCallback readyCallback) {
        owner = gifCacheLoader;
        callback = readyCallback;
    }

    @Override public final void onLoadingStarted(String url) {
    }

    @Override public final void onLoadingCancelled(String url) {
    }

    @Override public final void onLoadingFailed(String url, FailReason failReason) {
    }

    /**
     * Only completion is passed on. Started, cancelled and failed loads return without calling the
     * callback, so a caller waiting on onReady hears nothing for a failed URL.
     */
    @Override public final void onLoadingComplete(String url, Bitmap bitmap) {
        callback.onReady(url);
    }
}
