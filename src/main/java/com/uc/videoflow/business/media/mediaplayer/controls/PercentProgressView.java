/*
 * Draws a two-colour horizontal bar whose split point follows playback position in tenths of a
 * percent. The view registers with the PlayerState singleton when it is constructed and again when
 * it becomes visible, and it leaves the listener list when hidden. Each playback callback converts
 * current/total to a value from 0 to 1000 and redraws. refreshTheme has to run before the colours
 * mean anything, because both colour fields start at 0.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.uc.videoflow.business.media.mediaplayer.QualityUtils;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;

public final class PercentProgressView extends View implements PlayerState.PlaybackListener {
   private int mPercent = 0;
   private Paint paint;
   private int progressColor;
   private int normalColor;

   public PercentProgressView(Context context) {
      super(context);
      this.invalidate();
      PlayerState.getInstance().addPlaybackListener(this);
   }

   public final void refreshTheme() {
      this.progressColor = QualityUtils.getColor("default_yellow");
      this.normalColor = QualityUtils.getColor("default_grey");
   }

   public final void setPercent(int percent) {
      this.mPercent = percent;
      this.invalidate();
   }

   @Override
   public final void draw(Canvas canvas) {
      super.draw(canvas);
      int width = this.getWidth();
      int height = this.getHeight();
      // mPercent is per mille, not percent. A value of 500 on a 200px-wide view gives
      // progressRight 100, so the left half is drawn in the progress colour and the rest in the
      // normal colour.
      int progressRight = this.mPercent * width / 1000;
      this.getPaint().setColor(this.progressColor);
      canvas.drawRect(0.0F, 0.0F, (float)progressRight, (float)height, this.getPaint());
      this.getPaint().setColor(this.normalColor);
      canvas.drawRect((float)progressRight, 0.0F, (float)width, (float)height, this.getPaint());
   }

   private Paint getPaint() {
      if(this.paint == null) {
         this.paint = new Paint();
      }

      return this.paint;
   }

   @Override
   public final void onPlaybackChanged(boolean first, boolean second, boolean third, int total, int current, boolean skip) {
      // Skipped updates and a total of 0 or less leave the bar unchanged, which also avoids
      // dividing by zero. For example, current 30 of total 120 yields 250.
      if(!skip && total > 0) {
         this.setPercent((int)(1000.0F * ((float)current / (float)total)));
      }

   }

   @Override
   protected final void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      // Only this view's own visibility changes matter. Visibility 0 is VISIBLE; any other value
      // detaches the listener so a hidden bar stops receiving updates.
      if(changedView == this) {
         if(visibility == 0) {
            PlayerState.getInstance().addPlaybackListener(this);
         } else {
            PlayerState state = PlayerState.getInstance();
            if(state.playbackListeners.contains(this)) {
               state.playbackListeners.remove(this);
            }
         }
      }

   }
}
