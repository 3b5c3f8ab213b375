/*
 * Reads every row with EntityDao.queryAll and delivers the list to the listener. Delivery happens
 * on the running thread when the DAO has no callbackExecutor, and through a CallbackTask on that
 * executor otherwise.
 */
package com.uc.videoflow.business.database;

import java.util.List;

final class QueryAllTask implements Runnable {
    final EntityDao owner;
    final DataListener listener;

    QueryAllTask(EntityDao dao, DataListener dataListener) {
        this.owner = dao;
        this.listener = dataListener;
    }

    public final void run() {
        List result = owner.queryAll();
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(result);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, result));
            }
        }
    }
}
