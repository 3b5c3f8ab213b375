/*
 * Base class for each arouse notification type. A subclass sets alarms in schedule. Each alarm's
 * PendingIntent targets ArouseNotificationService and carries the handler type plus an optional
 * data bundle, so the service can route it back to this handler's buildNotification.
 * buildNotification builds a Notification with the helpers here and posts it through
 * showNotification, which logs a stat and updates the badge. requestCode is both the PendingIntent
 * request code and the notification id, so a new notification of a type replaces the previous one.
 */
package com.uc.videoflow.business.notification.handler;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.uc.base.push.PushStats;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.UCAssert;
import com.uc.framework.FrameworkManager;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.notification.ArouseNotificationService;
import com.uc.videoflow.business.notification.BadgeUtils;
import com.uc.videoflow.main.InfoFlowActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class ArouseNotification {

    protected Context mContext;
    /**
     * Registry key for this handler, written into every intent built here so it can be found
     * again.
     */
    protected int handlerType;
    /**
     * Request code for every PendingIntent built here and the id passed to
     * NotificationManager.notify.
     */
    protected int requestCode;
    /**
     * Base action for service intents; createServiceIntent appends the SEQ number when one is
     * given.
     */
    protected String action;

    public ArouseNotification(int handlerType, int requestCode, String action) {
        mContext = ContextHolder.getApplicationContext();
        this.handlerType = handlerType;
        this.requestCode = requestCode;
        this.action = action;
    }

    /**
     * Logs stat code 2 for the WHICH tag that createContentIntent puts into the activity intent.
     * Subclasses extend it to post an app message.
     */
    public void onNotificationReceived(Intent intent) {
        PushStats.stat(intent.getStringExtra("WHICH"), 2, intent.getExtras());
    }

    /**
     * These intents differ only in their extras, and extras are ignored when PendingIntents are
     * matched. With FLAG_UPDATE_CURRENT, the latest notification of a type therefore overwrites
     * the extras of the earlier one.
     */
    private PendingIntent createContentIntent(String which, Bundle bundle) {
        Context context = mContext;
        int contentRequestCode = this.requestCode;
        Intent contentIntent = new Intent()
            .setClass(mContext, InfoFlowActivity.class)
            .putExtra("HANDLER_TYPE", handlerType)
            .putExtra("WHICH", which)
            .putExtra("startupFrom", 83)
            .putExtra("startupType", "arouse_user");
        // Among the shown callers, only NewUserNotification passes a bundle here, so only its
        // notifications carry names into the activity.
        if (bundle != null) {
            String name = bundle.getString("NAME");
            if (!TextUtils.isEmpty(name)) {
                contentIntent.putExtra("NAME", name);
            }
            if (!TextUtils.isEmpty(bundle.getString("NAME1"))) {
                contentIntent.putExtra("NAME1", "NAME1");
            }
        }
        return PendingIntent.getActivity(context, contentRequestCode, contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public abstract void buildNotification(Intent intent);

    public void cancelAll() {
    }

    /**
     * Custom layout with the bitmap in its own image view and two lines of text. Its content
     * intent gets no bundle. setDefaults(1) is DEFAULT_SOUND.
     */
    protected final Notification buildArouseNotification(Bitmap bitmap, String notificationText, String charSequence,
                                                       String which) {
        int layoutResId = R.layout.notification_arouse;
        String packageName = mContext.getPackageName();
        RemoteViews views = new RemoteViews(packageName, layoutResId);
        views.setImageViewBitmap(R.id.notification_image, bitmap);
        views.setImageViewResource(R.id.app_icon, R.drawable.notification_big_icon);
        views.setTextViewText(R.id.notification_text_main, notificationText);
        views.setTextViewText(R.id.notification_text_sub, charSequence);
        Notification notification = new Notification.Builder(mContext)
            .setSmallIcon(R.drawable.notification_small_icon_for_l)
            .setContent(views)
            .setDefaults(1)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setContentIntent(createContentIntent(which, null))
            .getNotification();
        BadgeUtils.setBadgeCount(notification);
        return notification;
    }

    /**
     * Used when no bitmap is available, with the current theme's app_icon_96.png as the large
     * icon.
     */
    protected final Notification buildDefaultNotification(String notificationText,
                                                          String charSequence,
                                                          String which,
                                                          Bundle bundle) {
        return buildLargeIconNotification(ThemeManager.getInstance().currentTheme.getBitmap("app_icon_96.png"), notificationText, charSequence, which, bundle);
    }

    /**
     * Standard title and text notification with the bitmap as its large icon. The bundle, if
     * given, is passed into the content intent.
     */
    protected final Notification buildLargeIconNotification(Bitmap bitmap, String title, String message, String which,
                                                            Bundle bundle) {
        Notification notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.notification_small_icon_for_l)
            .setDefaults(1)
            .setContentTitle(title)
            .setContentText(message)
            .setLargeIcon(bitmap)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setContentIntent(createContentIntent(which, bundle))
            .getNotification();
        BadgeUtils.setBadgeCount(notification);
        return notification;
    }

    /**
     * Moves now forward by whole days, then sets the hour and keeps the current minute, second and
     * millisecond. For example, at 14:35 on the 10th, (1, 20) gives 20:35 on the 11th. The int day
     * count is multiplied by a long, so the product is computed as a long.
     */
    protected static long computeTriggerTime(int offsetDays, int hourOfDay) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(offsetDays * AlarmManager.INTERVAL_DAY + System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        return calendar.getTimeInMillis();
    }

    /**
     * Short form that logs with no bundle.
     */
    protected static void scheduleAlarm(AlarmManager manager, long triggerAt, PendingIntent pendingIntent, String which) {
        scheduleAlarm(manager, triggerAt, pendingIntent, true, which, null);
    }

    protected static void scheduleAlarm(AlarmManager manager, long triggerAt, PendingIntent pendingIntent,
                                        boolean logIt, String logTag, Bundle bundle) {
        try {
            // RTC alarms do not wake the device; an alarm that falls due while the device sleeps
            // is delivered when it next wakes. Stat code 0 is logged only after the alarm is set.
            manager.set(AlarmManager.RTC, triggerAt, pendingIntent);
            PushStats.stat(logTag, 0, bundle);
        } catch (SecurityException e) {
            UCAssert.fail(e.toString());
            e.toString();
        }
    }

    /**
     * data is the caller's payload, a Bundle in every shown caller, or null; each subclass decides
     * what to do with null.
     */
    public abstract void schedule(Object data);

    /**
     * Intent with no SEQ and the plain action, for handlers that keep a single alarm.
     */
    protected final PendingIntent createPendingIntent() {
        return createServiceIntent(null);
    }

    /**
     * The SEQ suffix on the action turns one handler's two alarms into distinct PendingIntents,
     * because matching ignores extras; for example, action X with SEQ 1 becomes X1. cancelAll
     * rebuilds the same intents with only SEQ set so that they match. FLAG_UPDATE_CURRENT lets a
     * reschedule replace the stored extras.
     */
    protected final PendingIntent createServiceIntent(Bundle bundle) {
        Context serviceContext = mContext;
        int serviceRequestCode = requestCode;
        Intent serviceIntent = new Intent(action).setClass(mContext, ArouseNotificationService.class)
            .putExtra("HANDLER_TYPE", handlerType);
        if (bundle != null) {
            serviceIntent.putExtra("DATA", bundle);
            if (bundle.keySet().contains("SEQ")) {
                serviceIntent.setAction(action + bundle.getInt("SEQ"));
            }
        }
        return PendingIntent.getService(serviceContext,
                serviceRequestCode,
                serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected final AlarmManager getAlarmManager() {
        return (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
    }

    protected final void showNotification(Notification notification, String which) {
        showNotificationWithData(notification, which, null);
    }

    /**
     * Posts with requestCode as the id, logs stat code 1, then lets BadgeUtils show the daily
     * badge.
     */
    protected final void showNotificationWithData(Notification notification, String which, Bundle bundle) {
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
            .notify(requestCode, notification);
        PushStats.stat(which, 1, bundle);
        BadgeUtils.checkBadge();
    }

    /**
     * Posts the message to the app framework's message loop; the subclasses'
     * onNotificationReceived uses it.
     */
    protected static void sendMessage(Message msg) {
        FrameworkManager.getInstance().sendMessage(msg);
    }
}
