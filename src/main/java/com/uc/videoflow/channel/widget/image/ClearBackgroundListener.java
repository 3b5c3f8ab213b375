/*
 * Animator listener that, when the fade-in ends, removes the placeholder background of a
 * FadeImageView if an image is showing and keepBackground is false.
 */
package com.uc.videoflow.channel.widget.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 渐现动画结束后清除背景图
 */
final class ClearBackgroundListener extends AnimatorListenerAdapter {
    final FadeImageView owner;
    ClearBackgroundListener(FadeImageView fadeImageView) {
        super();
        this.owner = fadeImageView;
    }

    @Override
    public final void onAnimationEnd(Animator arg0) {
        if (owner.imageView != null && owner.imageView.getDrawable() != null) {
            if (!owner.keepBackground) {
                owner.setBackgroundDrawable(null);
            }
        }
    }
}
