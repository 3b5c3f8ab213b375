/*
 * Posted by ChatPanel.onWindowShown. When run, it sends event 26 through the panel's dispatcher
 * with an empty message and then recycles that message.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.base.event.EventMessage;

final class DelayedEventRunnable implements Runnable {

    final ChatPanel owner;

    DelayedEventRunnable(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventMessage message = EventMessage.obtain();
        owner.eventDispatcher.handleEvent(26, message, null);
        message.recycle();
    }
}
