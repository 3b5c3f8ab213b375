/*
 * Turns the animator's float value into the shared paint's alpha and redraws the view, fading the
 * splash.
 */
package com.uc.videoflow.splashscreen;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	AlphaUpdateListener(AdverSplashView v)
	{
		view = v;
	}
	
	final AdverSplashView view;
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Negative values are clamped to 0; a value of 0.5 gives alpha 127.
		float fraction = (Float)animation.getAnimatedValue();
		fraction = Math.max(fraction, 0);
		int alpha = (int)(fraction*255);
		view.paint.setAlpha(alpha);
		view.invalidate();
	}

}
