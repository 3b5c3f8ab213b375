/*
 * Finishes a single-item removal after its exit animation: it finds the view's FavoriteItem in the
 * page's item list, removes it, refreshes the adapter, and shows the empty view once the list
 * becomes empty. A null or empty list, or an item that is not in the list, leaves the page
 * unchanged.
 */
package com.uc.videoflow.business.favorite2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.videoflow.business.favorite.FavoriteItem;
import com.uc.videoflow.business.favorite.list.FavoriteItemView;
import com.uc.videoflow.business.favorite.list.FavoritePage;

final class FavoriteRemoveListener extends AnimatorListenerAdapter {
    final FavoriteWindow owner;
    final FavoriteItemView favoriteItem;

    FavoriteRemoveListener(FavoriteWindow window, FavoriteItemView item) {
        owner = window;
        favoriteItem = item;
    }

    @Override public final void onAnimationEnd(Animator animator) {
        FavoritePage page = owner.favoriteView;
        FavoriteItem item = favoriteItem.item;
        if (page.items != null && page.items.size() > 0) {
            for (int i = 0; i < page.items.size(); ++i) {
                // Compares by identity, so only the exact FavoriteItem held by the animated view
                // is removed; returning right after the removal stops at the first match, so the
                // loop never reads indexes that shifted after the removal.
                if (page.items.get(i) == item) {
                    page.items.remove(i);
                    page.adapter.notifyDataSetChanged();
                    if (page.items.size() == 0) {
                        page.showEmptyView();
                    }

                    return;
                }
            }
        }
    }
}
