package com.uc.base.system;

import android.graphics.Bitmap;

/** {@link BitmapSaver} under the name the player uses. */
public final class SystemUtils extends BitmapSaver {
    private SystemUtils() {
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveToFile(bitmap);
    }
}
