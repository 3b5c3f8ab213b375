/*
 * Draws a battery icon made of four parts: a rounded outline body, a small head on its right, an
 * inner fill whose width and colour follow the level, and a charging bitmap laid over the fill
 * while charging. setLevel maps a BatteryLevel constant to a fill fraction and a colour state.
 * refreshTheme reloads the grey, red and green colours and reapplies the one that matches
 * colorState, so it must run before the fill shows a real colour. onDraw recomputes all geometry
 * on every frame from the measured size, reusing one RectF.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public final class BatteryView extends View {
   Paint outlinePaint = new Paint();
   Paint headPaint = new Paint();
   Paint fillPaint = new Paint();
   private RectF rect = new RectF();
   private int headWidth;
   private int bodyWidth;
   private int bodyHeight;
   private int headHeight;
   private int left;
   private int top;
   private int greenColor;
   private int greyColor;
   private int redColor;
   private int strokeWidth;
   private int cornerRadius;
   private int innerPadding;
   private int level = BatteryLevel.FULL;
   /**
    * 0 means grey, 1 red (at or below lowThreshold), 2 green (charging). It is kept so
    * refreshTheme can reapply the matching colour.
    */
   private int colorState;
   private float lowThreshold = 0.3F;
   private Bitmap chargingBitmap;
   /**
    * Share of the inner width to fill, from 0 to 1.
    */
   private float fillFraction = 0.0F;

   public BatteryView(Context context) {
      super(context);
      this.colorState = 0;
      ResourceStrings resources = ThemeManager.getInstance().resources;
      this.headHeight = ResourceStrings.getDimensionPixels(R.dimen.video_battery_head_height);
      this.headWidth = ResourceStrings.getDimensionPixels(R.dimen.video_battery_head_width);
      this.bodyHeight = ResourceStrings.getDimensionPixels(R.dimen.video_battery_body_height);
      this.bodyWidth = ResourceStrings.getDimensionPixels(R.dimen.video_battery_body_width);
      this.strokeWidth = ResourceStrings.getDimensionPixels(R.dimen.video_battery_stroke_width);
      this.cornerRadius = ResourceStrings.getDimensionPixels(R.dimen.video_battery_stroke_corner);
      this.innerPadding = ResourceStrings.getDimensionPixels(R.dimen.video_battery_inner_padding);
      this.outlinePaint.setAntiAlias(true);
      this.outlinePaint.setStrokeWidth((float)this.strokeWidth);
      this.outlinePaint.setStyle(Paint.Style.STROKE);
      this.headPaint.setAntiAlias(true);
      this.fillPaint.setAntiAlias(true);
      this.chargingBitmap = resources.getBitmap("player_battery_charging_content.png");
   }

   public final void refreshTheme() {
      ResourceStrings resources = ThemeManager.getInstance().resources;
      int grey = resources.getColor("default_grey");
      this.redColor = resources.getColor("default_red");
      this.greenColor = resources.getColor("default_green");
      this.greyColor = grey;
      if(this.colorState == 0) {
         this.fillPaint.setColor(grey);
      } else if(this.colorState == 1) {
         this.fillPaint.setColor(this.redColor);
      } else {
         this.fillPaint.setColor(this.greenColor);
      }

      this.outlinePaint.setColor(grey);
      this.headPaint.setColor(grey);
   }

   private void updateFill(float fraction) {
      this.fillFraction = fraction;
      // Fractions at or below 0.3 count as low. LOW passes exactly 0.3 and so turns red, while
      // MEDIUM's 0.6 and FULL's 1.0 stay grey.
      if(fraction <= this.lowThreshold) {
         this.colorState = 1;
         this.fillPaint.setColor(this.redColor);
      } else {
         this.colorState = 0;
         this.fillPaint.setColor(this.greyColor);
      }

      this.invalidate();
   }

   public final void setLevel(int level) {
      this.level = level;
      switch (level) {
         case BatteryLevel.FULL:
            this.updateFill(1.0F);
            break;
         case BatteryLevel.LOW:
            this.updateFill(this.lowThreshold);
            break;
         case BatteryLevel.MEDIUM:
            this.updateFill(0.6F);
            break;
         // Charging bypasses updateFill, so the low-threshold check cannot override the green
         // colour and state 2. The fill is fixed at 0.4.
         case BatteryLevel.CHARGING:
            this.fillFraction = 0.4F;
            this.colorState = 2;
            this.fillPaint.setColor(this.greenColor);
            this.invalidate();
            break;
         // An unknown value is still stored in level but leaves the fill and colour unchanged.
         default:
            break;
      }
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Centres the body plus head in the view. Both offsets are clamped at 0, so an undersized
      // view draws from its top-left corner.
      this.top = (this.getMeasuredHeight() - this.bodyHeight) / 2;
      this.left = (this.getMeasuredWidth() - this.bodyWidth - this.headWidth) / 2;
      if(this.top < 0) {
         this.top = 0;
      }

      if(this.left < 0) {
         this.left = 0;
      }

      this.rect.left = (float)this.left;
      this.rect.right = this.rect.left + (float)this.bodyWidth;
      this.rect.top = (float)this.top;
      this.rect.bottom = this.rect.top + (float)this.bodyHeight;
      canvas.drawRoundRect(this.rect, (float)this.cornerRadius, (float)this.cornerRadius, this.outlinePaint);
      // The head starts at the body's right edge and is centred vertically on it. For example,
      // body height 20 and head height 8 put its top 6px below the body top.
      this.rect.left = (float)(this.bodyWidth + this.left);
      this.rect.right = this.rect.left + (float)this.headWidth;
      this.rect.top = (float)((this.bodyHeight - this.headHeight) / 2 + this.top);
      this.rect.bottom = this.rect.top + (float)this.headHeight;
      canvas.drawRoundRect(this.rect, (float)this.cornerRadius, (float)this.cornerRadius, this.headPaint);
      // The fill is inset by the stroke width plus the padding on every side. With bodyWidth 40,
      // inset 3 and fraction 0.6, the fill is 0.6 × 34 = 20.4px wide.
      int inset = this.strokeWidth + this.innerPadding;
      this.rect.left = (float)(this.left + inset);
      this.rect.right = this.rect.left + this.fillFraction * (float)(this.bodyWidth - 2 * inset);
      this.rect.top = (float)(this.top + inset);
      this.rect.bottom = (float)(this.top + this.bodyHeight - inset);
      canvas.drawRoundRect(this.rect, (float)this.cornerRadius, (float)this.cornerRadius, this.fillPaint);
      if(this.level == BatteryLevel.CHARGING) {
         // The charging bitmap spans the full inner width, not just the 0.4 fill.
         this.rect.right = this.rect.left + (float)(this.bodyWidth - 2 * inset);
         Context context = this.getContext();
         Bitmap bitmap = this.chargingBitmap;
         RectF dst = this.rect;
         // applyNightCover supplies the paint for the bitmap. Any paint other than the shared
         // nightCoverPaint has its colour filter cleared afterwards.
         Paint paint = ThemeUtil.applyNightCover(context, null);
         canvas.drawBitmap(bitmap, null, dst, paint);
         if(paint != ThemeUtil.nightCoverPaint) {
            if(paint != null) {
               paint.setColorFilter(null);
            }
         }
      }

   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Takes whatever size the parent offers, ignoring the spec mode, so the centring in onDraw
      // depends entirely on the parent's layout.
      this.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
   }

   // Level constants accepted by setLevel.
   public static final class BatteryLevel {
      public static final int LOW = 1;
      public static final int MEDIUM = 2;
      public static final int FULL = 3;
      public static final int CHARGING = 4;
      /**
       * values() hands out a copy, so callers cannot change this array.
       */
      private static final int[] VALUES = new int[]{LOW, MEDIUM, FULL, CHARGING};

      protected BatteryLevel() {
      }

      public static int[] values() {
         return VALUES.clone();
      }
   }
}
