/*
 * Click handler for a card's author entry. Each click packs the content's author id, name and
 * avatar URL into a Bundle under KEY_AUTHOR_INFO, sends it to the owning VideoWidget as command
 * 381, reports a card click of type 2 for the card's channel, and then recycles the pooled
 * message.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.os.Bundle;
import android.view.View;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;

final class AuthorClickListener implements View.OnClickListener {
    final ContentItem card;
    final VideoWidget videoWidget;

    AuthorClickListener(VideoWidget videoWidget, ContentItem card) {
        this.videoWidget = videoWidget;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        EventMessage em = EventMessage.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("wm_id", this.card.getContent().authorId);
        bundle.putString("name", this.card.getContent().authorName);
        bundle.putString("avatar_url", this.card.getContent().authorAvatarUrl);
        em.put(EventKeys.KEY_AUTHOR_INFO, bundle);
        this.videoWidget.handleCommand(381, em, null);

        VideoFlowStat.getInstance();
        VideoFlowStat.reportCardClick(2, this.card.channelId);
        em.recycle();
    }
}
