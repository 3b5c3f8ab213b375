package com.uc.videoflow.webcontent.webwindow;

import android.webkit.ValueCallback;

/**
 * The web engine's "exception" event during setup: the engine could not be set up, and the
 * system web view stays in use.
 */
public final class CoreExceptionCallback implements ValueCallback {
    private final WebWindowManager manager;

    public CoreExceptionCallback(WebWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceiveValue(Object value) {
        this.manager.lastException = value;
        this.manager.coreReady = false;
    }
}
