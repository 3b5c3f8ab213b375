/*
 * Second stage of the pull-refresh guide chain. When the pull ends, it sets the overlay to
 * RELEASED and, over 600 ms with deceleration, runs progress from 0 to 1. This bends the line into
 * a curve and raises its end by 48 dp, while the guide image and text move back up from 110 dp to
 * 60 dp. The bounce stage follows.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.uc.base.util.temp.ThemeUtil;

final class ReleaseEndListener extends AnimatorListenerAdapter {
    final PullRefreshView owner;

    ReleaseEndListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationEnd(Animator animator) {
        owner.state = PullRefreshView.AnimState.RELEASED;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new CurveUpdateListener(owner));
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(owner.guideImage, "TranslationY", ThemeUtil.dipToPixel(110f), ThemeUtil.dipToPixel(60f));
        ObjectAnimator textAnimator2 = ObjectAnimator.ofFloat(owner.guideText, "TranslationY", ThemeUtil.dipToPixel(110f), ThemeUtil.dipToPixel(60f));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(textAnimator, textAnimator2, valueAnimator);
        animatorSet.addListener(new BounceEndListener(owner));
        animatorSet.start();
    }
}
