/*
 * Hands the end of the fade over to FinishRunnable, posted on the splash view's message queue.
 */
package com.uc.videoflow.splashscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeEndListener extends AnimatorListenerAdapter {

	final AdverSplashView view;

	FadeEndListener(AdverSplashView v) {
		view = v;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// Posting runs the finish step on the view's thread after this animation callback returns.
		view.post(new FinishRunnable(this));
	}

}
