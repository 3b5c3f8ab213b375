/*
 * Single-line, centred text view that enforces its own minimum width after the normal measurement.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.content.Context;

import com.uc.framework.ui.widget.TextView;

public final class MinWidthTextView extends TextView {
   private int minWidth = 0;

   public MinWidthTextView(Context context) {
      super(context);
      this.setSingleLine();
      this.setGravity(17);
   }

   /**
    * Only records the value without calling the superclass, so the width is enforced in onMeasure
    * instead.
    */
   @Override
   public final void setMinWidth(int minWidth) {
      this.minWidth = minWidth;
   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // For example, text measuring 30px with minWidth 48 is widened to 48 and keeps its measured
      // height.
      if(this.getMeasuredWidth() < this.minWidth) {
         int measuredHeight = this.getMeasuredHeight();
         this.setMeasuredDimension(this.minWidth, measuredHeight);
      }

   }
}
