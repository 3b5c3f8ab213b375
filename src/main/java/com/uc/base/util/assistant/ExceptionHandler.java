/*
 * Gives the shared ErrorReporter log the method names some callers use. Each method records its
 * own name as the kind, and record() skips this class's frames in its stack walk because the class
 * sits in the same package.
 */
package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class ExceptionHandler extends ErrorReporter {
    private ExceptionHandler() {
    }

    public static void handle() {
        record("handle");
    }

    public static void handleException() {
        record("handleException");
    }

    public static void onException() {
        record("onException");
    }

    public static void processException() {
        record("processException");
    }

    public static void handleSilently() {
        record("handleSilently");
    }

    public static void handleError() {
        record("handleError");
    }

    public static void onCaughtException() {
        record("onCaughtException");
    }
}
