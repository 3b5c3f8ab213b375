package com.uc.videoflow.business.ad.core.util.support;

import com.uc.videoflow.business.ad.core.util.common.ImageCache;

/** Prepares the ad module's support parts once: the image cache folder. */
public final class SupportInitializer {
    private SupportInitializer() {
    }

    public static void init() {
        ImageCache.init();
    }
}
