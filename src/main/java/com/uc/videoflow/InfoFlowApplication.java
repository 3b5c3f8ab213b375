/*
 * Application entry point that records the process start time and sets up context, stats, account,
 * crash and push services before any activity runs.
 */
package com.uc.videoflow;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.uc.base.crash.CrashHandler;
import com.uc.base.push.PushController;
import com.uc.base.push.client.PushClient;
import com.uc.base.system.context.ContextManager;
import com.uc.base.system.state.SystemState;
import com.uc.base.util.perf.StartupTimer;
import com.uc.videoflow.base.stat.VideoStatService;
import com.uc.videoflow.base.stat.startup.StartupStats;
import com.uc.videoflow.business.account.core.AccountManager;
import com.wa.base.wa.config.WaConfig;

public class InfoFlowApplication extends Application {
    /**
     * Set in the static initializer when the class loads, which is earlier than onCreate, so
     * StartupTimer and StartupStats measure from class loading.
     */
    private static long mBeforeCreate;
    static {
        mBeforeCreate = System.currentTimeMillis();
    }


    public InfoFlowApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StartupTimer.begin();
        StartupTimer.setStartTime(mBeforeCreate);
        StartupStats.Holder.INSTANCE.startTime = mBeforeCreate;
        // Must come before any use of ContextManager.getApplicationContext, such as ConfigLoader's
        // cacheEnabled field when that instance is first built.
        ContextManager.init(getApplicationContext());
        SystemState.dataDir = getApplicationInfo().dataDir;
        WaConfig.init(this, new VideoStatService.Adapter());
        AccountManager.init();

        CrashHandler.init(this);

        PushClient.getInstance().initialize(this, false);
        PushController.init(this);
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // The framework calls attachBaseContext before onCreate, so secondary dex files are
        // installed before any class in them is needed.
        MultiDex.install(base);
    }
}
