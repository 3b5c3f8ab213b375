/*
 * Forwards a result to the inner callback first, then notifies every registered listener when the
 * operation succeeded, the same pattern the add wrapper follows.
 */
package com.uc.videoflow.business.favorite;

import com.uc.videoflow.business.favorite.Callbacks.Callback;

public final class ReloadCallback implements Callback {
    final Favorites favorites;
    final Callback callback;

    public ReloadCallback(Favorites favorites, Callback callback) {
        this.favorites = favorites;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, Object result) {
        if (this.callback != null) {
            this.callback.onResult(success, result);
        }
        if (success) {
            Favorites.notifyListeners();
        }
    }
}
