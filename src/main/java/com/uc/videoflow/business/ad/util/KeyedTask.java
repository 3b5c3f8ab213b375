/*
 * Public runnable that pairs a callback with a key; its run body is empty, so executing it has no
 * effect.
 */
package com.uc.videoflow.business.ad.util;

import com.uc.videoflow.business.ad.content.AdContentCallback;

public final class KeyedTask implements Runnable {
    final AdContentCallback callback;
    final String key;

    public KeyedTask(AdContentCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void run() {
    }
}
