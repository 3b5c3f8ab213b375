/*
 * Paints a flat horizontal bar. The left part, in the theme's yellow, covers the given percentage
 * of the width, and the rest is grey.
 */
package com.uc.videoflow.business.offline.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.uc.framework.resources.ThemeManager;

public final class ProgressBarView extends View {
   private Paint paint;
   private int yellowColor;
   private int greyColor;
   private int mPercent;

   public ProgressBarView(Context context) {
      super(context);
      this.mPercent = 0;
      this.refreshColors();
   }

   /**
    * Caches both colours from the current theme. They take effect on the next draw, since this
    * method does not invalidate the view.
    */
   public final void refreshColors() {
      this.yellowColor = ThemeManager.getInstance().theme.getColor("default_yellow");
      this.greyColor = ThemeManager.getInstance().theme.getColor("default_grey");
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
      // Integer arithmetic truncates: a width of 250 and a percent of 33 give 8250 / 100 = 82
      // pixels of yellow, and grey covers the remaining 168.
      float progressEnd = (float)(this.mPercent * width / 100);
      this.getPaint().setColor(this.yellowColor);
      canvas.drawRect(0.0F, 0.0F, progressEnd, (float)height, this.getPaint());
      this.getPaint().setColor(this.greyColor);
      canvas.drawRect(progressEnd, 0.0F, (float)width, (float)height, this.getPaint());
   }

   /**
    * The Paint is created on the first draw and reused, so no allocation happens on each frame.
    */
   private Paint getPaint() {
      if(this.paint == null) {
         this.paint = new Paint();
      }

      return this.paint;
   }
}
