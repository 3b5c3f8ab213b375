/*
 * Fades the owning feed view's search container by applying each frame's animated float, so the
 * animator driving it must produce floats.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

final class AlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final ChannelFeedView owner;

    AlphaListener(ChannelFeedView view) {
        this.owner = view;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float alpha = (Float) valueAnimator.getAnimatedValue();
        owner.searchContainer.setAlpha(alpha);
    }
}
