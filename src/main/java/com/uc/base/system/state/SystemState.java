package com.uc.base.system.state;

/** Process-wide state flags set by the start and the activity. */
public final class SystemState {
    public static String dataDir;
    public static boolean initialized;
    public static boolean activityCreated;
    public static int touchSlop;
    public static boolean foreground;

    private SystemState() {
    }
}
