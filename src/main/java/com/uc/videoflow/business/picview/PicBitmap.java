package com.uc.videoflow.business.picview;

import android.graphics.Bitmap;

/**
 * A loaded gallery picture with the uri it was loaded from.
 */
public final class PicBitmap extends ImageScaler {
    public final String uri;

    public PicBitmap(Bitmap bitmap, String uri) {
        super(bitmap);
        this.uri = uri;
    }
}
