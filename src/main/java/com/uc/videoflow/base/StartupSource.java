package com.uc.videoflow.base;

/**
 * Where the current launch came from (the startupFrom of its params), -1 for a plain launch.
 */
public final class StartupSource {
    private StartupSource() {
    }

    public static int getStartupFrom() {
        StartupParams params = StartupContext.getStartupParams();
        return params != null ? params.startupFrom : -1;
    }
}
