package com.uc.videoflow.business.database;

import java.util.List;

/**
 * Reads the whole table on the DAO executor, lets the observer take the rows first (it keeps them
 * as its cache), then hands the same rows to the listener.
 */
public final class LoadChannelTask implements Runnable {
    final EntityDao owner;
    final DataListener listener;
    final DataListener observer;

    public LoadChannelTask(EntityDao dao, DataListener dataListener, DataListener dataObserver) {
        this.owner = dao;
        this.listener = dataListener;
        this.observer = dataObserver;
    }

    public final void run() {
        List result = owner.queryAll();
        if (observer != null) {
            deliver(observer, result);
        }
        if (listener != null) {
            deliver(listener, result);
        }
    }

    private void deliver(DataListener target, Object result) {
        if (owner.callbackExecutor == null) {
            target.onResult(result);
        } else {
            owner.callbackExecutor.execute(new CallbackTask(owner, target, result));
        }
    }
}
