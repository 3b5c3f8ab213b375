package com.uc.base.common;

import com.uc.base.image.ImageLoaderSetup;

/** Sets up the base modules (the image loader) the picture viewer needs. */
public final class BaseModule {
    private BaseModule() {
    }

    public static void init() {
        ImageLoaderSetup.init();
    }
}
