/*
 * Schedules one registered task on the main looper through a SchedulerHandler. scheduleTask drops
 * any pending message with the same id and posts a periodic message after the task's delay. The
 * handler re-posts that message after each run until cancelAll removes it.
 */
package com.uc.base.util.temp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class TaskScheduler {
    private final Handler handler;
    private final List tasks = new ArrayList();

    public interface Task {

        Runnable getRunnable();

        int getDelay();
    }

    /**
     * Passing no tasks throws ArrayIndexOutOfBoundsException at tasks[0].
     */
    public TaskScheduler(Task... tasks) {
        this.handler = new SchedulerHandler(this, TaskScheduler.class.getName(), Looper.getMainLooper());
        // 只登记第一个任务
        this.tasks.add(tasks[0]);
    }

    /**
     * Returns the registered task only for id 1 and null for any other id, so scheduleTask posts
     * nothing for other ids.
     */
    final Task getTask(int taskId) {
        for (Object task : this.tasks) {
            if (taskId == 1) {
                return (Task) task;
            }
        }
        return null;
    }

    public final void scheduleTask(int taskId, boolean z, boolean z2) {
        this.handler.removeMessages(taskId);
        Message message = Message.obtain();
        message.what = taskId;
        message.arg1 = 9527;
        Task task = getTask(taskId);
        if (task != null) {
            this.handler.sendMessageDelayed(message, (long) task.getDelay());
        }
    }

    public final void cancelAll() {
        this.handler.removeMessages(1);
    }
}
