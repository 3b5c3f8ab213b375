package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class ExceptionReporter extends ErrorReporter {
    private ExceptionReporter() {
    }

    public static void logException() {
        record("logException");
    }

    public static void onCaughtException() {
        record("onCaughtException");
    }
}
