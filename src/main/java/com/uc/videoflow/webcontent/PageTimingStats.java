package com.uc.videoflow.webcontent;

import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Timing of the article page being opened: from the open request to the load, and the engine's
 * load events (T0..T2, interactive). report() sends them with a report type (2 page ready,
 * 12 load error, 14 load done).
 */
public final class PageTimingStats {
    private static final PageTimingStats INSTANCE = new PageTimingStats();

    public long openStartTime;
    public long openDuration;
    public long loadStartTime;
    public long coreStartTime;
    public long loadDelay;
    public long t0;
    public long t1;
    public long t2;
    public long interactiveDuration;
    public int proxyType = -1;

    private PageTimingStats() {
    }

    public static PageTimingStats getInstance() {
        return INSTANCE;
    }

    public static void report(InfoFlowWebWindow window, String url, int type) {
        PageTimingStats stats = INSTANCE;
        StatReporter.report("infoflowdev", new StatEvent().put("ev_ct", "pfmance").put("ev_ac", "page")
                .put("type", String.valueOf(type)).put("url", String.valueOf(url))
                .put("open", String.valueOf(stats.openDuration)).put("delay", String.valueOf(stats.loadDelay))
                .put("t0", String.valueOf(stats.t0)).put("t1", String.valueOf(stats.t1)).put("t2", String.valueOf(stats.t2))
                .put("inter", String.valueOf(stats.interactiveDuration)).put("proxy", String.valueOf(stats.proxyType))
                .put("preload", window != null && window.preloadHit ? "1" : "0"));
    }
}
