/*
 * Runs EntityDao.insertAll on the executing thread; since insertAll returns nothing, an attached
 * listener receives null, directly or through the DAO's callback executor, whether the batch
 * committed or rolled back.
 */
package com.uc.videoflow.business.database;

import java.util.List;

final class InsertAllTask implements Runnable {
    final EntityDao owner;
    final List entities;
    final DataListener listener;

    InsertAllTask(EntityDao dao, List entities, DataListener dataListener) {
        this.owner = dao;
        this.entities = entities;
        this.listener = dataListener;
    }

    public final void run() {
        owner.insertAll(entities);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(null);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, null));
            }
        }
    }
}
