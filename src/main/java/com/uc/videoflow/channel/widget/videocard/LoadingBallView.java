/*
 * Draws two concentric circles at the view's center. LoadingBallUpdateListener writes their radii
 * and the inner alpha into the package-visible fields while the 600 ms ease-in-out-quint animator
 * runs. The constructor only builds the animator and does not start it.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.uc.framework.ui.fade.easing.EaseInOutQuint;
import com.uc.framework.ui.widget.ThemePaint;

public final class LoadingBallView extends View {
	/**
	 * Applied only to innerPaint in onDraw.
	 */
	int alpha;
	ThemePaint outerPaint = new ThemePaint();
	int outerRadius;
	ThemePaint innerPaint = new ThemePaint();
	int innerRadius;
	ValueAnimator animator;

	public LoadingBallView(Context context) {
		super(context);
		this.outerPaint.setAntiAlias(true);
		this.innerPaint.setAntiAlias(true);
		this.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
		this.animator.setDuration(600);
		this.animator.setInterpolator(new EaseInOutQuint());
		this.animator.addUpdateListener(new LoadingBallUpdateListener(this));
	}

	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The outer circle is drawn first, so the inner circle paints over it. Integer halving
		// means a width of 101 puts the center at 50.
		canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) this.outerRadius, this.outerPaint);
		this.innerPaint.setAlpha(this.alpha);
		canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) this.innerRadius, this.innerPaint);
	}
}
