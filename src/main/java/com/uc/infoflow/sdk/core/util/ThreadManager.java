/*
 * Gives each logical thread a lazily created Handler and posts tasks to it. The main id uses the
 * main looper. The work and background ids each start their own HandlerThread on first use, and
 * nothing here ever stops those threads.
 */
package com.uc.infoflow.sdk.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Posts tasks to the SDK's threads: {@link #THREAD_BACKGROUND} (0), {@link #THREAD_WORK} (1) or
 * {@link #THREAD_MAIN} (2).
 */
public final class ThreadManager {
    public static final int THREAD_BACKGROUND = 0;
    public static final int THREAD_WORK = 1;
    public static final int THREAD_MAIN = 2;

    private static Handler backgroundHandler;
    private static Handler workHandler;
    private static Handler mainHandler;

    private ThreadManager() {
    }

    public static void post(int thread, Runnable task) {
        // The boolean from Handler.post is dropped, so callers cannot tell whether the task was
        // accepted.
        handler(thread).post(task);
    }

    public static void postDelayed(int thread, Runnable task, long delayMillis) {
        handler(thread).postDelayed(task, delayMillis);
    }

    /**
     * Synchronized, so two first calls for the same id build only one thread and handler.
     */
    private static synchronized Handler handler(int thread) {
        switch (thread) {
            case THREAD_MAIN:
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                return mainHandler;
            case THREAD_WORK:
                if (workHandler == null) {
                    workHandler = newThreadHandler("InfoFlowWork");
                }
                return workHandler;
            // Any id other than 1 or 2, such as 0 or 7, lands on the background thread.
            default:
                if (backgroundHandler == null) {
                    backgroundHandler = newThreadHandler("InfoFlowBackground");
                }
                return backgroundHandler;
        }
    }

    private static Handler newThreadHandler(String name) {
        // getLooper returns null for a thread that was not started, so start must come first.
        HandlerThread thread = new HandlerThread(name, 10);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
