/*
 * Toggles the favorite state of a VideoWidget card's item. A user who is not logged in is sent to
 * login, and the card is flagged with autoSubscribe. Otherwise the favorited flag of the card view
 * decides between removing the item by its id and adding a FavoriteItem built from its video info.
 * The outcome arrives later in FavoriteAddCallback or FavoriteDeleteCallback, which update the
 * view.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

import com.uc.base.util.text.StringUtils;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.favorite.FavoriteItem;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.shape.DrawableUtils;

/**
 * 卡片收藏事件转发监听器
 *
 */
final class FavoriteClickListener implements View.OnClickListener {
    final VideoWidget card;

    FavoriteClickListener(VideoWidget card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        if (card.cardItem == null) {
            return;
        }
        if (!AccountService.getInstance().isLoggedIn()) {
            VideoPlayManager.getInstance().sendPrevious();
            FrameworkManager.getInstance().sendMessage(MessageIds.OPEN_LOGIN);
            // This flag stays true until a later click made while logged in clears it below.
            card.autoSubscribe = true;
        } else {
            ContentItem content = (ContentItem) card.cardItem;
            if (card.videoCardView.favorited) {
                // Removal is requested only when the video info holds a non-empty favoriteId;
                // otherwise the click just clears autoSubscribe.
                if (content != null && !StringUtils.isEmpty(content.getVideoInfo().favoriteId)) {
                    Favorites.removeFavorite(content.getId(), new FavoriteDeleteCallback(this));
                }
            } else {
                FavoriteItem item = FavoriteItem.fromData(content.getVideoInfo());
                item.setDaoliuType(content.getVideoInfo().daoliuType);
                if (item.data.url != null) {
                    item.setUrl(DrawableUtils.disableVideoAndCommentFlags(item.data.url));
                }
                Favorites.addFavorite(item, new FavoriteAddCallback(this));
            }
            card.autoSubscribe = false;
        }
    }
}
