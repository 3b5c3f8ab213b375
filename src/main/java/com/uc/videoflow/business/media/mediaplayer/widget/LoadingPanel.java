/*
 * Stacks three parts vertically: a loading ring, a status line and a hidden slow-loading tips row.
 * The size flag chooses between full-player and mini-player dimension resources for the ring and
 * its percent text. The tips row pairs a text view with an underlined download label and starts
 * out GONE. Callers reach every part through the public fields to fill in text and toggle
 * visibility.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class LoadingPanel extends LinearLayout {
   public LoadingView loadingRing;
   public TextView loadingText;
   private boolean largeSize;
   public boolean slowMode = false;
   public TextView downloadButton;
   public TextView slowTipsText;
   public LinearLayout slowTipsLayout;

   public LoadingPanel(Context context, boolean largeSize) {
      super(context);
      this.largeSize = largeSize;
      // 1 is VERTICAL, stacking the ring above the rows below it.
      this.setOrientation(1);
      ResourceStrings resources = ThemeManager.getInstance().resources;
      float textSize = ResourceStrings.getDimensionPixels(R.dimen.player_loading_text_size);
      int bottomHeight = ResourceStrings.getDimensionPixels(R.dimen.player_loading_bottom_height);
      int ringSize;
      float percentSize;
      if(this.largeSize) {
         ringSize = ResourceStrings.getDimensionPixels(R.dimen.player_loading_size);
         percentSize = ResourceStrings.getDimensionPixels(R.dimen.player_loading_percent_size);
      } else {
         ringSize = ResourceStrings.getDimensionPixels(R.dimen.mini_player_loading_size);
         percentSize = ResourceStrings.getDimensionPixels(R.dimen.mini_player_loading_percent_size);
      }

      LayoutParams ringParams = new LayoutParams(ringSize, ringSize);
      ringParams.gravity = 17;
      this.loadingRing = new LoadingView(context);
      LoadingView ring = this.loadingRing;
      // The percent text size is set directly on the ring's paint, and postInvalidate then
      // requests a redraw.
      ring.textPaint.setTextSize(percentSize);
      ring.postInvalidate();
      this.addView(this.loadingRing, ringParams);
      // bottomParams (WRAP_CONTENT wide, fixed height, centred) is shared by the status text and
      // the tips row, so both fill the same fixed-height slot below the ring.
      LayoutParams bottomParams = new LayoutParams(-2, bottomHeight);
      bottomParams.gravity = 17;
      this.loadingText = new TextView(context);
      // Unit 0 is raw pixels, matching the pixel value read from resources.
      this.loadingText.setTextSize(0, textSize);
      this.addView(this.loadingText, bottomParams);
      int margin = (int)ThemeUtil.getDimension(R.dimen.video_player_view_play_slow_tips_margin);
      this.slowTipsLayout = new LinearLayout(context);
      this.slowTipsLayout.setPadding(margin, 0, margin, 0);
      this.slowTipsLayout.setGravity(17);
      this.slowTipsText = new TextView(context);
      this.slowTipsText.setGravity(16);
      this.slowTipsText.setTextSize(0, textSize);
      this.downloadButton = new TextView(context);
      String buttonText = ResourceStrings.getString(R.string.video_play_slow_tips_dl_btn_text);
      SpannableStringBuilder builder = new SpannableStringBuilder(buttonText);
      UnderlineSpan underline = new UnderlineSpan();
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the underline covers the whole button label.
      builder.setSpan(underline, 0, buttonText.length(), 33);
      this.downloadButton.setGravity(16);
      this.downloadButton.setText(builder);
      this.downloadButton.setTextSize(0, textSize);
      LinearLayout layout = this.slowTipsLayout;
      TextView child = this.slowTipsText;
      LayoutParams childParams = new LayoutParams(-2, -1);
      childParams.gravity = 16;
      layout.addView(child, childParams);
      layout = this.slowTipsLayout;
      child = this.downloadButton;
      childParams = new LayoutParams(-2, -1);
      childParams.gravity = 16;
      // The download label sits one tips margin to the right of the tips text. Both children fill
      // the row's height and are centred vertically.
      childParams.leftMargin = (int)ThemeUtil.getDimension(R.dimen.video_player_view_play_slow_tips_margin);
      layout.addView(child, childParams);
      this.addView(this.slowTipsLayout, bottomParams);
      // 8 is GONE, so the tips row takes no space until a caller shows it.
      this.slowTipsLayout.setVisibility(8);
   }
}
