package com.uc.videoflow.business.media.tracking;

/** Counts play requests from feed cards and remembers when the last one came. */
public final class PlayTracker {
    private static int sRequestCount;
    private static long sLastRequestTime;

    private PlayTracker() {
    }

    public static synchronized void onPlayRequested() {
        sRequestCount++;
        sLastRequestTime = System.currentTimeMillis();
    }

    public static synchronized int getRequestCount() {
        return sRequestCount;
    }

    public static synchronized long getLastRequestTime() {
        return sLastRequestTime;
    }
}
