package com.uc.videoflow.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final NoInterestAnimView view;
    final View target;
    final float distance;

    ViewFadeUpdater(NoInterestAnimView view, View target, float distance) {
        this.view = view;
        this.target = target;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        // The target sits distance*(1-fraction) above its place with alpha fraction. For example, distance 45 at
        // fraction 1/3 gives -30 px and alpha 0.33.
        final float translate = -distance * (1 - fraction);
        target.setAlpha(fraction);
        target.setTranslationY(translate);
        view.invalidate();
    }
}
