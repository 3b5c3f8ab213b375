/*
 * On the engine's switch event, stores the milliseconds elapsed since the given start time as
 * switchCost; it sets no flag.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.webkit.ValueCallback;

/**
 * The web engine's "switch" event during setup, recorded in the WebWindowManager.
 */
public final class CoreSwitchCallback implements ValueCallback {
    private final WebWindowManager manager;
    private final long startTime;

    public CoreSwitchCallback(WebWindowManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // A later call overwrites the earlier cost.
        this.manager.switchCost = System.currentTimeMillis() - this.startTime;
    }
}
