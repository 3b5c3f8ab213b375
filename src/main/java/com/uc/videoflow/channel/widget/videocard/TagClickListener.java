/*
 * Click handler for one tag chip on a video card. Each click copies the tag's title, URL and two
 * extra strings plus the card's item id into a pooled EventMessage, sends it to the owning
 * VideoWidget as command 369, reports a card click of type 0 for the card's channel, and then
 * recycles the message.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;

final class TagClickListener implements View.OnClickListener {
    final String tagTitle;
    final String tagUrl;
    final String tagExtraA;
    final String tagExtraB;
    final ContentItem card;
    final VideoWidget videoWidget;

    TagClickListener(VideoWidget videoWidget, String tagTitle, String tagUrl, String tagExtraA, String tagExtraB, ContentItem card) {
        this.videoWidget = videoWidget;
        this.tagTitle = tagTitle;
        this.tagUrl = tagUrl;
        this.tagExtraA = tagExtraA;
        this.tagExtraB = tagExtraB;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        EventMessage em = EventMessage.obtain();
        em.put(EventKeys.KEY_TAG_NAME, this.tagTitle);
        em.put(EventKeys.KEY_URL, this.tagUrl);
        em.put(EventKeys.KEY_TAG_EXTRA_INFO, this.tagExtraA);
        em.put(EventKeys.KEY_TAG_EXTRA_PARAM, this.tagExtraB);
        em.put(EventKeys.KEY_ITEM_ID, this.card.getContent().getItemId());
        this.videoWidget.handleCommand(369, em, null);

        VideoFlowStat.getInstance();
        // The author listener reports type 2, so the two click sources stay distinct. The message
        // is recycled only after the command and the stat call have run.
        VideoFlowStat.reportCardClick(0, this.card.channelId);
        em.recycle();
    }
}
