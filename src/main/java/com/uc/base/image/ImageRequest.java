/*
 * Wraps the image library's shared loader. The constructor makes sure the loader is set up. load
 * reports the start at once, then hands the bitmap or null to the callback. The two cache lookups
 * read the memory and disc caches without starting a load.
 */
package com.uc.base.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.uc.base.image.loader.ImageCallback;

import java.io.File;
import java.util.List;

/** Loads images by URL through the image library, reporting to an {@link ImageCallback}. */
public class ImageRequest {
    /** The callback of a request. */
    public interface Callback extends ImageCallback {
    }

    public ImageRequest() {
        ImageLoaderSetup.init();
    }

    public void load(final String url, final ImageCallback callback) {
        if (callback != null) {
            // onLoadStarted runs on the caller's thread before the load is queued.
            callback.onLoadStarted(url);
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) {
                    // The URL passed in is handed back, not the library's imageUri, so callbacks
                    // can match it against what they asked for.
                    callback.onLoaded(url, loadedImage, ImageRequest.this);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure and cancellation both report a null bitmap, so a callback cannot tell
                // them apart.
                if (callback != null) {
                    callback.onLoaded(url, null, ImageRequest.this);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (callback != null) {
                    callback.onLoaded(url, null, ImageRequest.this);
                }
            }
        });
    }

    /** A bitmap of the URL already in the memory cache, or null. */
    public Bitmap getCachedBitmap(String url) {
        if (url == null) {
            return null;
        }
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        // When several bitmaps are cached for the URL, the first one found is returned.
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    /** The URL's image file in the disc cache, or null when it is not there. */
    public File getCacheFile(String url) {
        if (url == null) {
            return null;
        }
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        // A cache entry whose file no longer exists counts as absent.
        return file != null && file.exists() ? file : null;
    }
}
