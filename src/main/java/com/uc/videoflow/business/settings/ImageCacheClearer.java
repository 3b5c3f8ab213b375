package com.uc.videoflow.business.settings;

import com.c.a.a.a.b_2;

final class ImageCacheClearer implements Runnable {

    @Override
    public final void run() {
        com.c.a.b.h imageLoader = com.c.a.b.h.bF();
        imageLoader.bH();
        b_2 diskCache = imageLoader.lz.mb;
        // The disk cache reference may be null, and in that case nothing is cleared.
        if (diskCache != null) {
            diskCache.clear();
        }
    }
}
