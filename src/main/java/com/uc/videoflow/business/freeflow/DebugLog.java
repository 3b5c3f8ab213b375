/*
 * Shared static state for debug log flushing: a buffer of lines, a flag that LogFlushTask clears
 * after each run, and the file-name and timestamp formats it uses.
 */
package com.uc.videoflow.business.freeflow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class DebugLog {
    static List logLines = new ArrayList();
    static boolean flushScheduled = false;
    private static Runnable flushTask = new LogFlushTask();
    static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static void flushLogs() {
    }
}
