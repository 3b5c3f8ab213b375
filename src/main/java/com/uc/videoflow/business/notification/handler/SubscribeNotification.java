/*
 * Handler 3, fed by notifySubscribe with a subscribed name and an optional image. schedule adds
 * SEQ and COUNT and sets two alarms: SEQ 0 two days on at 21:00 tagged f3, and SEQ 1 five days on
 * at 23:00 tagged f6. buildNotification formats the name and count into the sub text.
 * onNotificationReceived posts MSG_SUBSCRIBE_AROUSE with a ShareData whose channel id is 315.
 */
package com.uc.videoflow.business.notification.handler;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.action.ShareData;

public final class SubscribeNotification extends ArouseNotification {

    public SubscribeNotification(int handlerType, String action) {
        super(handlerType, 1010, action);
    }

    @Override
    public final void schedule(Object data) {
        if (data != null) {
            // The caller's bundle is changed in place; the second alarm uses a copy.
            Bundle bundle = (Bundle) data;
            bundle.putInt("SEQ", 0);
            // COUNT is the current time in milliseconds mod 5, plus 8, so it runs from 8 to 12.
            // For example, a time ending in 7 gives 7 % 5 + 8 = 10. It is drawn again for the
            // second alarm, so the two counts may differ.
            bundle.putInt("COUNT", (int) (System.currentTimeMillis() % 5L + 8L));

            long putScheduleTask = computeTriggerTime(2, 21);
            PendingIntent pendingIntent = createServiceIntent(bundle);
            scheduleAlarm(getAlarmManager(), putScheduleTask, pendingIntent, "f3");

            bundle = new Bundle(bundle);
            bundle.putInt("SEQ", 1);
            bundle.putInt("COUNT", (int) (System.currentTimeMillis() % 5L + 8L));
            
            long putScheduleTask2 = computeTriggerTime(5, 23);
            PendingIntent pendingIntent2 = createServiceIntent(bundle);
            scheduleAlarm(getAlarmManager(), putScheduleTask2, pendingIntent2, "f6");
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
        String mainMsg;
        String charSequence;
        String seq;
        if (intent.getBundleExtra("DATA").getInt("SEQ") == 0) {
            mainMsg = ThemeUtil.getStringById(R.string.arouse_subscribe_main);
            // Both reminders use the same sub-text format; only the main text depends on SEQ.
            charSequence = String.format(
                    ThemeUtil.getStringById(R.string.arouse_subscribe_sub),
                    new Object[] {
                        intent.getBundleExtra("DATA").getString("NAME"),
                        intent.getBundleExtra("DATA").getInt("COUNT")
                    });
            seq = "f3";
        } else {
            mainMsg = ThemeUtil.getStringById(R.string.arouse_subscribe_main1);
            charSequence = String.format(
                    ThemeUtil.getStringById(R.string.arouse_subscribe_sub),
                    new Object[] {
                        intent.getBundleExtra("DATA").getString("NAME"),
                        intent.getBundleExtra("DATA").getInt("COUNT")
                    });
            seq = "f6";
        }

        // Neither branch passes the bundle to the content intent, so the name does not reach the
        // activity.
        if (bitmap == null) {
            showNotification(buildDefaultNotification(mainMsg, charSequence, seq, null), seq);
        } else {
            showNotification(buildLargeIconNotification(bitmap, mainMsg, charSequence, seq, null), seq);
        }
    }

    @Override
    public final void onNotificationReceived(Intent intent) {
        super.onNotificationReceived(intent);
        ShareData shareData = new ShareData();
        shareData.channelId = 315L;
        Message message = Message.obtain();
        message.what = MessageIds.MSG_SUBSCRIBE_AROUSE;
        message.obj = shareData;
        sendMessage(message);
    }
}
