// Stand-in for the stats SDK's setup (com.wa.base.wa.config): keeps the context and adapter only.
package com.wa.base.wa.config;

import android.content.Context;

public final class WaConfig {
    private static Context sContext;
    private static Object sAdapter;

    private WaConfig() {
    }

    public static void init(Context context, Object adapter) {
        sContext = context == null ? null : context.getApplicationContext();
        sAdapter = adapter;
    }
}
