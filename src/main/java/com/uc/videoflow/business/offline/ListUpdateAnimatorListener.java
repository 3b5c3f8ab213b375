/*
 * Animation callback that, on end or cancel, hands a fixed list of items to the panel's listener.
 * The list goes out as event 41 under EventKeys.ITEM_LIST, and the callback then refreshes the
 * panel's storage text.
 */
package com.uc.videoflow.business.offline;

import android.animation.Animator;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

import java.util.List;

final class ListUpdateAnimatorListener implements Animator.AnimatorListener {

    final OfflineCachePanel panel;
    final List<Object> items;
    /**
     * Set on first delivery, so an end after a cancel, or a second end, sends the event only once.
     */
    private boolean delivered;

    ListUpdateAnimatorListener(OfflineCachePanel panel, List<Object> items) {
        this.panel = panel;
        this.items = items;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!delivered && panel.listener != null && items != null) {
            delivered = true;
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.ITEM_LIST, items);
            panel.listener.handleEvent(41, msg, null);
            // The message is recycled only after handleEvent returns, so the listener must not
            // keep it.
            msg.recycle();
            panel.updateStorageInfo();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Cancel delivers the same way as end, so an interrupted slide still hands over the
        // selection.
        if (!delivered && panel.listener != null && items != null) {
            delivered = true;
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.ITEM_LIST, items);
            panel.listener.handleEvent(41, msg, null);
            msg.recycle();
            panel.updateStorageInfo();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

}
