package com.uc.videoflow.webcontent.webwindow;

import android.webkit.ValueCallback;

/**
 * The web engine's "pause" event during setup, recorded in the WebWindowManager.
 */
public final class CorePauseCallback implements ValueCallback {
    private final WebWindowManager manager;
    private final long startTime;

    public CorePauseCallback(WebWindowManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        this.manager.paused = true;
    }
}
