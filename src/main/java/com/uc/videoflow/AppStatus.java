package com.uc.videoflow;

import com.uc.base.system.state.SystemState;

/**
 * The app's state for background work: whether it is in use (in the foreground), and its level of
 * inactivity (days the user stayed away before this run, at most 7).
 */
public final class AppStatus {
    private AppStatus() {
    }

    public static boolean isActive() {
        return SystemState.foreground;
    }

    public static int getLevel() {
        return (int) Math.min(7L, UserActivity.getInactiveDays());
    }
}
