/*
 * Shows a filled circle whose radius pulses, drawn over a themed background colour. start builds
 * an endlessly reversing animator whose LoadingBallUpdateListener writes radius and invalidates
 * the view; stop cancels it.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ThemePaint;

public final class LoadingBallView extends View {
   public ThemePaint paint = new ThemePaint();
   /**
    * Written by LoadingBallUpdateListener; it stays 0 until the first animation frame.
    */
   int radius;
   private ValueAnimator animator;

   public LoadingBallView(Context context) {
      super(context);
      this.paint.setAntiAlias(true);
   }

   public final void start() {
      // A new animator is created only when none is running, so repeated start calls do not stack
      // up animations.
      if(this.animator == null || !this.animator.isRunning()) {
         this.animator = ValueAnimator.ofFloat(1.0F, 0.0F);
         this.animator.setDuration(600L);
         // -1 repeats forever and mode 2 (REVERSE) runs 1→0 then 0→1, each leg lasting 600ms.
         this.animator.setRepeatCount(-1);
         this.animator.setRepeatMode(2);
         this.animator.addUpdateListener(new LoadingBallUpdateListener(this));
         this.animator.start();
      }
   }

   public final void stop() {
      if(this.animator != null && this.animator.isRunning()) {
         this.animator.cancel();
      }

   }

   @Override
   protected final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.drawColor(ThemeManager.getInstance().resources.getColor("default_50_black"));
      canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)this.radius, this.paint);
   }
}
