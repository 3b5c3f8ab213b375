/*
 * Keeps only a weak reference to the activity last reported as resumed, so a finished activity can
 * be garbage-collected and then reads as null.
 */
package com.uc.base.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity resumed last (held weakly). */
public final class ActivityTracker {
    private static WeakReference<Activity> sResumed;

    private ActivityTracker() {
    }

    public static void onActivityResumed(Activity activity) {
        sResumed = new WeakReference<Activity>(activity);
    }

    public static Activity getResumedActivity() {
        return sResumed == null ? null : sResumed.get();
    }
}
