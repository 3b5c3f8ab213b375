package com.uc.base.system;


/** {@link BitmapSaver} under the name the picture viewer uses. */
public final class ImageFileUtils extends BitmapSaver {
    private ImageFileUtils() {
    }

}
