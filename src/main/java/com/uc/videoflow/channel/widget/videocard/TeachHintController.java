/*
 * Holds the state of a hint tied to one VideoWidget. ShowTeachHintRunnable starts the animator
 * held here, so the animator must be assigned before that runnable runs.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;

import com.uc.framework.ui.widget.TextView;

public final class TeachHintController {
	static boolean sAlive = false;
	
	boolean shown;
	ValueAnimator animator;
	TextView hintView;
	VideoWidget owner;
	long shownTime;
	String hint;
	String lastCardId;

	public TeachHintController(VideoWidget onwer) {
		this.owner = onwer;
	}
}
