/*
 * Wraps a caller's callback for an add: it forwards the result first, then, only on success, tells
 * every registered listener that favorites changed.
 */
package com.uc.videoflow.business.favorite;

import com.uc.videoflow.business.favorite.Callbacks.Callback;

final class AddCallback implements Callback {
    final Callback callback;

    AddCallback(Callback callback) {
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
