/*
 * Sends each stat section as its own "videolist" event; the singleton keeps no state between
 * calls.
 */
package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.List;

/**
 * Uploads stat sections (e.g. the channel list before and after an edit).
 */
public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    private StatManager() {
    }

    public static StatManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty list reports nothing; every element, null included, is sent as its
     * String.valueOf text.
     */
    public static void upload(List sections, Object callback) {
        if (sections == null) {
            return;
        }
        for (Object section : sections) {
            StatReporter.report("videolist", new StatEvent().put("ev_ct", "section").put("ev_ac", "upload").put("section", String.valueOf(section)));
        }
    }
}
