/*
 * Fades and shrinks the delete badge together as the hide animation runs.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.animation.ValueAnimator;

final class HideIconListener implements ValueAnimator.AnimatorUpdateListener {

    final ChannelEditItemView owner;

    HideIconListener(ChannelEditItemView imageItem) {
        this.owner = imageItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Runs the fraction backwards: 0.25 of the way through gives alpha and scale 0.75.
        float value = 1 - animation.getAnimatedFraction();
        owner.deleteIcon.setAlpha(value);
        owner.deleteIcon.setScaleX(value);
        owner.deleteIcon.setScaleY(value);
    }
}
