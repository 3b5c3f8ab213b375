/*
 * Runs EntityDao.delete with parallel column and value arrays on the executing thread and passes
 * whether any row was removed to an optional listener, inline when the DAO has no callback
 * executor, otherwise through a CallbackTask.
 */
package com.uc.videoflow.business.database;

final class DeleteTask implements Runnable {
    final EntityDao owner;
    final ArticleEventType[] columns;
    final String[] values;
    final DataListener listener;

    DeleteTask(EntityDao dao, ArticleEventType[] columnTypeArr, String[] delValues, DataListener listener) {
        this.owner = dao;
        this.columns = columnTypeArr;
        this.values = delValues;
        this.listener = listener;
    }

    public final void run() {
        boolean result = owner.delete(columns, values);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(result);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, result));
            }
        }
    }
}
