/*
 * Arouse notification of fixed type 1007. It schedules an alarm for one second after schedule is
 * called and builds a default notification from fixed text. On receipt it runs the base handling
 * and then posts NOTIFICATION_RECEIVED. cancelAll cancels the base notifications and then cancels
 * the alarm using a PendingIntent from createPendingIntent.
 */
package com.uc.videoflow.business.notification.handler;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;

import com.uc.framework.MessageIds;

public final class ReminderNotification extends ArouseNotification {
  public ReminderNotification(int notificationId, String targetId){
    super(notificationId, 1007, targetId);
  }
  
  @Override
  public final void schedule(Object data) {
   // Wall-clock now plus 1000 ms, so a call at 10,000 ms sets the alarm for 11,000 ms.
   long trigger = System.currentTimeMillis() + 1000;
   PendingIntent alarmInfo = createPendingIntent();

   scheduleAlarm(getAlarmManager(), trigger, alarmInfo, "");
  }
  
  @Override
  public final void cancelAll() {
    super.cancelAll();
    getAlarmManager().cancel(createPendingIntent());
  }
  
  @Override
  public final void buildNotification(Intent notifyIntent) {
    showNotification(buildDefaultNotification("兜有小视频", "哈哈哈哈哈", "", null), "");
  }
  
  @Override
  public final void onNotificationReceived(Intent intent) {
    super.onNotificationReceived(intent);
    Message msg = Message.obtain();
    msg.what = MessageIds.NOTIFICATION_RECEIVED;
    sendMessage(msg);
  }
}
