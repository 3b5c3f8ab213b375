/*
 * Eases in and out with a cubic curve: 4t³ for the first half and 4(t−1)³+1 after, meeting at 0.5.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseInOutCubic implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        return input < 0.5f ? 4.0f * input * input * input : (input - 1.0f) * 4.0f * (input - 1.0f) * (input - 1.0f) + 1.0f;
    }
}
