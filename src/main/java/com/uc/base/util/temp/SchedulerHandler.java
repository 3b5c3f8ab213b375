/*
 * Runs scheduled tasks on the looper it is given: each message's what selects a task from the
 * owning TaskScheduler, whose runnable runs before a periodic message is queued again.
 */
package com.uc.base.util.temp;

import android.os.Looper;
import android.os.Message;

import com.uc.framework.UiHandler;

final class SchedulerHandler extends UiHandler {
    final TaskScheduler scheduler;

    SchedulerHandler(TaskScheduler taskScheduler, String name, Looper looper) {
        super(name, looper);
        this.scheduler = taskScheduler;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.scheduler.getTask(msg.what).getRunnable().run();
        // 9527 标记的消息为周期任务，执行后重新排期
        if (9527 == msg.arg1) {
            this.scheduler.scheduleTask(msg.what, true, true);
        }
    }
}
