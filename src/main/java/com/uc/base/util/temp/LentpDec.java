package com.uc.base.util.temp;

import android.graphics.BitmapFactory;

/** Whether the "lentp" image format (WebP-based) can be decoded on this device. */
public final class LentpDec {
    private static Boolean sSupported;

    private LentpDec() {
    }

    public static synchronized boolean isSupported() {
        if (sSupported == null) {
            // A 1x1 lossy WebP; the platform decoder must read it.
            byte[] webp = {82, 73, 70, 70, 26, 0, 0, 0, 87, 69, 66, 80, 86, 80, 56, 76, 13, 0, 0, 0, 47, 0, 0, 0, 16, 7, 16, 17, 17, -120, -120, -2, 7, 0};
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(webp, 0, webp.length, options);
            sSupported = options.outWidth == 1;
        }
        return sSupported;
    }
}
