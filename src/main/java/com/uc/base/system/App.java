package com.uc.base.system;

import android.content.Context;

import com.uc.base.system.state.SystemState;

/** Whether the app is in the foreground (the activity is resumed). */
public final class App {
    private App() {
    }

    public static boolean isForeground(Context context) {
        return SystemState.foreground;
    }
}
