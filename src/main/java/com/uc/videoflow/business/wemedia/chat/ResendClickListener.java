/*
 * Turns a tap on the failure icon into event 40, which carries the failed message under
 * EventKeys.CHAT_MESSAGE through the bubble view's dispatcher.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.view.View;

import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.model.ChatMessage;

final class ResendClickListener implements View.OnClickListener {
    final ChatBubbleView bubbleView;
    final ChatMessage message;

    ResendClickListener(ChatBubbleView bubbleView, ChatMessage message) {
        this.bubbleView = bubbleView;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        EventMessage message1 = EventMessage.obtain();
        message1.put(EventKeys.CHAT_MESSAGE, this.message);
        bubbleView.eventDispatcher.dispatch(40, message1, null);
        // The pooled message is recycled as soon as dispatch returns, so handlers must read it
        // during the call.
        message1.recycle();
    }
}
