/*
 * Adds a PullRefreshView to the ChannelView, stores it in the view's indicator field and sets its
 * state to START. It then runs a 600 ms eased animation from 0 to 1. AlphaUpdateListener receives
 * each frame and ShowAnimEndListener the end.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

import com.uc.framework.ui.fade.easing.EaseInOutQuart;

public final class IndicatorInitTask implements Runnable {
    final ChannelView channelView;

    public IndicatorInitTask(ChannelView v) {
        channelView = v;
    }

    @Override
    public final void run() {
        channelView.indicator = new PullRefreshView(channelView.getContext());
        channelView.addView(channelView.indicator);
        final PullRefreshView indicator = channelView.indicator;
        indicator.state = PullRefreshView.AnimState.START;
        ValueAnimator anim = new ValueAnimator();
        anim.setDuration(600);
        anim.setInterpolator(new EaseInOutQuart());
        anim.setFloatValues(new float[]{0.0f, 1.0f});
        anim.addUpdateListener(new AlphaUpdateListener(indicator));
        anim.addListener(new ShowAnimEndListener(indicator));
        anim.start();
    }
}
