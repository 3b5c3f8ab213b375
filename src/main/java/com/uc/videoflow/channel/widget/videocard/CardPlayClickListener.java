/*
 * Starts playback of a VideoWidget card when its play control is clicked. onClick records the card
 * id and item on the VideoPlayManager singleton, then sends command 103 to the card in a pooled
 * EventMessage, which is recycled afterwards. Finally it registers the card's playerHolder with
 * PlayerState for progress updates and tags that holder with the card id.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.tracking.PlayTracker;

/**
 * 卡片播放事件转发监听器
 *
 */
final class CardPlayClickListener implements View.OnClickListener {
    final VideoWidget card;
    final String pageId;
    final String channelId;

    CardPlayClickListener(VideoWidget card, String pageId, String channelId) {
        this.card = card;
        this.pageId = pageId;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(View v) {
        VideoPlayManager.getInstance().lastUrl = card.cardId;
        VideoPlayManager.getInstance().currentVideo = card.cardItem;

        EventMessage param = EventMessage.obtain();
        param.put(EventKeys.URL, pageId);
        param.put(EventKeys.TITLE, channelId);
        param.put(EventKeys.VIEW_HOST, card.videoCardView);
        param.put(EventKeys.VIDEO_ID, ((ContentItem) card.cardItem).getVideoInfo().getVideoId());
        // Play type is 0 when the item reports a positive duration; a duration of 0 or below gives
        // 6.
        param.put(EventKeys.PLAY_TYPE, card.cardItem.getDuration() > 0 ? 0 : 6);
        param.put(EventKeys.CARD_ITEM, card.cardItem);
        card.handleCommand(103, param, null);
        PlayTracker.onPlayRequested();
        param.recycle();

        // 添加解耦监听
        PlayerState.getInstance().addProgressListener(card.playerHolder);
        card.playerHolder.videoId = card.cardId;
    }
}
