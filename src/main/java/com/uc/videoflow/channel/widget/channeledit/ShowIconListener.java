/*
 * Fades and grows the delete badge together as the show animation runs.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.animation.ValueAnimator;

final class ShowIconListener implements ValueAnimator.AnimatorUpdateListener {

    final ChannelEditItemView owner;

    ShowIconListener(ChannelEditItemView imageItem) {
        this.owner = imageItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The fraction is used directly: 0.25 of the way through gives alpha and scale 0.25.
        float value = animation.getAnimatedFraction();
        owner.deleteIcon.setAlpha(value);
        owner.deleteIcon.setScaleX(value);
        owner.deleteIcon.setScaleY(value);
    }
}
