/*
 * On a successful add that came from a sync message, runs the window's post-add flow with no
 * article, so only the first-time guide dialog or the added tip can appear.
 */
package com.uc.videoflow.business.favorite2;

import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteSyncCallback implements Callbacks.Callback {
    final FavoriteWindow owner;
    FavoriteSyncCallback(FavoriteWindow window) {
        owner = window;
    }

    @Override public final void onResult(boolean success, Object data) {
        if (success) {
            owner.onFavoriteAdded(null);
        }
    }
}
