/*
 * Forwards the start of each touch on the container to its page callback as event 9, and reports
 * the touch as handled only for that down action.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听
 */
final class DownTouchListener implements View.OnTouchListener {
    /**
     * Container whose page callback receives the down event.
     */
    final SubscribeContainerView outer;

    DownTouchListener(SubscribeContainerView container) {
        this.outer = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean processed = false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            processed = true;
        	SubscribeContainerView container = DownTouchListener.this.outer;
            container.pageCallback.onEvent(9, null, null);
        }
        return processed;
    }
}
