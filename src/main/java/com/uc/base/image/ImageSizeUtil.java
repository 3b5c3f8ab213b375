package com.uc.base.image;

/**
 * Image widths asked of the image server are rounded up to a few fixed sizes, so the same
 * image is fetched (and cached) once for nearby view sizes.
 */
public class ImageSizeUtil {
    private static final int[] SIZES = {80, 120, 160, 240, 320, 360, 480, 540, 640, 720, 800, 960, 1080, 1280, 1440};

    protected ImageSizeUtil() {
    }

    /** The smallest fixed size not below width (the largest one above all of them). */
    public static int normalizeSize(int width) {
        for (int size : SIZES) {
            if (width <= size) {
                return size;
            }
        }
        return SIZES[SIZES.length - 1];
    }
}
