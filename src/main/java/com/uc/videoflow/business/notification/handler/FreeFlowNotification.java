/*
 * Single-alarm reminder with no payload. schedule ignores data and sets one alarm two days on at
 * 21:00 tagged ll3. The notification always uses fixed strings and the theme's red packet image.
 */
package com.uc.videoflow.business.notification.handler;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public final class FreeFlowNotification extends ArouseNotification {

    public FreeFlowNotification(int handlerType, String action) {
        super(handlerType, 1008, action);
    }

    @Override
    public final void schedule(Object data) {
        long triggerTime = computeTriggerTime(2, 21);
        // There is no SEQ, so rescheduling replaces the earlier alarm, and cancelAll matches it
        // with the same intent.
        PendingIntent pendingIntent = createPendingIntent();
        scheduleAlarm(getAlarmManager(), triggerTime, pendingIntent, "ll3");
    }

    @Override
    public final void cancelAll() {
        super.cancelAll();
        PendingIntent pendingIntent = createPendingIntent();
        getAlarmManager().cancel(pendingIntent);
    }

    @Override
    public final void buildNotification(Intent intent) {
        showNotification(buildLargeIconNotification(
            ThemeManager.getInstance().currentTheme.getBitmap("notify_red_packet.png"),
            ThemeUtil.getStringById(R.string.arouse_free_flow_main),
            ThemeUtil.getStringById(R.string.arouse_free_flow_sub), "ll3", null), "ll3");
    }

    @Override
    public final void onNotificationReceived(Intent intent) {
        super.onNotificationReceived(intent);
        Message message = Message.obtain();
        message.what = MessageIds.MSG_FREE_FLOW_AROUSE;
        sendMessage(message);
    }
}
