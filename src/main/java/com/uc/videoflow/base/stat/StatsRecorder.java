/*
 * Reports each share in the picture viewer to "discover" at once, and reports how many shares
 * there were when the viewer closes.
 */
package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Picture viewer stats: shares while viewing, and the close of the last picture window.
 */
public final class StatsRecorder {
    private static final StatsRecorder INSTANCE = new StatsRecorder();
    /**
     * Shares since the last close; onPicViewClosed sends it and sets it back to 0, so two shares
     * and then a close send share=2.
     */
    private int shareCount;

    private StatsRecorder() {
    }

    public static StatsRecorder getInstance() {
        return INSTANCE;
    }

    public final void recordShare(Object item) {
        shareCount++;
        StatReporter.report("discover", new StatEvent().put("ev_ct", "picview").put("ev_ac", "share").put("item", String.valueOf(item)));
    }

    public final void onPicViewClosed() {
        StatReporter.report("discover", new StatEvent().put("ev_ct", "picview").put("ev_ac", "close").put("share", String.valueOf(shareCount)));
        shareCount = 0;
    }
}
