/*
 * Reports whether notifications are enabled for the app, taken from NotificationManager.
 */
package com.uc.base.system;

import android.app.NotificationManager;
import android.content.Context;

/** Whether the user lets the app post notifications. */
public final class NotificationPermission {
    private NotificationPermission() {
    }

    public static boolean isGranted(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as not granted, the same as a null context.
        return manager != null && manager.areNotificationsEnabled();
    }
}
