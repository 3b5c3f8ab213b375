package com.uc.videoflow.business.picview;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Weak link from a recycled gallery page to its image view, cut when the page is released.
 */
public final class PicImageHolder {
    public WeakReference viewRef;

    public PicImageHolder(ImageView view) {
        this.viewRef = new WeakReference(view);
    }

    public final void release() {
        if (viewRef != null) {
            viewRef.clear();
        }
    }
}
