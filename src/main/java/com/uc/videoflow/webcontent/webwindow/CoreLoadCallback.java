/*
 * On the engine's load event, stores the milliseconds elapsed since the given start time as
 * loadCost and marks the engine loaded.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.webkit.ValueCallback;

/**
 * The web engine's "load" event during setup, recorded in the WebWindowManager.
 */
public final class CoreLoadCallback implements ValueCallback {
    private final WebWindowManager manager;
    private final long startTime;

    public CoreLoadCallback(WebWindowManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // Wall-clock time, so a change to the system clock in between skews it.
        this.manager.loadCost = System.currentTimeMillis() - this.startTime;
        this.manager.coreLoaded = true;
    }
}
