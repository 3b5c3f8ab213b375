/*
 * Starts playback for a VideoCardView when its play button is clicked. It first registers the
 * card's cover with PlayerState for playback and progress updates and records the card's id and
 * item on VideoPlayManager. It then sends command 103 to the card in a pooled message holding the
 * page id, channel id, player view, item, duration, player 1, video id and play type 0. The
 * message is recycled before the request is reported to PlayTracker.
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
 * 播放事件转发监听器
 *
 */
final class VideoPlayClickListener implements View.OnClickListener {
    final VideoCardView owner;
    final String pageId;
    final String channelId;

    VideoPlayClickListener(VideoCardView owner, String pageId, String channelId) {
        this.owner = owner;
        this.pageId = pageId;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(View v) {
        // 添加解耦监听
        PlayerState.getInstance().addPlaybackListener(owner.coverView);
        PlayerState.getInstance().addProgressListener(owner.coverView);

        VideoPlayManager.getInstance().lastUrl = owner.currentId;
        // The video id comes from the item's video info when the item is a ContentItem, and falls
        // back to currentId otherwise.
        ContentItem content = (owner.cardItem instanceof ContentItem) ? (ContentItem) owner.cardItem : null;
        VideoPlayManager.getInstance().currentVideo = owner.cardItem;
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.PAGE_ID, pageId);
        message.put(EventKeys.CHANNEL_ID, channelId);
        message.put(EventKeys.VIDEO_VIEW, owner.videoView);
        message.put(EventKeys.CARD_ITEM, owner.cardItem);
        message.put(EventKeys.DURATION, owner.cardItem.getDuration());
        message.put(EventKeys.PLAYER, 1);
        if (content != null) {
            message.put(EventKeys.VIDEO_ID, content.getVideoInfo().getVideoId());
        } else {
            message.put(EventKeys.VIDEO_ID, owner.currentId);
        }
        message.put(EventKeys.PLAY_TYPE, 0);
        owner.handleCommand(103, message, null);
        message.recycle();
        PlayTracker.onPlayRequested();
    }
}
