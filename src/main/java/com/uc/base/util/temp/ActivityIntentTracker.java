/*
 * Keeps a global flag, read directly through hasIntent, that callers set and clear; both methods
 * change it only when AppContext.mContext is an Activity whose getIntent() is non-null, otherwise
 * the flag keeps its old value.
 */
package com.uc.base.util.temp;

import android.app.Activity;

import com.uc.base.system.context.AppContext;

public final class ActivityIntentTracker {
    public static boolean hasIntent = false;

    public static void markIntentPresent() {
        if ((AppContext.mContext instanceof Activity) && ((Activity) AppContext.mContext).getIntent() != null) {
            hasIntent = true;
        }
    }

    public static void clearIntentPresent() {
        if ((AppContext.mContext instanceof Activity) && ((Activity) AppContext.mContext).getIntent() != null) {
            hasIntent = false;
        }
    }
}
