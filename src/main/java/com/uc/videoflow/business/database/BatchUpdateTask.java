/*
 * Runs EntityDao.batchUpdate on whatever thread executes it and reports the boolean result to an
 * optional listener, either inline on that same thread or, when the DAO has a callback executor,
 * by posting a CallbackTask there.
 */
package com.uc.videoflow.business.database;

import java.util.List;

final class BatchUpdateTask implements Runnable {
    final EntityDao owner;
    final ArticleEventType[] columns;
    final List entities;
    final DataListener listener;

    BatchUpdateTask(EntityDao dao, ArticleEventType[] columnTypeArr, List entities, DataListener listener) {
        this.owner = dao;
        this.columns = columnTypeArr;
        this.entities = entities;
        this.listener = listener;
    }

    public final void run() {
        boolean result = owner.batchUpdate(columns, entities);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(result);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, result));
            }
        }
    }
}
