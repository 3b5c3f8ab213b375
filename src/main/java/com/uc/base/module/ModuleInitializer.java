package com.uc.base.module;

import com.uc.base.image.ImageLoaderSetup;

/** Sets up the image module before its first use. */
public final class ModuleInitializer {
    private ModuleInitializer() {
    }

    public static void init() {
        ImageLoaderSetup.init();
    }
}
