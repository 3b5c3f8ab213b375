/*
 * Per-frame update for LoadingBallView. It maps the animated value, which runs from 0 to 1, to a
 * growing outer radius, an inner radius that shrinks from the start dimension to the end
 * dimension, and an inner alpha that rises to 255, then requests a redraw.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class LoadingBallUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LoadingBallView ballView;

	LoadingBallUpdateListener(LoadingBallView ballView) {
		this.ballView = ballView;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
		float progress = ((Float) animation.getAnimatedValue()).floatValue();
		// At progress 1 this is 1.2 times half the longest screen side. A 1920 side gives 960 ×
		// 1.2 = 1152.
		this.ballView.outerRadius = (int) (((float) (DeviceInfo.getMaxScreenSide() / 2)) * 1.2f * progress);
		float innerStartRadius = ThemeUtil.getDimensionSize(R.dimen.mini_player_loading_ball_radius_start);
		float innerEndRadius = ThemeUtil.getDimensionSize(R.dimen.mini_player_loading_ball_radius_end);
		// Interpolates linearly from start to end. For example, start 40 and end 10 at progress
		// 0.5 give 25.
		this.ballView.innerRadius = (int) (innerStartRadius - ((innerStartRadius - innerEndRadius) * progress));
		this.ballView.alpha = (int) (255.0f * progress);
		this.ballView.invalidate();
	}
}
