/*
 * Click handler for HumorousVideoCard's video container. It returns early when no item has been
 * bound. Otherwise it sends event 118 with the play url, the title, the container as media host
 * and the item id in a pooled message, then reads KEY_UPDATE_PANEL from the reply.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.VideoPlayManager;

final class VideoClickListener implements View.OnClickListener {
    final HumorousVideoCard owner;

    VideoClickListener(HumorousVideoCard owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.cardData == null || !(owner.cardData instanceof ContentItem))
            return;

        ContentItem item = (ContentItem) owner.cardData;
        EventMessage msgSend = EventMessage.obtain();
        msgSend.put(EventKeys.KEY_PLAY_URL, item.getMedia().getPlayUrl());
        msgSend.put(EventKeys.KEY_TITLE, item.getArticle().title);
        msgSend.put(EventKeys.KEY_MEDIA_HOST, owner.videoContainer);
        msgSend.put(EventKeys.KEY_ID, item.getId());

        EventMessage retMsg = EventMessage.obtain();
        owner.sendEvent(118, msgSend, retMsg);
        // msgSend is recycled as soon as sendEvent returns; retMsg is read first and recycled
        // last.
        msgSend.recycle();

        // The reply must hold a Boolean under KEY_UPDATE_PANEL, since it is cast and unboxed. When
        // it is false, this item becomes VideoPlayManager's lastUrl and currentVideo. When it is
        // true, the container's detachView runs.
        boolean shouldUpdatePanel = (Boolean)retMsg.get(EventKeys.KEY_UPDATE_PANEL);
        if (!shouldUpdatePanel) {
            VideoPlayManager.getInstance().lastUrl = item.getMedia().getUrl();
            VideoPlayManager.getInstance().currentVideo = owner.cardData;
        } else {
            owner.videoContainer.detachView();
        }
        retMsg.recycle();
    }
}
