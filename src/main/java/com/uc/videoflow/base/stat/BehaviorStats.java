package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.List;

/**
 * User behaviour records (e.g. "not interested" with its reasons), reported as one batch.
 */
public final class BehaviorStats {
    private BehaviorStats() {
    }

    /** Flushes what the stats SDK holds for this category first. */
    public static void prepare() {
        StatReporter.prepare(1);
    }

    public static void report(List records, Object callback) {
        if (records == null || records.isEmpty()) {
            return;
        }
        for (Object record : records) {
            StatReporter.report("videolist", new StatEvent().put("ev_ct", "behavior").put("ev_ac", "record").put("record", String.valueOf(record)));
        }
    }
}
