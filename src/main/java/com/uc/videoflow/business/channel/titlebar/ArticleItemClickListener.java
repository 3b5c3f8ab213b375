/*
 * Routes taps on rows of the home view's list. A tap on the footer asks the host's action handler
 * for another page of the channel. A tap on an article row packs that article's fields into a
 * pooled event message, hands it on, then bumps the guide skip count for the current media name.
 * The touch flag, follow and end-of-data flags, channel id and handler used here are all fields of
 * the host view.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.view.View;
import android.widget.AdapterView;

import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.newuserguide.GuideStatistics;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.model.ArticleItem;
import com.uc.videoflow.business.wemedia.model.VideoMeta;
import com.uc.videoflow.business.overlay.item.ImageTextItemView;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final WeMediaHomeView host;

    ArticleItemClickListener(WeMediaHomeView host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored while the host's touching flag is set.
        if (host.isTouching) {
            return;
        }

        if (view instanceof WeMediaHomeView.FooterView) {
            // More rows are requested only for a followed account that still has pages. For
            // unfollowed accounts the adapter caps the list at ten rows instead.
            if (host.isFollowed && !host.noMoreData) {
                EventMessage event = EventMessage.obtain();
                event.put(com.uc.videoflow.base.event.EventKeys.CHANNEL_ID, host.channelId);
                host.actionHandler.handleEvent(61, event, null);
                // Messages come from a pool via obtain, so each one is recycled after the handler
                // call returns.
                event.recycle();
            }
        } else if (view instanceof ImageTextItemView) {
            // The adapter rebinds the row's ArticleItem as the view tag on every getView, so a
            // recycled row still yields the item it currently shows.
            ArticleItem item = (ArticleItem) view.getTag();

            EventMessage eventMessage = EventMessage.obtain();
            eventMessage.put(EventKeys.ARTICLE_ID, item.articleId);
            eventMessage.put(EventKeys.TITLE, item.title);
            // The adapter sets each row's view id to its adapter position, so the id carries the
            // row position.
            eventMessage.put(EventKeys.POSITION, view.getId());
            eventMessage.put(EventKeys.IMAGE_URL, item.imageUrl);
            // The int cast drops any fractional part of the duration.
            eventMessage.put(EventKeys.DURATION, (int) ((VideoMeta) item.videoMeta).duration);
            eventMessage.put(EventKeys.ITEM_TYPE, 75);

            host.actionHandler.handleEvent(14, eventMessage, null);
            eventMessage.recycle();

            GuideStatistics.incrementSkipCount(host.wemediaName);
        }
    }
}
