package com.uc.videoflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that asks to wait until the main window has been created; InfoFlowWindow runs it on
 * EVENT_MAIN_CREATED. Work deferred after that runs at once.
 */
public final class StartupTasks {
    private static final List<Runnable> deferred = new ArrayList<Runnable>();
    private static boolean mainCreated;

    private StartupTasks() {
    }

    public static synchronized void defer(Runnable task) {
        if (mainCreated) {
            task.run();
        } else {
            deferred.add(task);
        }
    }

    public static void runDeferred() {
        List<Runnable> tasks;
        synchronized (StartupTasks.class) {
            mainCreated = true;
            tasks = new ArrayList<Runnable>(deferred);
            deferred.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
