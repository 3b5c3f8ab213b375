package com.uc.base.image;

/** {@link ImageSizeUtil} under the name the web window uses. */
public final class DimenUtil extends ImageSizeUtil {
    private DimenUtil() {
    }

    public static int toSizeSpec(int width) {
        return normalizeSize(width);
    }
}
