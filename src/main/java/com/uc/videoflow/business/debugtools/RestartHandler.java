/*
 * Relaunches the app when asked: a message whose what is 0 schedules the package's launch intent
 * through the alarm service for the current time, then kills the running process so the alarm can
 * start the app again. Every message, handled or not, is then passed to the base handler.
 */
package com.uc.videoflow.business.debugtools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class RestartHandler extends Handler {
    final TestServerWindow outer;

    RestartHandler(TestServerWindow outer) {
        this.outer = outer;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Schedule an immediate relaunch of the app, then kill the current process
                Intent launchIntentForPackage = this.outer.getContext().getPackageManager().getLaunchIntentForPackage(this.outer.getContext().getPackageName());
                launchIntentForPackage.addFlags(335544320);
                PendingIntent activity = PendingIntent.getActivity(this.outer.getContext(), 0, launchIntentForPackage, 0);
                AlarmManager alarmManager = (AlarmManager) this.outer.getContext().getSystemService("alarm");
                long currentTimeMillis = System.currentTimeMillis();
                // The alarm must be registered before the kill below, since nothing in this
                // process runs after killProcess.
                alarmManager.set(1, currentTimeMillis, activity);
                int myPid = android.os.Process.myPid();
                if (myPid > 0) {
                    android.os.Process.killProcess(myPid);
                }
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
