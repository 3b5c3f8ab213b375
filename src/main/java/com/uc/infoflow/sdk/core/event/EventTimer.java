package com.uc.infoflow.sdk.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Times of the steps of feed events, by request id.
 */
public final class EventTimer {
    private static final EventTimer INSTANCE = new EventTimer();

    private final Map<Long, Long> startTimes = new HashMap<Long, Long>();
    private final Map<String, Long> durations = new HashMap<String, Long>();

    private EventTimer() {
    }

    public static EventTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void start(long requestId) {
        startTimes.put(requestId, System.currentTimeMillis());
    }

    /** Records the time from start to this step; returns it (-1 when the request was not started). */
    public synchronized long stop(long requestId, int eventType) {
        Long start = startTimes.get(requestId);
        if (start == null) {
            return -1L;
        }
        long duration = System.currentTimeMillis() - start;
        durations.put(requestId + ":" + eventType, duration);
        return duration;
    }

    public synchronized Long getDuration(long requestId, int eventType) {
        return durations.get(requestId + ":" + eventType);
    }
}
