/*
 * Keeps the splash view's scaling flag true from the zoom animator's start until it ends or is
 * cancelled. The still image is drawn zoomed only during that time.
 */
package com.uc.videoflow.splashscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScaleStateListener extends AnimatorListenerAdapter{

	final AdverSplashView view;
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		view.scaling = false;
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		view.scaling = false;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		view.scaling = true;
	}
	ScaleStateListener(AdverSplashView v)
	{
		view = v;
	}
}
