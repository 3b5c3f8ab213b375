/*
 * Reports a fixed list of selected items to a FavoritePage's callback once an animation stops, as
 * action 41 with the list under EventKeys.ITEM_LIST. The end and cancel callbacks run the same
 * guarded send, and the shared delivered flag makes whichever fires first the only one that sends.
 */
package com.uc.videoflow.business.favorite.list;

import android.animation.Animator;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

import java.util.List;

final class AnimationEndListener implements Animator.AnimatorListener {
    final List selectedItems;
    final FavoritePage page;
    /**
     * Set on the first send, so a cancel followed by an end, which Android animators emit on
     * cancel(), does not report the list twice.
     */
    private boolean delivered;

    AnimationEndListener(FavoritePage page, List selectedItems) {
        this.page = page;
        this.selectedItems = selectedItems;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!this.delivered && this.page.callback != null && this.selectedItems != null) {
            this.delivered = true;
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.ITEM_LIST, this.selectedItems);
            this.page.callback.handleAction(41, message, null);
            // The message is recycled as soon as the synchronous call returns, so the callback has
            // to copy anything it needs from it.
            message.recycle();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (!this.delivered && this.page.callback != null && this.selectedItems != null) {
            this.delivered = true;
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.ITEM_LIST, this.selectedItems);
            this.page.callback.handleAction(41, message, null);
            message.recycle();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
