/*
 * Copies each animated zoom value into the splash view's scale and redraws; the animator must
 * yield Float values.
 */
package com.uc.videoflow.splashscreen;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	ScaleUpdateListener(AdverSplashView v)
	{
		view = v;
	}
	
	final AdverSplashView view;
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.scale = ((Float)animation.getAnimatedValue());
		view.invalidate();
	}

}
