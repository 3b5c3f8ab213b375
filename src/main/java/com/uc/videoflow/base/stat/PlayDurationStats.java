package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Time spent in the video feed in one session: started with the first feed request, finished when
 * the app leaves the foreground.
 */
public final class PlayDurationStats {
    private static final PlayDurationStats INSTANCE = new PlayDurationStats();

    public long startTime;
    /** Id of the running session, null when none runs. */
    public String session;

    private PlayDurationStats() {
    }

    public static PlayDurationStats getInstance() {
        return INSTANCE;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
        session = String.valueOf(startTime);
    }

    public final void finish() {
        if (session == null || startTime <= 0) {
            return;
        }
        StatReporter.report("videolist", new StatEvent().put("ev_ct", "feed").put("ev_ac", "duration")
                .put("session", session).put("tm", String.valueOf(System.currentTimeMillis() - startTime)));
        startTime = 0;
        session = null;
    }
}
