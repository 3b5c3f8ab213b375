/*
 * Eases in and out exponentially, with each half built from a power of two around the midpoint.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseInOutExpo implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        // Returns 0 and 1 exactly, skipping the formula; input 0.5 instead yields 0.50025.
        if (input == 0.0f || input == 1.0f) {
            return input;
        }
        float doubled = 2.0f * input;
        return doubled < 1.0f ? (float) ((Math.pow(2.0d, (doubled - 1.0f) * 10.0f) * 0.5d) - 0.0005d) : (float) (((-Math.pow(2.0d, (doubled - 1.0f) * -10.0f)) + 2.0d) * 0.50025d);
    }
}
