/*
 * Keeps a shared-preferences record of when the app badge was last shown, and limits the badge to
 * once per calendar day. checkBadge runs after a notification is posted. If the stored switch is
 * on (it defaults to true) and nothing is recorded for today, it shows a count of 1 and stores the
 * time. setBadgeCount runs earlier, while each notification is built. On MIUI it sets the
 * notification's message count to 0 or 1 through reflection, using the same daily record.
 */
package com.uc.videoflow.business.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.system.process.ProcessInfo;

import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * MIUI徽章支持
 *
 */
public final class BadgeUtils {

    public static void checkBadge() {
        if (com.uc.prefs.PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true)) {
            if (!isShownToday()) {
                com.uc.base.badge.BadgeHelper.showBadge(ContextHolder.getApplicationContext(), 1);
                // the day's badge is recorded where isShownToday reads it
                ContextHolder.getApplicationContext().getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01",
                        ProcessInfo.singleProcess ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).edit()
                        .putLong("DEDC1165D8A98292A3396BDF11E206E3", System.currentTimeMillis()).apply();
            }
        }
    }

    public static void setBadgeCount(Notification notification) {
        boolean miui = SystemUtil.isMiui(ContextHolder.getApplicationContext());
        try {
            if (miui) {
                // Reads the extraNotification field this code expects on MIUI. Any reflection
                // failure is swallowed and leaves the notification as it was.
                Object object = notification.getClass().getDeclaredField("extraNotification").get(notification);
                Method method = object.getClass().getDeclaredMethod("setMessageCount", int.class);
                if (isShownToday()) {
                    method.invoke(object, 0);
                } else {
                    method.invoke(object, 1);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Counts as today only when the stored time is under 24 hours old and falls on the same day of
     * the month as now. For example, 23:00 yesterday checked at 08:00 is only 9 hours old, but the
     * days differ, so the result is false. A missing record reads as 0, which is far older than a
     * day.
     */
    private static boolean isShownToday() {
        boolean shownToday = false;
        // MODE_MULTI_PROCESS is chosen when the app runs in several processes, so a time written
        // in one process is read back in another.
        long lastShownTime = ContextHolder.getApplicationContext().getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01",
                ProcessInfo.singleProcess ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS)
            .getLong("DEDC1165D8A98292A3396BDF11E206E3", 0);
        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastShownTime) / AlarmManager.INTERVAL_DAY < 1) {
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(lastShownTime);
            int dayLast = last.get(Calendar.DAY_OF_MONTH);

            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            int dayNow = current.get(Calendar.DAY_OF_MONTH);

            shownToday = (dayLast == dayNow);
        }

        return shownToday;
    }
}
