/*
 * Runs on the IntentService worker thread when an alarm set by a notification handler fires, and
 * passes the intent to the registry handler named by its HANDLER_TYPE extra, which builds and
 * posts the notification.
 */
package com.uc.videoflow.business.notification;

import android.app.IntentService;
import android.content.Intent;

public class ArouseNotificationService extends IntentService {

    public ArouseNotificationService() {
        super(ArouseNotificationService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            ArouseNotifier arouseNotifier = ArouseNotifier.Holder.INSTANCE;
            int handlerType = intent.getIntExtra("HANDLER_TYPE", -1);
            arouseNotifier.handlers.getHandler(handlerType).buildNotification(intent);
        }
    }
}
