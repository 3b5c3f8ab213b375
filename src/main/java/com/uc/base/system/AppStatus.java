package com.uc.base.system;

import com.uc.base.system.state.SystemState;

/** Whether the app is active: its activity is in the foreground. */
public final class AppStatus {
    private AppStatus() {
    }

    public static boolean isActive() {
        return SystemState.foreground;
    }
}
