package com.uc.videoflow.base;

/**
 * Holds the params of the current launch for the parts of the program that run later.
 */
public final class StartupContext {
    private static StartupParams startupParams;

    private StartupContext() {
    }

    public static void setStartupParams(StartupParams params) {
        startupParams = params;
    }

    public static StartupParams getStartupParams() {
        return startupParams;
    }
}
