package com.uc.videoflow.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.uc.base.push.PushServiceBridge;

/**
 * Brings up the push service of the main process: setup() enables its component, start() starts
 * it. Commands then reach it through PushServiceBridge.sendCommand.
 */
public final class PushHelper {
    private final Context context;

    public PushHelper(Context context) {
        this.context = context;
    }

    public final void setup() {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, PushServiceBridge.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            // Not declared in this build's manifest: nothing to enable.
        }
    }

    public final void start() {
        try {
            context.startService(new Intent(context, PushServiceBridge.class));
        } catch (Throwable e) {
            // The service could not be started (not declared, or background limits).
        }
    }
}
