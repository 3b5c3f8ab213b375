/*
 * Receives the result of a remove-favorite request made by FavoriteClickListener. On success it
 * clears the card view's favorite state and sends command 122 to the card, and on failure it shows
 * the delete-failed tip. Unlike the add path, it plays no button animation.
 */
package com.uc.videoflow.channel.widget.videocard;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteDeleteCallback implements Callbacks.Callback {
    final FavoriteClickListener favoriteClick;

    FavoriteDeleteCallback(FavoriteClickListener favoriteClick) {
        this.favoriteClick = favoriteClick;
    }

    @Override
    public final void onResult(boolean result, Object data) {
        if (result) {
            favoriteClick.card.videoCardView.setFavorite(false);
            favoriteClick.card.handleCommand(122, null, null);
        } else {
            TipManager.getInstance().show(ThemeUtil.getStringById(R.string.favorite_delete_tips_fail), 0);
        }
    }
}
