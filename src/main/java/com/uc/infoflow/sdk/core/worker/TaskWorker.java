/*
 * Runs SDK jobs on one dedicated thread that also owns database access. Both handlers sit on the
 * same looper, so WorkerTasks sent to taskHandler and runnables posted to workHandler run one at a
 * time, in the order they arrive. Before each task the worker makes sure its StorageHelper points
 * at the database that MessageDispatcher holds.
 */
package com.uc.infoflow.sdk.core.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.infoflow.sdk.core.worker.db.StorageHelper;

/**
 * The SDK's worker thread: runs WorkerTasks sent to {@link #taskHandler} as message
 * {@link #MSG_RUN_TASK} and other work posted to {@link #workHandler}, next to the database.
 */
public final class TaskWorker {
    public static final int MSG_RUN_TASK = 3;

    /**
     * Created by the first getInstance call, which also starts the thread.
     */
    private static TaskWorker instance;

    public final StorageHelper storage = new StorageHelper();
    public final Handler workHandler;
    public final Handler taskHandler;

    private TaskWorker() {
        HandlerThread thread = new HandlerThread("InfoFlowTaskWorker", 10);
        thread.start();
        workHandler = new Handler(thread.getLooper());
        taskHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what, or without a WorkerTask in obj, are ignored.
                if (msg.what == MSG_RUN_TASK && msg.obj instanceof WorkerTask) {
                    WorkerTask task = (WorkerTask) msg.obj;
                    // Storage is checked before every task, so a job can still find the database
                    // even if it was not ready earlier.
                    openStorage();
                    // A task without a callback still triggers the storage check but does nothing
                    // else.
                    if (task.callback != null) {
                        task.callback.onWork(task);
                    }
                }
            }
        };
    }

    public static synchronized TaskWorker getInstance() {
        if (instance == null) {
            instance = new TaskWorker();
        }
        return instance;
    }

    /** Opens the SDK database (once) for the worker. */
    public void openStorage() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.ensureInitialized();
        // The database is copied only while writableDb is empty; if the dispatcher has none yet,
        // the fields stay null and the next call tries again.
        if (storage.writableDb == null && dispatcher.database != null) {
            storage.writableDb = dispatcher.database.db;
            // The readable and writable fields share the one database handle.
            storage.readableDb = dispatcher.database.db;
        }
    }
}
