/*
 * Handler 1, fed by BundleImageCallback with the merged names bundle. schedule sets two alarms:
 * SEQ 0 one day on at 20:00 tagged a2, and SEQ 1 three days on at 20:00 tagged a4.
 * buildNotification shows the first name pair for a2 and the second pair, when there is one, for
 * a4.
 */
package com.uc.videoflow.business.notification.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

public final class NewUserNotification extends ArouseNotification {

    public NewUserNotification(int handlerType, String action) {
        super(handlerType, 1009, action);
    }

    @Override
    public final void schedule(Object data) {
        if (data != null) {
            // SEQ is written into the caller's bundle in place; the second alarm works on a copy
            // carrying SEQ 1.
            Bundle bundle = (Bundle) data;
            bundle.putInt("SEQ", 0);
            long triggerTime = computeTriggerTime(1, 20);
            PendingIntent pendingIntent = createServiceIntent(bundle);
            AlarmManager alarmManager = getAlarmManager();
            // Both alarms log their stat with the bundle, so the names are recorded.
            scheduleAlarm(alarmManager, triggerTime, pendingIntent, true, "a2", bundle);
            bundle = new Bundle(bundle);
            bundle.putInt("SEQ", 1);
            long triggerTime1 = computeTriggerTime(3, 20);
            PendingIntent pendingIntent1 = createServiceIntent(bundle);
            alarmManager = getAlarmManager();
            scheduleAlarm(alarmManager, triggerTime1, pendingIntent1, true, "a4", bundle);
        }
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
        Bitmap bitmap = intent.getBundleExtra("DATA").getParcelable("IMAGE");
        String userName = intent.getBundleExtra("DATA").getString("NAME");
        String userName1 = intent.getBundleExtra("DATA").getString("NAME1");
        // With only one pair, both reminders show it. For example, names [A, B] give NAME "A、B"
        // and no NAME1, so a4 also shows "A、B".
        if (TextUtils.isEmpty(userName1))
            userName1 = userName;

        String message = ThemeUtil.getStringById(R.string.arouse_new_sub);
        String seq;
        if (intent.getBundleExtra("DATA").getInt("SEQ") == 0) {
            seq = "a2";
        } else {
            seq = "a4";
        }

        String mainMsg;
        if (intent.getBundleExtra("DATA").getInt("SEQ") == 0) {
            mainMsg = String.format(
                    ThemeUtil.getStringById(R.string.arouse_new_main), 
                    userName);
        } else {
            mainMsg = String.format(
                    ThemeUtil.getStringById(R.string.arouse_new_main), 
                    userName1);
        }

        // The DATA bundle goes into both the content intent and the posted stat; the other
        // handlers pass null for both.
        if (bitmap == null) {
            showNotificationWithData(buildDefaultNotification(mainMsg, message, seq, intent.getBundleExtra("DATA")), seq,
                    intent.getBundleExtra("DATA"));
        } else {
            showNotificationWithData(buildLargeIconNotification(bitmap, mainMsg, message, seq,
                    intent.getBundleExtra("DATA")), seq, intent.getBundleExtra("DATA"));
        }
    }
}
