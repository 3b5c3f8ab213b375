package com.uc.base.util.temp;

import android.graphics.BitmapFactory;

/** The pixel size of an image file, read from its header without decoding it. */
final class BitmapSizeUtil {
    private BitmapSizeUtil() {
    }

    /** {width, height}, or null when the file is not a readable image. */
    static int[] getImageSize(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
