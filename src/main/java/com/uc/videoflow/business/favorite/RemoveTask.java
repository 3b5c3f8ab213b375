/*
 * Deletes one favorite by id on the worker, removes the id from the cache only when a row was
 * deleted, and posts the result to the main thread.
 */
package com.uc.videoflow.business.favorite;

import com.uc.videoflow.business.favorite.Callbacks.Callback;

final class RemoveTask implements Runnable {
    final Callback callback;
    final String favId;
    final FavoriteManager manager;

    RemoveTask(FavoriteManager favoriteManager, String favId, Callback callback) {
        this.manager = favoriteManager;
        this.favId = favId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The id is quote-escaped into a literal; an id with no stored row deletes nothing and
        // reports false.
        boolean deleteWhere = this.manager.daoHolder.dao.deleteWhere(String.format("%s = '%s'", new Object[]{"fav_id", CursorUtils.escapeSql(this.favId)}));
        if (deleteWhere) {
            this.manager.idCache.remove(this.favId);
        }
        FavoriteManager.postResult(this.manager, deleteWhere, null, this.callback);
    }
}
