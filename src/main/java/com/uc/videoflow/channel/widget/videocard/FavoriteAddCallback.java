/*
 * Receives the result of an add-favorite request made by FavoriteClickListener. On success it
 * animates the card's favorite button, marks the card view favorited and sends command 121 to the
 * card. On failure it shows the add-failed tip.
 */
package com.uc.videoflow.channel.widget.videocard;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteAddCallback implements Callbacks.Callback {
    final FavoriteClickListener favoriteClick;

    FavoriteAddCallback(FavoriteClickListener favoriteClick) {
        this.favoriteClick = favoriteClick;
    }

    @Override
    public final void onResult(boolean result, Object data) {
        if (result) {
            favoriteClick.card.videoCardView.favoriteButton.playAnimation();
            favoriteClick.card.videoCardView.setFavorite(true);
            favoriteClick.card.handleCommand(121, null, null);
        } else {
            TipManager.getInstance().show(ThemeUtil.getStringById(R.string.favorite_add_tips_fail), 0);
        }
    }
}
