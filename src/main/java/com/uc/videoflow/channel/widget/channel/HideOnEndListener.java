/*
 * Animator listener that hides the list view's weather tip when an animation ends, ignoring start,
 * repeat and cancel. Android follows a cancel with onAnimationEnd, so a cancelled animation hides
 * the tip too.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;

final class HideOnEndListener implements Animator.AnimatorListener {
    final WeatherPullListView listView;

    HideOnEndListener(WeatherPullListView weatherPullListView) {
        this.listView = weatherPullListView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.listView.weatherTipView.setVisibility(8);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
