package com.uc.base.util.assistant;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on the app's threads. Thread ids: 0 a background pool, 1 the single worker thread
 * (its looper is {@link #getWorkerLooper()}), 2 and 3 the main thread. Delayed tasks can be
 * removed until they start.
 */
public class TaskScheduler {
    public static final int THREAD_BACKGROUND = 0;
    public static final int THREAD_WORKER = 1;
    public static final int THREAD_UI = 2;

    /** A task that can be posted here or anywhere a Runnable goes. */
    public abstract static class Task implements Runnable {
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkerHandler;
    private static Handler sTimerHandler;
    private static final ExecutorService sPool = Executors.newCachedThreadPool();
    /** Background tasks waiting for their delay, keyed by the runnable that submits each one. */
    private static final Map<Runnable, Runnable> sPending = new HashMap<Runnable, Runnable>();

    protected TaskScheduler() {
    }

    private static synchronized Handler workerHandler() {
        if (sWorkerHandler == null) {
            HandlerThread thread = new HandlerThread("TaskScheduler-worker", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            sWorkerHandler = new Handler(thread.getLooper());
        }
        return sWorkerHandler;
    }

    private static synchronized Handler timerHandler() {
        if (sTimerHandler == null) {
            HandlerThread thread = new HandlerThread("TaskScheduler-timer");
            thread.start();
            sTimerHandler = new Handler(thread.getLooper());
        }
        return sTimerHandler;
    }

    public static Looper getWorkerLooper() {
        return workerHandler().getLooper();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(int thread, Runnable task) {
        post(thread, task, 0L);
    }

    public static void post(int thread, final Runnable task, long delay) {
        if (task == null) {
            return;
        }
        if (thread == THREAD_BACKGROUND) {
            Runnable submit = new Runnable() {
                @Override
                public void run() {
                    synchronized (sPending) {
                        if (sPending.remove(this) == null) {
                            return;
                        }
                    }
                    sPool.execute(task);
                }
            };
            synchronized (sPending) {
                sPending.put(submit, task);
            }
            timerHandler().postDelayed(submit, Math.max(0L, delay));
        } else if (thread == THREAD_WORKER) {
            workerHandler().postDelayed(task, Math.max(0L, delay));
        } else {
            sMainHandler.postDelayed(task, Math.max(0L, delay));
        }
    }

    public static void postDelayed(int thread, Runnable task, long delay) {
        post(thread, task, delay);
    }

    public static void schedule(int thread, Runnable task) {
        post(thread, task, 0L);
    }

    /** Removes a task that has not started yet, on whichever thread it was posted to. */
    public static void remove(Runnable task) {
        if (task == null) {
            return;
        }
        List<Runnable> submits = new ArrayList<Runnable>();
        synchronized (sPending) {
            Iterator<Map.Entry<Runnable, Runnable>> it = sPending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Runnable, Runnable> entry = it.next();
                if (task.equals(entry.getValue())) {
                    submits.add(entry.getKey());
                    it.remove();
                }
            }
        }
        for (Runnable submit : submits) {
            timerHandler().removeCallbacks(submit);
        }
        sMainHandler.removeCallbacks(task);
        workerHandler().removeCallbacks(task);
    }

    public static void removeRunnable(Runnable task) {
        remove(task);
    }

    public static void cancel(Runnable task) {
        remove(task);
    }

    public static void execute(Runnable task) {
        post(THREAD_BACKGROUND, task, 0L);
    }

    public static void execute(int thread, Runnable task) {
        post(thread, task, 0L);
    }

    /** Runs task in the background, then callback (if any) on the main thread. */
    public static void execute(Runnable task, Runnable callback) {
        executeOn(THREAD_BACKGROUND, task, callback);
    }

    /** As {@link #execute(Runnable, Runnable)}, with the task's thread at the given priority. */
    public static void execute(final Runnable task, final Runnable callback, final int priority) {
        executeOn(THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                int previous = Process.getThreadPriority(Process.myTid());
                Process.setThreadPriority(priority);
                try {
                    task.run();
                } finally {
                    Process.setThreadPriority(previous);
                }
            }
        }, callback);
    }

    /** Runs task on the given thread, then callback (if any) on the main thread. */
    public static void executeOn(int thread, Runnable task, Runnable callback) {
        postWithCallback(thread, task, callback, true, 0L);
    }

    /**
     * Runs task on the given thread after delay; when it has run, callback follows on the main
     * thread (callbackOnMain) or on the task's thread.
     */
    public static void postWithCallback(int thread, final Runnable task, final Runnable callback,
                                        final boolean callbackOnMain, long delay) {
        post(thread, new Runnable() {
            @Override
            public void run() {
                task.run();
                if (callback == null) {
                    return;
                }
                if (callbackOnMain) {
                    sMainHandler.post(callback);
                } else {
                    callback.run();
                }
            }
        }, delay);
    }
}
