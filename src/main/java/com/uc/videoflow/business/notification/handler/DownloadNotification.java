/*
 * Download reminder. schedule copies the caller's name, count and image into two alarms: SEQ 0
 * tagged d2 and SEQ 1 tagged d5. buildNotification turns whichever alarm fires into a notification
 * with id 1011.
 */
package com.uc.videoflow.business.notification.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.videoflow.R;

public final class DownloadNotification extends ArouseNotification {

    public DownloadNotification(int handlerType, String action) {
        super(handlerType, 1011, action);
    }

    @Override
    public final void schedule(Object data) {
        // A null payload schedules nothing.
        if (data != null) {
            // Each alarm gets a fresh Bundle, so the caller's bundle is left unchanged. Because
            // putAll runs after SEQ is set, a SEQ already present in data would win.
            Bundle bundle = new Bundle();
            bundle.putInt("SEQ", 0);
            bundle.putAll((Bundle) data);

            // The next day at 20:00, with the current minute kept.
            long putScheduleTask = computeTriggerTime(1, 20);
            PendingIntent pendingIntent = createServiceIntent(bundle);
            AlarmManager alarmManager = getAlarmManager();
            scheduleAlarm(alarmManager, putScheduleTask, pendingIntent, "d2");

            Bundle bundle2 = new Bundle();
            bundle2.putInt("SEQ", 1);
            bundle2.putAll((Bundle) data);

            // Four days on at 22:00.
            long putScheduleTask2 = computeTriggerTime(4, 22);
            PendingIntent pendingIntent2 = createServiceIntent(bundle2);
            alarmManager = getAlarmManager();
            scheduleAlarm(alarmManager, putScheduleTask2, pendingIntent2, "d5");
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
        // Expects the DATA extra to be present; IMAGE is null when the image load failed.
        Bitmap bitmap = intent.getBundleExtra("DATA").getParcelable("IMAGE");
        String data = intent.getBundleExtra("DATA").getString("NAME");
        String mainMessage;
        String which;
        if (intent.getBundleExtra("DATA").getInt("SEQ") == 0) {
            mainMessage = ThemeUtil.getStringById(R.string.arouse_download_main);
            which = "d2";
        } else {
            // The second reminder fills COUNT into its format string, while the first uses fixed
            // text.
            mainMessage = String.format(ThemeUtil.getStringById(R.string.arouse_download_main1),
                    intent.getBundleExtra("DATA").getInt("COUNT"));
            which = "d5";
        }

        // With a bitmap the custom layout is used; without one, the default app icon is used.
        if (bitmap != null) {
            showNotification(buildArouseNotification(bitmap, mainMessage, data, which), which);
        } else {
            showNotification(buildDefaultNotification(mainMessage, data, which, null), which);
        }
    }

    @Override
    public final void onNotificationReceived(Intent intent) {
        super.onNotificationReceived(intent);
        Message message = Message.obtain();
        message.what = MessageIds.MSG_DOWNLOAD_AROUSE;
        sendMessage(message);
    }
}
