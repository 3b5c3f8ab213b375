package com.uc.videoflow.webcontent.webwindow;

import com.uc.prefs.PrefsStore;

/**
 * The night mode state of the web pages, starting from the saved night mode setting.
 */
public final class NightModeManager {
    private static final NightModeManager INSTANCE = new NightModeManager();
    private static NightModeState state;

    private NightModeManager() {
    }

    public static NightModeManager getInstance() {
        return INSTANCE;
    }

    public static synchronized NightModeState getState() {
        if (state == null) {
            state = new NightModeState();
            state.nightMode = PrefsStore.getBoolean("IsNightMode", false);
        }
        return state;
    }
}
