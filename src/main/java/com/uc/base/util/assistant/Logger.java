package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class Logger extends ErrorReporter {
    private Logger() {
    }

    public static void processSilentException() {
        record("processSilentException");
    }

    public static void processException() {
        record("processException");
    }
}
