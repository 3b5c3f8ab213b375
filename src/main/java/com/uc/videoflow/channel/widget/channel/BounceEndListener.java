/*
 * Third stage of the pull-refresh guide chain. When the release animation ends, it sets the
 * overlay to BOUNCING. For 1200 ms under a bounce interpolator, it runs progress from 1 back to 0
 * while the guide image and text move down from 60 dp to 110 dp. It then hands over to the
 * fade-out stage.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.BounceInterpolator;

import com.uc.base.util.temp.ThemeUtil;

final class BounceEndListener extends AnimatorListenerAdapter {
    final PullRefreshView owner;

    BounceEndListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationEnd(Animator animator) {
        owner.state = PullRefreshView.AnimState.BOUNCING;
        // Running progress from 1 to 0 lets the curve's end slide back down and its bend flatten
        // into a straight line.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.addUpdateListener(new FallUpdateListener(owner));
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(owner.guideImage,
                "TranslationY", ThemeUtil.dipToPixel(60f),
                ThemeUtil.dipToPixel(110f));

        ObjectAnimator textAnimator2 = ObjectAnimator.ofFloat(owner.guideText,
                "TranslationY", ThemeUtil.dipToPixel(60f),
                ThemeUtil.dipToPixel(110f));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(textAnimator, textAnimator2,
                valueAnimator);
        animatorSet.addListener(new FadeOutEndListener(owner));
        animatorSet.start();
    }
}
