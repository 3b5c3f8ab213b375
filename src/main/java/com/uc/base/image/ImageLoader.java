/*
 * Splits the single image callback into separate success and failure methods: the request calls
 * onLoaded, and LoadCallback sends a null bitmap to onLoadFailed and any other bitmap to
 * onLoadFinished.
 */
package com.uc.base.image;

import android.graphics.Bitmap;

/** An {@link ImageRequest} whose callback gets the loaded bitmap or the failure. */
public final class ImageLoader extends ImageRequest {
    public abstract static class LoadCallback implements Callback {
        public abstract void onLoadFinished(String url, Bitmap bitmap, ImageLoader task);

        public abstract void onLoadFailed(String url);

        @Override
        public void onLoadStarted(String url) {
        }

        @Override
        public final void onLoaded(String url, Bitmap bitmap, ImageRequest request) {
            if (bitmap == null) {
                onLoadFailed(url);
            } else {
                // The cast holds only when the request passed in is one of these loaders.
                onLoadFinished(url, bitmap, (ImageLoader) request);
            }
        }
    }

    public ImageLoader() {
    }
}
