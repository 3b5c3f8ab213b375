/*
 * Clamps the requested count to zero or more, stores it in a static field so getCount can return
 * it, and broadcasts it with the package name and, when the package has a launch activity, that
 * activity's class name.
 */
package com.uc.base.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a count on the app's launcher icon, through the badge broadcast launchers listen to.
 * The last count shown is kept.
 */
public final class BadgeHelper {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static int sCount;

    private BadgeHelper() {
    }

    public static void showBadge(Context context, int count) {
        if (context == null) {
            return;
        }
        // A negative count is stored and sent as 0, e.g. -3 becomes 0.
        sCount = Math.max(0, count);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent the class-name extra is left out, but the count and package are
        // still sent.
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", sCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) {
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static int getCount() {
        return sCount;
    }
}
