package com.uc.videoflow.business.media.stats;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-playback counters: buffering stalls since the video was prepared, used to decide on a
 * retry, and the upload of the engine's statistics to the stats SDK.
 */
public final class PlaybackStats {
    static final int MAX_RETRIES = 1;
    static final int STALLS_BEFORE_RETRY = 3;

    private static long sPreparedTime;
    private static int sBufferingCount;
    private static int sRetryCount;
    private static int sState;

    private PlaybackStats() {
    }

    /** state: 0 for a new or destroyed player, 2 for a pause. */
    public static synchronized void reset(int state) {
        sState = state;
        sBufferingCount = 0;
        if (state == 0) {
            sRetryCount = 0;
            sPreparedTime = 0;
        }
    }

    public static synchronized void onPrepared() {
        sPreparedTime = System.currentTimeMillis();
        sBufferingCount = 0;
    }

    public static synchronized void onBufferingStart() {
        sBufferingCount++;
    }

    /** A retry is worth it after repeated stalls, once per playback. */
    public static synchronized boolean shouldRetry() {
        if (sBufferingCount >= STALLS_BEFORE_RETRY && sRetryCount < MAX_RETRIES) {
            sRetryCount++;
            sBufferingCount = 0;
            return true;
        }
        return false;
    }

    public static boolean upload(HashMap stats) {
        if (stats == null || stats.isEmpty()) {
            return false;
        }
        StatEvent event = new StatEvent();
        for (Object o : stats.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            event.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        StatReporter.report("apollo", event);
        return true;
    }
}
