package com.uc.base.util.assistant;

/** {@link ErrorReporter} under another name: records the caught error it is told of. */
public final class AssistantLog extends ErrorReporter {
    private AssistantLog() {
    }

    public static void logPrefsError() {
        record("logPrefsError");
    }

    public static void logJsonError() {
        record("logJsonError");
    }
}
