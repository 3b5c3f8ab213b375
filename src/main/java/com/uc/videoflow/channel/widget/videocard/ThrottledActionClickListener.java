/*
 * Sends command 138 for a VideoWidget card, but drops clicks that come less than a second after
 * the last accepted one. The last accepted time is the static VideoWidget.sLastShowTime, so one
 * accepted click throttles the listeners of every card. An accepted click notifies
 * VideoWidget.notifyThrottledClick, sends the item, card view, player-view flag and item URL, and
 * clears playerHolder.videoId.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

/**
 * 节流点击监听器 1s内点击丢弃，监听 点击事件
 *
 */
final class ThrottledActionClickListener implements View.OnClickListener {

    final VideoWidget card;

    ThrottledActionClickListener(VideoWidget card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: after a click accepted at 10000 ms, a click at 10999 ms is dropped and a click
        // at 11000 ms is accepted.
        if (now - VideoWidget.sLastShowTime >= 1000) {// 1s 内点击都会被丢弃
            VideoWidget.notifyThrottledClick(card);
            VideoWidget.sLastShowTime = now;

            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.CARD_ITEM, card.cardItem);
            message.put(EventKeys.PLAYER, card.videoCardView);
            message.put(EventKeys.HAS_PLAYER_VIEW, card.videoCardView.hasPlayerView());
            message.put(EventKeys.URL, ((ContentItem) card.cardItem).getUrl());
            card.handleCommand(138, message, null);
            message.recycle();

            card.playerHolder.videoId = "";
        }
    }
}
