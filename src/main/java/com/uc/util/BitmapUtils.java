/*
 * Both factories return null rather than throwing when asked for a non-positive size, given null
 * or empty data, or when allocation raises OutOfMemoryError.
 */
package com.uc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap creation that answers null instead of failing when memory or input is short. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // Bitmap.createBitmap would throw on a zero or negative dimension, so that case is
        // answered first.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap createBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            // BitmapFactory itself returns null for bytes it cannot decode.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
