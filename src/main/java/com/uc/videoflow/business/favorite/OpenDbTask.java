/*
 * Opens the favorite database once for a DAO holder. It asserts that it runs on the scheduler's
 * worker looper, does nothing if db is already set, and otherwise opens a writable database and
 * makes sure the table exists. A thrown failure leaves db unset and is reported through
 * UCAssert.fail.
 */
package com.uc.videoflow.business.favorite;

import android.os.Looper;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.assistant.UCAssert;

final class OpenDbTask implements Runnable {
    final DaoHolder holder;

    OpenDbTask(DaoHolder daoHolder) {
        this.holder = daoHolder;
    }

    @Override
    public final void run() {
        DaoHolder daoHolder = this.holder;
        UCAssert.mustOk(Looper.myLooper() == TaskScheduler.getWorkerLooper());
        FavoriteDao favoriteDao = daoHolder.dao;
        if (favoriteDao.db == null) {
            try {
                favoriteDao.dbHelper = new FavoriteDbHelper();
                favoriteDao.db = favoriteDao.dbHelper.getWritableDatabase();
                FavoriteDbHelper.createTable(favoriteDao.db, favoriteDao.tableName);
            } catch (Throwable unused) {
                UCAssert.fail();
            }
        }
    }
}
