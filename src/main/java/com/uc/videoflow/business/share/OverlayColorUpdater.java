/*
 * Rebuilds the overlay's background color on each frame of the alpha fade that OverlayFadeInTask
 * starts, joining the animated alpha to the fixed red, green and blue of the theme color.
 */
package com.uc.videoflow.business.share;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class OverlayColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayFadeInTask owner;
    final int red;
    final int green;
    final int blue;

    OverlayColorUpdater(OverlayFadeInTask owner, int red, int green, int blue) {
        this.owner = owner;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int updatedColor = Color.argb(((Integer)animation.getAnimatedValue()).intValue(), red, green, blue);
        // Once the container has no parent, frames leave it alone.
        if (owner.overlay.container.getParent() != null) {
            owner.overlay.container.setBackgroundColor(updatedColor);
        }
    }
}
