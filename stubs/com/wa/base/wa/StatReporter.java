// Stand-in for the stats SDK's reporter (com.wa.base.wa): records events in memory, sends nothing.
package com.wa.base.wa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatReporter {

    /**
     * One recorded event: its category, a copy of its fields, the default fields asked for
     * (StatEvent.DEFAULTS_*) and the log it was meant for (null for the default log).
     */
    public static final class Record {
        public final String category;
        public final Map<String, String> fields;
        public final int defaults;
        public final String target;

        Record(String category, Map<String, String> fields, int defaults, String target) {
            this.category = category;
            this.fields = fields;
            this.defaults = defaults;
            this.target = target;
        }

        @Override
        public String toString() {
            return category + fields;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<Record>();

    private StatReporter() {
    }

    public static void report(String category, StatEvent event) {
        record(category, event, null);
    }

    private static void record(String category, StatEvent event, String target) {
        if (event == null) {
            return;
        }
        synchronized (RECORDS) {
            RECORDS.add(new Record(category, new HashMap<String, String>(event.getFields()),
                    event.getDefaults(), target));
        }
    }

    public static void stat(String category, StatEvent event) {
        report(category, event);
    }

    public static void statEvent(String category, StatEvent event) {
        report(category, event);
    }

    public static void upload(String category, StatEvent event) {
        report(category, event);
    }

    /** Records an event meant for the named log. */
    public static void upload(String category, StatEvent event, String target) {
        record(category, event, target);
    }

    public static void commit(String category, StatEvent event) {
        report(category, event);
    }

    /** Nothing is sent, so there is nothing to get ready. */
    public static void prepare(int type) {
    }

    /** Nothing is sent, so a flush keeps the recorded events as they are. */
    public static void flush(int type) {
    }

    /** The events recorded so far, oldest first. */
    public static List<Record> getRecordedEvents() {
        synchronized (RECORDS) {
            return Collections.unmodifiableList(new ArrayList<Record>(RECORDS));
        }
    }

    public static void clearRecordedEvents() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }
}
