/*
 * Handles the result of removing one favorite from its context menu. On success it animates the
 * item view out over 350 ms on an accelerate-decelerate curve, and a FavoriteRemoveListener drops
 * the item from the page's list once the animation ends. On failure the view and the list are left
 * as they were.
 */
package com.uc.videoflow.business.favorite2;

import android.animation.Animator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.videoflow.business.favorite.Callbacks;
import com.uc.videoflow.business.favorite.list.FavoriteItemView;
import com.uc.videoflow.channel.action.AnimationUtil;

final class FavoriteRemoveCallback implements Callbacks.Callback {
    final FavoriteWindow owner;
    final FavoriteItemView favoriteItem;

    FavoriteRemoveCallback(FavoriteWindow window, FavoriteItemView favoriteItemView) {
        owner = window;
        favoriteItem = favoriteItemView;
    }

    @Override public final void onResult(boolean success, Object data) {
        if (success) {
            FavoriteWindow window = owner;
            FavoriteItemView item = favoriteItem;
            Animator anim = AnimationUtil.createRemoveAnimator(item, 350L);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addListener(new FavoriteRemoveListener(window, item));
            anim.start();
        }
    }
}
