package com.uc.videoflow.channel.widget.base;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

/**
 * Click on a card's download button: sends event 124 with the card's item, which pauses, resumes,
 * opens, retries or starts the download.
 */
public final class DownloadClickListener implements View.OnClickListener {
    final DownloadProgressView progressView;
    final BaseCardView card;

    public DownloadClickListener(DownloadProgressView progressView, BaseCardView card) {
        this.progressView = progressView;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        if (card.eventListener == null || card.card == null) {
            return;
        }
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.CARD_ITEM, card.card);
        card.eventListener.onEvent(124, message, null);
        message.recycle();
    }
}
