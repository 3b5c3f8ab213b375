/*
 * Builds, without starting, a ValueAnimator from 1 to 0 that sets a view's alpha and layout height
 * on each frame; createRemoveAnimator returns the same animator.
 */
package com.uc.videoflow.channel.action;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animations for taking a card out of a list: the view fades out while its height shrinks to 0.
 */
public final class AnimationUtil {
    private AnimationUtil() {
    }

    public static Animator createDismissAnimator(final View view, long duration) {
        // The height is read once here, so the view must already be laid out; at 0 only the alpha
        // fades.
        final int startHeight = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                view.setAlpha(fraction);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null && startHeight > 0) {
                    // Scales the start height and never goes below 1 px; for example, 200 px at
                    // fraction 0.25 gives 50, and at fraction 0 gives 1.
                    lp.height = Math.max(1, (int) (startHeight * fraction));
                    view.setLayoutParams(lp);
                }
            }
        });
        return animator;
    }

    public static Animator createRemoveAnimator(View view, long duration) {
        return createDismissAnimator(view, duration);
    }
}
