package com.uc.base.image;

/** {@link ImageSizeUtil} under the name the feed image loader uses. */
public final class ImageSizeHelper extends ImageSizeUtil {
    private ImageSizeHelper() {
    }

    /** Makes sure the image library is set up before sizes are asked for. */
    public static void init() {
        ImageLoaderSetup.init();
    }

    public static int roundSize(int width) {
        return normalizeSize(width);
    }
}
