/*
 * Runs EntityDao.queryUnique for the given keys and passes the result to the listener. It calls
 * the listener directly on the running thread when the DAO has no callbackExecutor, and otherwise
 * posts a CallbackTask to that executor. With a null listener the query still runs.
 */
package com.uc.videoflow.business.database;

final class FindUniqueTask implements Runnable {
    final EntityDao owner;
    final String[] keys;
    final DataListener listener;

    FindUniqueTask(EntityDao dao, String[] keyArray, DataListener dataListener) {
        this.owner = dao;
        this.keys = keyArray;
        this.listener = dataListener;
    }

    public final void run() {
        Object result = owner.queryUnique(keys);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(result);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, result));
            }
        }
    }
}
