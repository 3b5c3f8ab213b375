package com.uc.base.system.state;

/** Startup flags: a cold start until the first startup has finished in this process. */
public final class StartupState {
    public static boolean startupFinished;
    public static boolean coldStart = true;

    private StartupState() {
    }
}
