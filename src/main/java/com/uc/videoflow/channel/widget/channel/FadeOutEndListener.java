/*
 * Last stage of the pull-refresh guide chain. When the bounce ends, it sets the overlay to
 * FADING_OUT and, over 800 ms with acceleration, slides the line off screen through
 * FadeUpdateListener. Meanwhile the guide image and text drop from 110 dp to 140 dp above the
 * screen bottom and fade to transparent. No listener is attached to this set, so no further stage
 * starts.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.DisplayUtil;

final class FadeOutEndListener extends AnimatorListenerAdapter {
    final PullRefreshView owner;

    FadeOutEndListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationEnd(Animator animator) {
        owner.state = PullRefreshView.AnimState.FADING_OUT;
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(1.0f, 0.0f);
        valueAnimator.addUpdateListener(new FadeUpdateListener(owner));
        // The translation starts at 110 dp, where the bounce stage left both views, so they do not
        // jump when this stage begins.
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(
                owner.guideImage,
                "TranslationY",
                DisplayUtil.dpToPx(
                        SystemUtil.appContext.getApplicationContext(), 110),
                DeviceInfo.screenHeight
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 140));
        ObjectAnimator textAnimator2 = ObjectAnimator.ofFloat(owner.guideText,
                "TranslationY", DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(),
                110), DeviceInfo.screenHeight
                - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 140));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(owner.guideImage,
                "alpha", 1f, 0.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(owner.guideText,
                "alpha", 1f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // All five animators share the set's 800 ms duration and accelerate interpolator, so the
        // slide, fade and line movement finish together.
        animatorSet.playTogether(textAnimator, textAnimator2,
                animator2, animator3, valueAnimator);
        animatorSet.start();
    }
}
