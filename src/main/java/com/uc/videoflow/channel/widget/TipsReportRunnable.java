/*
 * Sends event 38 with the banner's mType under TIPS_TYPE to the banner's listener, then recycles
 * the message; mType is read when the runnable runs, not when the click happened.
 */
package com.uc.videoflow.channel.widget;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class TipsReportRunnable implements Runnable {

    final TipsClickListener clickListener;

    TipsReportRunnable(TipsClickListener n) {
        clickListener = n;

    }

    @Override
    public final void run() {
        EventMessage message = EventMessage.obtain()
                .put(EventKeys.TIPS_TYPE, clickListener.owner.mType);
        clickListener.owner.eventListener.onEvent(38, message, null);
        message.recycle();

    }
}
