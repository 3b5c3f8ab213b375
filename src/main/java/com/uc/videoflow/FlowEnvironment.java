package com.uc.videoflow;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.uc.videoflow.channel.shape.ImageQualityConfig;

/**
 * Application-wide state of the feed app that lives as long as its window: the context and the
 * download broadcast receiver registered once startup has finished.
 */
public final class FlowEnvironment {
    public final Context mContext;
    /** Registered for the system download broadcasts after startup; null before. */
    public BroadcastReceiver downloadReceiver;

    public FlowEnvironment(Context context) {
        this.mContext = context;
    }

    /** Applies the saved settings that need the web engine, which is set up by now. */
    public final void initAfterStartup() {
        ImageQualityConfig.apply();
    }

    /** Work asked to wait for startup is run now at the latest. */
    public final void checkAfterStartup() {
        StartupTasks.runDeferred();
    }
}
