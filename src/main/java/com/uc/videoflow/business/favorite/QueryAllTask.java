/*
 * Loads every favorite on the worker and posts the list to the main thread; success is always
 * true, so a failed query shows up only as an empty or shorter list.
 */
package com.uc.videoflow.business.favorite;

import com.uc.videoflow.business.favorite.Callbacks.Callback;


final class QueryAllTask implements Runnable {
    final Callback callback;
    final FavoriteManager manager;

    QueryAllTask(FavoriteManager favoriteManager, Callback callback) {
        this.manager = favoriteManager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FavoriteManager.postResult(this.manager, true, this.manager.daoHolder.dao.queryAll(), this.callback);
    }
}
