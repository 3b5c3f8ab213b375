package com.uc.videoflow.webcontent.webwindow;

import android.webkit.ValueCallback;

/**
 * The web engine's "resume" event during setup, recorded in the WebWindowManager.
 */
public final class CoreResumeCallback implements ValueCallback {
    private final WebWindowManager manager;
    private final long startTime;

    public CoreResumeCallback(WebWindowManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        this.manager.paused = false;
    }
}
