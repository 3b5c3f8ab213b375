/*
 * Sends a tap on a hot-word chip to the chip's listener as event 390, carrying the chip's HotWord
 * and position.
 */
package com.uc.videoflow.business.search.hotword;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class HotWordClickListener implements View.OnClickListener {
    final HotWordItemView view;

    HotWordClickListener(HotWordItemView hotWordItemView) {
        this.view = hotWordItemView;
    }

    @Override
    public final void onClick(View view) {
        // A chip with no HotWord bound ignores taps. The message is recycled as soon as
        // handleEvent returns.
        if (this.view.hotWord != null) {
            EventMessage obtain = EventMessage.obtain();
            obtain.put(EventKeys.HOT_WORD, this.view.hotWord);
            obtain.put(EventKeys.POSITION, Integer.valueOf(this.view.position));
            this.view.listener.handleEvent(390, obtain, null);
            obtain.recycle();
        }
    }
}
