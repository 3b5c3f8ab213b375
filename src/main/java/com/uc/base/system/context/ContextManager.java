package com.uc.base.system.context;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The one holder of the process's contexts. init() keeps the application context; mContext is
 * the current UI context (the activity once the start sets it, the application before that).
 * AppContext, ContextHolder and the other holder names are this same holder.
 */
public class ContextManager {
    public static Context mContext;
    public static Context sContext;
    public static Context application;

    protected ContextManager() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        application = app;
        sContext = app;
        if (mContext == null) {
            mContext = context;
        }
    }

    public static Context getApplicationContext() {
        if (application != null) {
            return application;
        }
        return mContext != null ? mContext.getApplicationContext() : null;
    }

    public static Resources getResources() {
        Context context = mContext != null ? mContext : getApplicationContext();
        return context.getResources();
    }

    public static AssetManager getAssets() {
        return getApplicationContext().getAssets();
    }
}
