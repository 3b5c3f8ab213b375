/*
 * Queues article actions in memory and sends them as one batch to the "corepv" category when flush
 * runs; recordArticle and flush share the pending list under the instance lock.
 */
package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects article actions of the web pages and reports them together when the user leaves the
 * article pages (flush).
 */
public final class StatRecorder {
    private static final StatRecorder INSTANCE = new StatRecorder();
    private final List<StatEvent> pending = new ArrayList<StatEvent>();

    private StatRecorder() {
    }

    public static StatRecorder getInstance() {
        return INSTANCE;
    }

    public final synchronized void recordArticle(Object article, int action) {
        pending.add(new StatEvent().put("ev_ct", "article").put("ev_ac", String.valueOf(action)).put("article", String.valueOf(article)));
    }

    /**
     * The list is copied and cleared inside the lock and reported outside it, so actions recorded
     * during reporting wait for the next flush and none is sent twice.
     */
    public final void flush() {
        List<StatEvent> events;
        synchronized (this) {
            events = new ArrayList<StatEvent>(pending);
            pending.clear();
        }
        for (StatEvent event : events) {
            StatReporter.report("corepv", event);
        }
    }
}
