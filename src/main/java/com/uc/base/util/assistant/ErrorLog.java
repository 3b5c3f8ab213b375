package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class ErrorLog extends ErrorReporter {
    private ErrorLog() {
    }

    public static void record() {
        record("record");
    }

    public static void logException() {
        record("logException");
    }

    public static void logWarning() {
        record("logWarning");
    }
}
