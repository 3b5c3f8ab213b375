/*
 * Keeps an in-memory log of reported errors. Each reporting method passes a kind label to
 * record(), which walks the current stack to the first frame outside this package, so the wrapper
 * methods and every alias subclass are skipped and the real caller is named. The line is counted,
 * added to a list capped at 50 entries and written to the Android log as a warning. getCount() and
 * getRecords() read the same counter and list under one lock.
 */
package com.uc.base.util.assistant;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Records caught errors: each call notes where it was made (the caller's stack frame), keeps the
 * last ones in memory and logs them. Nothing is sent anywhere.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final int MAX_RECORDS = 50;
    private static final List<String> sRecords = new ArrayList<String>();
    private static int sCount;

    protected ErrorReporter() {
    }

    /** Records the call site of the reporting method that called this. */
    protected static void record(String kind) {
        // The first frames are record() itself and the wrapper that called it, both in this
        // package, so the loop passes over them.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Stays "?" when every frame belongs to this package.
        String where = "?";
        for (StackTraceElement element : stack) {
            String cls = element.getClassName();
            if (!cls.startsWith("com.uc.base.util.assistant.")) {
                where = element.toString();
                break;
            }
        }
        String line = kind + " at " + where;
        synchronized (sRecords) {
            // The count is never trimmed, so it counts every call while the list holds only the
            // last 50; e.g. after 60 calls the count is 60 and the list holds calls 11 to 60.
            sCount++;
            sRecords.add(line);
            if (sRecords.size() > MAX_RECORDS) {
                sRecords.remove(0);
            }
        }
        Log.w(TAG, line);
    }

    public static int getCount() {
        synchronized (sRecords) {
            return sCount;
        }
    }

    public static List<String> getRecords() {
        synchronized (sRecords) {
            // Returns a copy, so callers can iterate it while other threads keep recording.
            return new ArrayList<String>(sRecords);
        }
    }

    public static void report() { record("report"); }
    public static void reportSilent() { record("silent"); }
    public static void reportSilently() { record("silent"); }
    public static void reportIgnored() { record("ignored"); }
    public static void reportError() { record("error"); }
    public static void reportCaught() { record("caught"); }
    public static void reportThrowable() { record("throwable"); }
    public static void reportException() { record("exception"); }
    public static void reportUnexpected() { record("unexpected"); }
}
