/*
 * Calls EntityDao.update with the column, value and key arrays and reports the boolean result,
 * autoboxed, to the listener. It reports directly when callbackExecutor is null, and through a
 * CallbackTask on that executor otherwise. With a null listener the update still runs and the
 * result is dropped.
 */
package com.uc.videoflow.business.database;

final class UpdateTask implements Runnable {
    final EntityDao owner;
    final ArticleEventType[] columns;
    final String[] values;
    final String[] keys;
    final DataListener listener;

    UpdateTask(EntityDao dao, ArticleEventType[] columnArr, String[] valueArr, String[] keyArr, DataListener dataListener) {
        this.owner = dao;
        this.columns = columnArr;
        this.values = valueArr;
        this.keys = keyArr;
        this.listener = dataListener;
    }

    public final void run() {
        boolean result = owner.update(columns, values, keys);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(result);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, result));
            }
        }
    }
}
