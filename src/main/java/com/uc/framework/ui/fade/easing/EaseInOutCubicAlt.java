/*
 * Gives the same curve as EaseInOutCubic, 4(t−1)³+1 after the midpoint, written as (t−1)(2t−2)²+1.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseInOutCubicAlt implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        return input < 0.5f ? 4.0f * input * input * input : (input - 1.0f) * (2.0f * input - 2.0f) * (2.0f * input - 2.0f) + 1.0f;
    }
}
