/*
 * ScrollView that leaves mostly horizontal drags to its children by not intercepting them.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class ScrollGuardView extends ScrollView {
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public ScrollGuardView(Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts its totals at zero.
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                // Totals add absolute steps, so back-and-forth motion still counts. Example: steps
                // (10, 3) then (2, 8) give totals 12 and 11, so horizontal wins and the child
                // keeps the event.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                if (totalDx > totalDy) {
                    return false; // 当在水平方向滑动时，不干涉
                }
                break;
            default:
                break;
        }
        // Mostly vertical moves and all other actions fall through to ScrollView's own intercept
        // logic.
        return super.onInterceptTouchEvent(ev);
    }
}
