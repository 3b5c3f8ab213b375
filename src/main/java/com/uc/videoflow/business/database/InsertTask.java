/*
 * Runs EntityDao.insert for one entity on the executing thread and hands the boolean outcome, true
 * only for a positive row id, to an optional listener, inline or via a CallbackTask on the
 * callback executor.
 */
package com.uc.videoflow.business.database;

final class InsertTask implements Runnable {
    final EntityDao owner;
    final Object entity;
    final DataListener listener;

    InsertTask(EntityDao dao, Object entity, DataListener dataListener) {
        this.owner = dao;
        this.entity = entity;
        this.listener = dataListener;
    }

    public final void run() {
        boolean result = owner.insert(entity);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(result);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, result));
            }
        }
    }
}
