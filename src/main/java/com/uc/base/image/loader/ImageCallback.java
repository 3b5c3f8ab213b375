package com.uc.base.image.loader;

import android.graphics.Bitmap;

import com.uc.base.image.ImageRequest;

/** Told when an image starts loading and when it is loaded (bitmap null on failure). */
public interface ImageCallback {
    void onLoadStarted(String url);

    void onLoaded(String url, Bitmap bitmap, ImageRequest request);

    /** The same as onLoaded, for a bitmap handed over without a load. */
    default void onImageLoaded(String url, Bitmap bitmap, ImageRequest request) {
        onLoaded(url, bitmap, request);
    }
}
