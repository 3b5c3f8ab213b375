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
		// The animated value is a fraction; negatives clamp to 0, and 0.5 gives alpha 127.
		float f = (Float)animation.getAnimatedValue();
		f = Math.max(f, 0);
		int alpha = (int)(f*255);
		view.paint.setAlpha(alpha);
		view.invalidate();
	}

}
