/*
 * Eases out with a cubic curve, (t−1)³+1; input 0.5 gives 0.875.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseOutCubic implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        float shifted = input - 1.0f;
        return (shifted * shifted * shifted) + 1.0f;
    }
}
