/*
 * Empties the DAO's table on the executing thread, then, if a listener is set, delivers null as
 * the result either directly or through the DAO's callback executor.
 */
package com.uc.videoflow.business.database;

final class ClearTableTask implements Runnable {
    final EntityDao owner;
    final DataListener listener;

    ClearTableTask(EntityDao dao, DataListener listener) {
        this.owner = dao;
        this.listener = listener;
    }

    public final void run() {
        owner.clearTable();
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(null);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, null));
            }
        }
    }
}
