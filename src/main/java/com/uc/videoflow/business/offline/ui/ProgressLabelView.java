/*
 * Stacks a text label, centred, over a ProgressBarView in a FrameLayout, so a bar and its text can
 * be shown together. The bar is added first and is therefore drawn underneath. Because it is added
 * without layout params, it gets FrameLayout's default params, which fill the frame.
 */
package com.uc.videoflow.business.offline.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class ProgressLabelView extends FrameLayout {
   private ProgressBarView progressBar;
   private TextView label;

   public ProgressLabelView(Context mContext) {
      super(mContext);
      this.progressBar = new ProgressBarView(this.getContext());
      this.addView(this.progressBar);
      this.label = new TextView(this.getContext());
      // Unit 0 means the size is in pixels.
      this.label.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_11));
      FrameLayout.LayoutParams params;
      (params = new FrameLayout.LayoutParams(-2, -2)).gravity = 17;
      this.addView(this.label, params);
      this.label.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
   }

   public final void setText(String text) {
      this.label.setText(text);
   }

   /**
    * Forwards directly to the bar, which invalidates itself so the new percent is drawn.
    */
   public final void setProgress(int percent) {
      this.progressBar.setPercent(percent);
   }
}
