package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class ErrorHandler extends ErrorReporter {
    private ErrorHandler() {
    }

    public static void onError() {
        record("onError");
    }

    public static void handle() {
        record("handle");
    }
}
