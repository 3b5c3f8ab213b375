/*
 * Receives the result of loading all favorites and hands it to the window while its page exists.
 * The success flag is ignored: non-null data is cast to the list, and null clears the list and
 * shows the empty view.
 */
package com.uc.videoflow.business.favorite2;

import com.uc.videoflow.business.favorite.Callbacks;

import java.util.List;

final class FavoriteListCallback implements Callbacks.Callback {
    final FavoriteWindow owner;
    FavoriteListCallback(FavoriteWindow window) {
        owner = window;
    }
    @Override public final void onResult(boolean success, Object data) {
        if(owner.getFavoriteView()!=null) {
            if (data != null) {
                owner.updateFavoriteList((List) data);
            } else {
                owner.updateFavoriteList(null);
                owner.getFavoriteView().showEmptyView();
            }
        }
    }
}
