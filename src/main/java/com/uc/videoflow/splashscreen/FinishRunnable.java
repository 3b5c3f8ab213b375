/*
 * Final step of the fade: tells the splash listener the fade has finished, then restores full
 * paint alpha.
 */
package com.uc.videoflow.splashscreen;

import com.uc.base.util.assistant.TaskScheduler;

final class FinishRunnable extends TaskScheduler.Task{

	final FadeEndListener fadeListener;
	
	FinishRunnable(FadeEndListener l) {
		fadeListener = l;
	}

	@Override
	public void run() {
		if(fadeListener.view.listener != null)
		{
			fadeListener.view.listener.onFadeFinished();
		}
		// The reset comes after the callback, so later draws are opaque.
		fadeListener.view.paint.setAlpha(255);
	}
	
}
