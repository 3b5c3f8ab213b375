/*
 * Clears image caches: calls bH() on the bF() instance, then calls clear() on its lz.mb object
 * when that object is not null.
 */
package com.uc.videoflow.business.settings;

import com.c.a.a.a.b;

final class ImageCacheClearer implements Runnable {

    @Override
    public final void run() {
        com.c.a.b.h imageLoader = com.c.a.b.h.bF();
        imageLoader.bH();
        b diskCache = imageLoader.lz.mb;
        if (diskCache != null) {
            diskCache.clear();
        }
    }
}
