package com.uc.videoflow.business.media.mediaplayer;

/**
 * Counts source resolves that are in flight, so only a bounded number run at once.
 */
public final class SourceResolveManager {
    private static final SourceResolveManager INSTANCE = new SourceResolveManager();
    private int pending;

    public static SourceResolveManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onResolveStarted() {
        pending++;
    }

    public synchronized void onResolveFinished() {
        if (pending > 0) {
            pending--;
        }
    }

    public synchronized int getPending() {
        return pending;
    }
}
