package com.uc.base.system;

import android.graphics.Bitmap;

/** {@link BitmapSaver} under the name the comment image loader uses. */
public final class BitmapFileUtil extends BitmapSaver {
    private BitmapFileUtil() {
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveToFile(bitmap);
    }
}
