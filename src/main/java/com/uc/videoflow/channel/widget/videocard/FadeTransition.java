/*
 * Fades the card's area out to the full screen. After the base setup it attaches a snapshot of the
 * card to the item's bottom layout and runs a 0-to-1 animator with an ease-out-quart curve for the
 * base 500 ms, using FadeUpdateListener on each frame and FadeAnimatorListener at start and end.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.framework.ui.fade.easing.EaseOutQuart;
import com.uc.videoflow.business.comment2.VideoItemView;

public final class FadeTransition extends BaseTransition {
	@Override
	public final void onPrepare() {
		super.onPrepare();
		
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		
		ImageView stub = captureSnapshot();
		// Width matches the parent and height wraps the snapshot.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
		lp.addRule(12, -1); // 底对齐
		((VideoItemView) videoItem).bottomLayout.addView(stub, lp);
		
		animator.addUpdateListener(new FadeUpdateListener(this, stub));
		animator.setInterpolator(new EaseOutQuart());
		animator.setDuration(getDuration());
		animator.addListener(new FadeAnimatorListener(this, stub));
		
		animator.start();
	}
}
