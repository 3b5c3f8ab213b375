package com.uc.videoflow.business.freeflow;

import java.util.Date;

/**
 * Trace points of the free-data flow: each call keeps a line with its time and the place it was
 * called from in DebugLog's lines (the newest 500), which LogFlushTask writes out.
 */
final class FreeFlowLog {
    private static final int MAX_LINES = 500;

    private FreeFlowLog() {
    }

    static void trace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String where = stack.length > 1 ? stack[1].toString() : "";
        synchronized (DebugLog.logLines) {
            DebugLog.logLines.add(DebugLog.logTimeFormat.format(new Date()) + " " + where);
            while (DebugLog.logLines.size() > MAX_LINES) {
                DebugLog.logLines.remove(0);
            }
        }
    }
}
