/*
 * On the engine's init event, stores the milliseconds elapsed since the constructor's start time
 * as initCost and marks the engine ready.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.webkit.ValueCallback;

/**
 * The web engine's "init" event during setup, recorded in the WebWindowManager.
 */
public final class CoreInitCallback implements ValueCallback {
    private final WebWindowManager manager;
    private final long startTime;

    public CoreInitCallback(WebWindowManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // Wall-clock time, so a change to the system clock in between skews it.
        this.manager.initCost = System.currentTimeMillis() - this.startTime;
        this.manager.coreReady = true;
    }
}
