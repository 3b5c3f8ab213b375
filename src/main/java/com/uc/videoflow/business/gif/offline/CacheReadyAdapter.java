package com.uc.videoflow.business.gif.offline;

import android.graphics.Bitmap;

import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

/**
 * Passes a completed load to the ReadyCallback. Failures and cancels give no callback.
 */
final class CacheReadyAdapter implements InfoFlowImageLoader.ImageLoadCallback {
    final GifCacheLoader.ReadyCallback callback;
    final GifCacheLoader owner;

    CacheReadyAdapter(GifCacheLoader gifCacheLoader, GifCacheLoader.ReadyCallback readyCallback) {
        owner = gifCacheLoader;
        callback = readyCallback;
    }

    @Override public final void onLoadingStarted(String str) {
    }

    @Override public final void onLoadingCancelled(String str) {
    }

    @Override public final void onLoadingFailed(String str, com.c.a.b.a.a_2 failReason) {
    }

    @Override public final void onLoadingComplete(String str, Bitmap bitmap) {
        // The callback receives the URL the loader reports.
        callback.onReady(str);
    }
}
