package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class ErrorLogger extends ErrorReporter {
    private ErrorLogger() {
    }

    public static void logError() {
        record("logError");
    }

    public static void recordError() {
        record("recordError");
    }
}
