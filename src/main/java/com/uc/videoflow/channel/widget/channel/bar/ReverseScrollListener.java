/*
 * Animator update step that pulls the panel up by the animated value through its top margin and
 * scrolls scrollView to the value minus the offset. Example: offset 100 and value 40 give a margin
 * of -40 and a scroll of -60.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

public final class ReverseScrollListener implements ValueAnimator.AnimatorUpdateListener {

    final ChannelPanel panel;
    final int offset;

    public ReverseScrollListener(ChannelPanel panel, int offset) {
        this.panel = panel;
        this.offset = offset;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int animVal = ((Integer)animation.getAnimatedValue()).intValue();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)panel.getLayoutParams();
        params.topMargin = (-animVal);
        panel.setLayoutParams(params);
        panel.scrollView.scrollTo(0, -offset + animVal);
    }
}
