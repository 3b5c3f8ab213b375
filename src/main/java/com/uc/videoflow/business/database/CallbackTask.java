/*
 * Carries one finished result to a DataListener; it is posted to the DAO's callback executor so
 * that onResult runs on that executor's thread instead of the worker's.
 */
package com.uc.videoflow.business.database;

final class CallbackTask implements Runnable {
    final EntityDao owner;
    final DataListener listener;
    final Object result;

    CallbackTask(EntityDao dao, DataListener l, Object result) {
        this.owner = dao;
        this.listener = l;
        this.result = result;
    }

    public final void run() {
        this.listener.onResult(this.result);
    }
}
