package com.uc.framework;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * The activity's screen orientation: set to a value (ActivityInfo.SCREEN_ORIENTATION_*), locked
 * to the current one, or given back to the sensor / user setting.
 */
public final class OrientationHelper {
    private final Activity activity;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOrientation(int orientation) {
        if (this.activity != null) {
            this.activity.setRequestedOrientation(orientation);
        }
    }

    public void lockOrientation() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public void unlockOrientation() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
