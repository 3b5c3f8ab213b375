/*
 * Animates the owner's alphaAnimator from 1.0 to 0.0 over 400 ms. The animator is created on first
 * use with a linear interpolator and its update and end listeners, so later runs reuse the same
 * instance.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

final class FadeStartTask implements Runnable {
    final WeatherPullListView owner;

    FadeStartTask(WeatherPullListView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        WeatherPullListView view = this.owner;
        if (view.alphaAnimator == null) {
            view.alphaAnimator = new ValueAnimator();
            view.alphaAnimator.setInterpolator(new LinearInterpolator());
            view.alphaAnimator.addUpdateListener(new TipAlphaUpdateListener(view));
            view.alphaAnimator.addListener(new HideOnEndListener(view));
        }
        // Values and duration are reset on each run, so a restart always goes from 1 to 0.
        view.alphaAnimator.setFloatValues(1.0f, 0.0f);
        view.alphaAnimator.setDuration(400);
        view.alphaAnimator.start();
    }
}
