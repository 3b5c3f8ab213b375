package com.uc.base.util.image;

/** Image sizes the app asks the image server for. */
public final class ImageConfig {
    /** Width in pixels of the thumbnails behind title bars. */
    public static final int THUMBNAIL_SIZE = 320;

    private ImageConfig() {
    }
}
