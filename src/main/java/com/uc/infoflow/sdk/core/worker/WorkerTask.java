package com.uc.infoflow.sdk.core.worker;

/**
 * A job for the worker thread: its callback and the channel and index it concerns.
 */
public class WorkerTask {
    /** Job run on the worker thread. */
    public interface Callback {
        void onWork(WorkerTask task);
    }

    public Callback callback;
    public long channelId;
    public int index;

    public WorkerTask() {
    }
}
