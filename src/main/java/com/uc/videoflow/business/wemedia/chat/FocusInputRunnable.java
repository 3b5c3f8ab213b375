/*
 * Posted by KeyboardLayoutListener 100 ms after the keyboard opens while the input is unfocused.
 * It reports the panel's visible height as event 29, then focuses the input.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;

final class FocusInputRunnable implements Runnable {

    final ChatPanel owner;

    FocusInputRunnable(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Checked again at run time because focus may have arrived during the delay, in which case
        // nothing is sent.
        if (owner.inputBox != null && !owner.inputBox.isFocused()) {
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.KEY_VISIBLE_HEIGHT, owner.visibleHeight);
            owner.eventDispatcher.handleEvent(29, message, null);
            message.recycle();
            owner.inputBox.requestFocus();
        }
    }
}
