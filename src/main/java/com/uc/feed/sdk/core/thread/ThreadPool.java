/*
 * Runs SDK tasks on a shared pool of two threads, and tasks beyond two wait in the executor's
 * queue.
 */
package com.uc.feed.sdk.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the feed SDK.
 */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private ThreadPool() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
