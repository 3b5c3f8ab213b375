package com.uc.base.util.perf;

import android.os.SystemClock;

/** When the process started (wall clock) and when the start began (uptime). */
public final class StartupTimer {
    private static long sStartTime;
    private static long sBeginUptime;

    private StartupTimer() {
    }

    public static void begin() {
        sBeginUptime = SystemClock.uptimeMillis();
    }

    public static void setStartTime(long startTime) {
        sStartTime = startTime;
    }

    public static long getStartTime() {
        return sStartTime;
    }

    /** Milliseconds since begin(). */
    public static long elapsed() {
        return sBeginUptime == 0 ? 0 : SystemClock.uptimeMillis() - sBeginUptime;
    }
}
