/*
 * Copies each frame's animated value onto the owner's weather tip as its alpha and redraws the
 * tip.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

final class TipAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherPullListView owner;

    TipAlphaUpdateListener(WeatherPullListView view) {
        this.owner = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a Float-valued animator, such as one from ofFloat.
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        this.owner.weatherTipView.setAlpha(alpha);
        this.owner.weatherTipView.invalidate();
    }
}
