package com.uc.base.push.daemon.core;

import android.os.Bundle;

import com.uc.base.push.PushServiceBridge;

/** Starts the push service side (command 5), which keeps the push channel running. */
public final class DaemonLauncher {
    private static long lastLaunchTime;

    private DaemonLauncher() {
    }

    public static synchronized void launch() {
        lastLaunchTime = System.currentTimeMillis();
        PushServiceBridge.sendCommand(5, new Bundle());
    }

    public static synchronized long getLastLaunchTime() {
        return lastLaunchTime;
    }
}
