package com.uc.base.system.activity;

import android.app.Activity;
import android.view.Window;

import com.uc.base.system.context.ContextManager;

/** The current activity (the UI context the start sets) and its window. */
public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static Activity getActivity() {
        return ContextManager.mContext instanceof Activity ? (Activity) ContextManager.mContext : null;
    }

    public static Window getWindow() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow();
    }
}
