package com.uc.base.system;

import com.uc.base.system.state.SystemState;

/** Runtime switches read by the feed: start finished, article preloading allowed. */
public final class RuntimeState {
    private static volatile boolean sPreloadEnabled = true;

    private RuntimeState() {
    }

    public static boolean isInitialized() {
        return SystemState.initialized;
    }

    /** Preloading runs on Wi-Fi only, and only while it is switched on. */
    public static boolean isPreloadEnabled() {
        return sPreloadEnabled && NetworkState.isWifi();
    }

    public static void setPreloadEnabled(boolean enabled) {
        sPreloadEnabled = enabled;
    }
}
