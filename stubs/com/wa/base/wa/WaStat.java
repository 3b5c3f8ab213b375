// Stand-in for the stats SDK's static entry (com.wa.base.wa): hands events to StatReporter's memory.
package com.wa.base.wa;

public final class WaStat {

    private WaStat() {
    }

    public static void stat(String category, StatEvent event) {
        StatReporter.report(category, event);
    }
}
