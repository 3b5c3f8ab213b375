/*
 * Keeps a bounded history of named performance values and echoes each one to logcat. Both methods
 * lock the class, and getRecords returns a copy, so callers can iterate it while others record.
 */
package com.uc.base.util.monitor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Keeps the last performance figures (name, value) and logs them. */
public final class PerfLog {
    private static final int MAX = 100;
    private static final List<String[]> sRecords = new ArrayList<String[]>();

    private PerfLog() {
    }

    public static synchronized void record(String name, String value) {
        sRecords.add(new String[]{name, value});
        if (sRecords.size() > MAX) {
            // Once the 101st pair is added, the oldest is dropped, so at most MAX pairs are kept.
            sRecords.remove(0);
        }
        Log.d("PerfLog", name + "=" + value);
    }

    public static synchronized List<String[]> getRecords() {
        return new ArrayList<String[]>(sRecords);
    }
}
