/*
 * Gives Universal Image Loader callers a listener base that ignores the start, failure and cancel
 * events (they are final, so subclasses cannot react to them) and leaves completion to subclasses.
 * Constructing an instance runs the shared image loader setup.
 */
package com.uc.videoflow.business.media.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.base.image.ImageLoaderSetup;

public abstract class ImageLoaderBase implements ImageLoadingListener {

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View v, FailReason status) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View v) {
    }

    /**
     * Returns null unless a subclass supplies a drawable; getPlaceholder falls back to this value.
     */
    public Drawable getDefDrawable() {
        return null;
    }

    /** The drawable shown until the image arrives; by default the default drawable. */
    public Drawable getPlaceholder() {
        return getDefDrawable();
    }

    /**
     * Does nothing for a null view or before the loader is initialised.
     */
    public static void cancelDisplay(ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited() && imageView != null) {
            imageLoader.cancelDisplayTask(imageView);
        }
    }

    public com.c.a.b.c_2 imageOptions;

    public ImageLoaderBase() {
        // Runs the shared setup on each construction, before any subclass code uses the loader.
        ImageLoaderSetup.init();
    }
}
