/*
 * Runs one add on the worker: it saves the item through the shared DAO, puts the item's id into
 * the manager's id cache only when the save reports success, then posts the outcome with a null
 * result to the main-thread handler.
 */
package com.uc.videoflow.business.favorite;

import com.uc.videoflow.business.favorite.Callbacks.Callback;

final class AddTask implements Runnable {
    final Callback callback;
    final FavoriteItem item;
    final FavoriteManager manager;

    AddTask(FavoriteManager favoriteManager, FavoriteItem favoriteItem, Callback callback) {
        this.manager = favoriteManager;
        this.item = favoriteItem;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean save = this.manager.daoHolder.dao.save(this.item);
        if (save) {
            this.manager.idCache.add(this.item.data.id);
        }
        FavoriteManager.postResult(this.manager, save, null, this.callback);
    }
}
