/*
 * Eases animation progress exponentially: the output rises fast and then flattens near 1, and an
 * input of exactly 1 returns exactly 1.
 */
package com.uc.videoflow.business.picview;

import android.view.animation.Interpolator;

final class ExpoOutInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float input) {
		return (input == 1.0) ? 1.0f : ((float) (1.001 * (1 - Math .pow(2, -10 * input))));
	}

	final PicViewWindow window;
	ExpoOutInterpolator(PicViewWindow window) {
		this.window = window;
	}
}
