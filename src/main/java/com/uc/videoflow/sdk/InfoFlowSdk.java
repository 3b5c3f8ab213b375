package com.uc.videoflow.sdk;

import android.content.Context;

import com.uc.base.system.SystemInfo;

/**
 * The feed SDK as the host starts it: its configuration (context, adapter, app name) is filled
 * in by the start task.
 */
public final class InfoFlowSdk {
    public final Config config = new Config();
    private boolean initialized;

    public static final class Holder {
        private static final InfoFlowSdk INSTANCE = new InfoFlowSdk();

        public static InfoFlowSdk getInstance() {
            return INSTANCE;
        }
    }

    private InfoFlowSdk() {
    }

    public synchronized void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static final class Config {
        public InfoFlowAdapter adapter;
        public Context mContext;
        public Context appContext;
        public String appName;
        public SystemInfo systemInfo;
        public boolean debug;
    }
}
