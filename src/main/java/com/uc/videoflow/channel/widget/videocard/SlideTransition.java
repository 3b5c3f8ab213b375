/*
 * Slides the card's area in from the full screen to the card's bounds. startSlideAnimation
 * attaches a snapshot of the card to the bottom layout and runs a 700 ms ease-out-cubic animator
 * with SlideUpdateListener and SlideAnimatorListener. ReverseSlideTransition calls
 * startSlideAnimation with edges it sets itself.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.framework.ui.fade.easing.EaseOutCubic;
import com.uc.videoflow.business.comment2.VideoItemView;

public class SlideTransition extends BaseTransition {

	@Override
	public void onPrepare() {
		super.onPrepare();
		
		startSlideAnimation();
	}

	/**
	 * Requires itemView, maskView and the edge fields to be set first, either by the base
	 * onPrepare or by a subclass.
	 */
	protected final void startSlideAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		
		ImageView stub = captureSnapshot();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
		lp.addRule(12, -1); // 底对齐
		((VideoItemView) videoItem).bottomLayout.addView(stub, lp);
		
		animator.addUpdateListener(new SlideUpdateListener(this, stub));
		animator.setInterpolator(new EaseOutCubic());
		animator.setDuration(getDuration());
		animator.addListener(new SlideAnimatorListener(this));
		
		animator.start();
	}
	
	/**
	 * Overrides the base 500 ms and is final, so subclasses keep 700.
	 */
	@Override
	protected final int getDuration() {
		return 700;
	}
}
