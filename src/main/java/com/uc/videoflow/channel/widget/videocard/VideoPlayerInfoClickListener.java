/*
 * On click, sends command 101 to the owner's eventDispatcher. The message carries the item given
 * at construction, the clicked view's visible rectangle in global coordinates and the owner as
 * source view. The click is ignored while eventDispatcher is null, and the pooled message is
 * recycled once the command returns.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.graphics.Rect;
import android.view.View;

import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class VideoPlayerInfoClickListener implements View.OnClickListener {
    final VideoPlayerCardView owner;
    final BaseItem videoItem;

    VideoPlayerInfoClickListener(VideoPlayerCardView owner, BaseItem videoItem) {
        this.owner = owner;
        this.videoItem = videoItem;
    }

    @Override
    public final void onClick(View v) {
        if (owner.eventDispatcher != null) {
            Rect spreadFrom = new Rect();
            v.getGlobalVisibleRect(spreadFrom);

            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.CARD_ITEM, videoItem);
            message.put(EventKeys.VIEW_RECT, spreadFrom);
            message.put(EventKeys.SOURCE_VIEW, owner);
            owner.eventDispatcher.handleCommand(101, message, null);
            message.recycle();
        }
    }
}
