/*
 * Runs reads and closes of the shared file as tasks posted through TaskScheduler, and makes the
 * caller wait on a static semaphore until the task releases it. On the main thread the task runs
 * inline instead. ReadTask and CloseTask do the work through SharedFileHandle, and the read count
 * comes back in the static readResult field.
 */
package com.uc.videoflow.business.offline.localhttp;

import android.os.Looper;

import com.uc.base.util.assistant.TaskScheduler;

import java.util.concurrent.Semaphore;

/**
 * Runs file operations on a worker thread and blocks the caller until they finish.
 */
public final class BlockingFileIo {
    /**
     * Starts with no permits, so a caller blocks in acquire until a finished task calls release.
     */
    static Semaphore semaphore = new Semaphore(0);
    static int readResult;
    /**
     * Static synchronized like closeBlocking, so both hold the class lock and only one operation
     * at a time uses the semaphore and readResult. If the wait is interrupted, the method returns
     * whatever readResult holds at that moment.
     */
    private static synchronized int readBlocking(String path, byte[] buffer, int offset, int length, String key) {
        Runnable readTask = new ReadTask(path, buffer, offset, length, key);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            readTask.run();
        } else {
            TaskScheduler.post(2, readTask);
            try {
                semaphore.acquire();
            } catch (InterruptedException ignored) {
            }
        }
        return readResult;
    }

    public static int read(String path, byte[] buffer, int offset, int length, String key) {
        return readBlocking(path, buffer, offset, length, key);
    }

    public static synchronized void closeBlocking(String path) {
        Runnable closeTask = new CloseTask(path);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            closeTask.run();
        } else {
            TaskScheduler.post(2, closeTask);
            try {
                semaphore.acquire();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
