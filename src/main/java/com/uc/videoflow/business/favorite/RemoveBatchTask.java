/*
 * Deletes several favorites in one statement on the worker, removes their ids from the cache when
 * any row was deleted, and posts the outcome to the main thread.
 */
package com.uc.videoflow.business.favorite;

import com.uc.videoflow.business.favorite.Callbacks.Callback;

import java.util.List;

public final class RemoveBatchTask implements Runnable {
    final Callback callback;
    final List favIds;
    final FavoriteManager manager;

    public RemoveBatchTask(FavoriteManager favoriteManager, List list, Callback callback) {
        this.manager = favoriteManager;
        this.favIds = list;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean deleted;
        DaoHolder daoHolder = this.manager.daoHolder;
        List<String> list = this.favIds;
        FavoriteDao favoriteDao = daoHolder.dao;
        // A null or empty list skips the database and reports false.
        if (list == null || list.isEmpty()) {
            deleted = false;
        } else {
            // Builds a chain of quoted equality tests joined by or; for example, ids a and b give
            // fav_id = 'a'  or fav_id = 'b' .
            StringBuilder stringBuilder = new StringBuilder(String.format("%s = '%s' ", new Object[]{"fav_id", CursorUtils.escapeSql(list.get(0))}));
            for (int i = 1; i < list.size(); i++) {
                stringBuilder.append(" or ").append(String.format("%s = '%s' ", new Object[]{"fav_id", CursorUtils.escapeSql(list.get(i))}));
            }
            deleted = favoriteDao.deleteWhere(stringBuilder.toString());
        }
        // Success means at least one row was deleted, yet every listed id is then removed from the
        // cache, including ids that had no stored row.
        if (deleted) {
            for (String favId : (List<String>) this.favIds) {
                this.manager.idCache.remove(favId);
            }
        }
        FavoriteManager.postResult(this.manager, deleted, null, this.callback);
    }
}
