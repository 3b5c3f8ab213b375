package com.uc.base.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** An {@link ImageRequest} that also shows images in views. */
public final class ImageFetcher extends ImageRequest {
    public final ImageFetcherConfig config;

    public ImageFetcher(ImageFetcherConfig config) {
        this.config = config;
    }

    /**
     * Shows url in the view. When the image of originalUrl (e.g. the full image a thumbnail
     * was made from) is already in memory, that is shown instead.
     */
    public void displayImage(String url, String originalUrl, ImageView imageView) {
        if (originalUrl != null && !originalUrl.equals(url)) {
            Bitmap cached = getCachedBitmap(originalUrl);
            if (cached != null && !cached.isRecycled()) {
                imageView.setImageBitmap(cached);
                return;
            }
        }
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
