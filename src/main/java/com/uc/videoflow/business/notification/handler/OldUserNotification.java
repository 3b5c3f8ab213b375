/*
 * Two-alarm reminder with no payload. schedule ignores data and sets SEQ 0 six days on at 22:00
 * tagged l7, and SEQ 1 thirteen days on at 22:00 tagged l14. buildNotification picks a text pair
 * by SEQ and always uses the default app icon, under notification id 1012.
 */
package com.uc.videoflow.business.notification.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

public final class OldUserNotification extends ArouseNotification {

    public OldUserNotification(int handlerType, String action) {
        super(handlerType, 1012, action);
    }

    @Override
    public final void schedule(Object data) {
        // Each SEQ maps to the same PendingIntent on every call, so rescheduling replaces both
        // earlier alarms.
        Bundle bundle = new Bundle();
        bundle.putInt("SEQ", 0);
        PendingIntent pendingIntent = createServiceIntent(bundle);
        long triggerTime = computeTriggerTime(6, 22);
        AlarmManager alarmManager = getAlarmManager();
        scheduleAlarm(alarmManager, triggerTime, pendingIntent, "l7");

        bundle = new Bundle();
        bundle.putInt("SEQ", 1);
        pendingIntent = createServiceIntent(bundle);
        triggerTime = computeTriggerTime(13, 22);
        alarmManager = getAlarmManager();
        scheduleAlarm(alarmManager, triggerTime, pendingIntent, "l14");
    }

    @Override
    public final void cancelAll() {
        super.cancelAll();
        Bundle bundle = new Bundle();
        bundle.putInt("SEQ", 0);
        PendingIntent pendingIntent = createServiceIntent(bundle);
        getAlarmManager().cancel(pendingIntent);
        bundle = new Bundle();
        bundle.putInt("SEQ", 1);
        pendingIntent = createServiceIntent(bundle);
        getAlarmManager().cancel(pendingIntent);
    }

    @Override
    public final void buildNotification(Intent intent) {
        // Only SEQ is read from DATA, and both branches post without a bundle in the content
        // intent.
        if (intent.getBundleExtra("DATA").getInt("SEQ") == 0) {
            showNotification(buildDefaultNotification(
                    ThemeUtil.getStringById(R.string.arouse_old_user_main),
                    ThemeUtil.getStringById(R.string.arouse_old_user_sub), 
                    "l7", 
                    null), "l7");
        } else {
            showNotification(buildDefaultNotification(
                    ThemeUtil.getStringById(R.string.arouse_old_user_main1),
                    ThemeUtil.getStringById(R.string.arouse_old_user_sub1), 
                    "l14", 
                    null), "l14");
        }
    }
}
