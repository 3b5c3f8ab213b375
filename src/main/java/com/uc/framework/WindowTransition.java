package com.uc.framework;

import android.view.View;

/**
 * A transition between a window (the host) and a window opened from one of its items (the video
 * item window): prepared, started when it can, and finished.
 */
public abstract class WindowTransition {
    public View host;
    public View videoItem;

    public void onPrepare() {
    }

    public boolean canStart() {
        return this.host != null;
    }

    protected void onFinish() {
    }
}
