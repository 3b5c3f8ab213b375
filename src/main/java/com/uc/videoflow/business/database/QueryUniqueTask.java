/*
 * Runs EntityDao.queryUnique with the key values on the executing thread and passes the single
 * entity, or null when zero or several rows match, to an optional listener on the callback
 * executor or inline.
 */
package com.uc.videoflow.business.database;

public final class QueryUniqueTask implements Runnable {
    final EntityDao owner;
    final String[] args;
    final DataListener listener;

    public QueryUniqueTask(EntityDao dao, String[] keyArray, DataListener dataListener) {
        this.owner = dao;
        this.args = keyArray;
        this.listener = dataListener;
    }

    public final void run() {
        Object result = owner.queryUnique(args);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(result);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, result));
            }
        }
    }
}
