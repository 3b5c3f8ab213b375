/*
 * Clears the splash view's press flag and redraws it, removing the press overlay.
 */
package com.uc.videoflow.splashscreen;

import com.uc.base.util.assistant.TaskScheduler;

final class ResetFlagRunnable extends TaskScheduler.Task{

	ResetFlagRunnable(AdverSplashView v) {
		view = v;
	}

	final AdverSplashView view;
	@Override
	public void run() {
		view.pressed = false;
		view.invalidate();
	}

}
