/*
 * On the engine's setup event, stores the milliseconds elapsed since the given start time as
 * setupCost; it sets no ready flag.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.webkit.ValueCallback;

/**
 * The web engine's "setup" event during setup, recorded in the WebWindowManager.
 */
public final class CoreSetupCallback implements ValueCallback {
    private final WebWindowManager manager;
    private final long startTime;

    public CoreSetupCallback(WebWindowManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // A later call overwrites the earlier cost.
        this.manager.setupCost = System.currentTimeMillis() - this.startTime;
    }
}
