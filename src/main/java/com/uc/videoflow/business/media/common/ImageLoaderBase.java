package com.uc.videoflow.business.media.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.c;
import com.c.a.b.h;
import com.uc.base.image.ImageLoaderSetup;

/**
 * The listener callbacks are empty and final, so subclasses cannot override them.
 */
public abstract class ImageLoaderBase implements c {

    @Override
    public final void bS() {
    }

    @Override
    public final void a(String s, View v, com.c.a.b.a.a_2 status) {
    }

    @Override
    public final void a(View v) {
    }

    public Drawable getDefDrawable() {
        return null;
    }

    /** The drawable shown until the image arrives; by default the default drawable. */
    public Drawable getPlaceholder() {
        return getDefDrawable();
    }

    /**
     * Does nothing for a null view or when bG() returns false.
     */
    public static void cancelDisplay(ImageView imageView) {
        h imageLoader = h.bF();
        if (imageLoader.bG() && imageView != null) {
            imageLoader.lg.b(imageView);
        }
    }

    public com.c.a.b.c_2 imageOptions;

    /**
     * Every construction calls ImageLoaderSetup.init().
     */
    public ImageLoaderBase() {
        ImageLoaderSetup.init();
    }
}
