/*
 * Turns each animator frame into a ball radius. The animated value, where 1 means the start radius
 * and 0 the end radius, interpolates linearly between two dimension resources; the result is
 * stored on the view, which is then redrawn.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class LoadingBallUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final LoadingBallView view;

   LoadingBallUpdateListener(LoadingBallView view) {
      this.view = view;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      float value = ((Float)animator.getAnimatedValue()).floatValue();
      float startRadius = ThemeUtil.getDimensionSize(R.dimen.mini_player_loading_ball_radius_start);
      float endRadius = ThemeUtil.getDimensionSize(R.dimen.mini_player_loading_ball_radius_end);
      // For example, start 20, end 10 and value 0.5 give a radius of 15.
      this.view.radius = (int)(startRadius - value * (startRadius - endRadius));
      this.view.invalidate();
   }
}
