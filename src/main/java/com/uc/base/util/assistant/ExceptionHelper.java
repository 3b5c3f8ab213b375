package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class ExceptionHelper extends ErrorReporter {
    private ExceptionHelper() {
    }

    public static void handleException() {
        record("handleException");
    }

    public static void logException() {
        record("logException");
    }
}
