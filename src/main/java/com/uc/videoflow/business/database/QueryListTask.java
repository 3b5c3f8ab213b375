/*
 * Runs EntityDao.queryList with the given columns and key values on the executing thread and
 * forwards the list, null for no match or failure, to an optional listener, directly or through a
 * CallbackTask when the DAO has a callback executor.
 */
package com.uc.videoflow.business.database;

import java.util.List;

final class QueryListTask implements Runnable {
    final EntityDao owner;
    final ArticleEventType[] columns;
    final String[] values;
    final DataListener listener;

    QueryListTask(EntityDao dao, ArticleEventType[] columnTypeArr, String[] values, DataListener dataListener) {
        this.owner = dao;
        this.columns = columnTypeArr;
        this.values = values;
        this.listener = dataListener;
    }

    public final void run() {
        List resultList = owner.queryList(columns, values);
        if (listener != null) {
            if (owner.callbackExecutor == null) {
                listener.onResult(resultList);
            } else {
                owner.callbackExecutor.execute(new CallbackTask(owner, listener, resultList));
            }
        }
    }
}
