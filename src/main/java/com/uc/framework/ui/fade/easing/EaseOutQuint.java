/*
 * Eases out with a quintic curve, (t−1)⁵+1; input 0.5 gives 0.96875.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseOutQuint implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        float shifted = (float) (input - 1.0d);
        return (shifted * shifted * shifted * shifted * shifted) + 1.0f;
    }
}
