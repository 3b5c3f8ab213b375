/*
 * Carries one operation's outcome to the main-thread handler and passes it to the callback there;
 * a null callback means the result is dropped.
 */
package com.uc.videoflow.business.favorite;

import com.uc.videoflow.business.favorite.Callbacks.Callback;

final class NotifyTask implements Runnable {
    final Callback callback;
    final FavoriteManager manager;
    final Object result;
    final boolean success;

    NotifyTask(FavoriteManager favoriteManager, Callback callback, boolean success, Object result) {
        this.manager = favoriteManager;
        this.callback = callback;
        this.success = success;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onResult(this.success, this.result);
        }
    }
}
