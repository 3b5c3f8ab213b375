/*
 * Builds a confirm dialog about offline caching, with a title, close and check buttons, and a body
 * of tip text above an image. Button clicks go to DialogButtonListener, which dismisses the dialog
 * and, for the check button, raises an event on the listener stored here. That listener must
 * therefore be non-null for the check button to work.
 */
package com.uc.videoflow.business.offline.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.ConfirmDialog;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class OfflineTipDialog extends ConfirmDialog {
   EventListener listener;
   private Context mContext;
   private TextView tipView;

   public OfflineTipDialog(Context context, EventListener dispatcher) {
      super(context);
      this.mContext = context;
      this.listener = dispatcher;
      this.setTitleText(ThemeUtil.getStringById(R.string.common_use_dialog_offline_title));
      this.setButtonTexts(ThemeUtil.getStringById(R.string.common_use_dialog_close), ThemeUtil.getStringById(R.string.common_use_dialog_goto_check));
      // Replaces ConfirmDialog's click handler; DialogButtonListener tells the buttons apart by
      // ConfirmDialog's close and check button ids.
      this.clickListener = new DialogButtonListener(this);
      LinearLayout layout;
      (layout = new LinearLayout(this.mContext)).setOrientation(1);
      this.tipView = new TextView(this.mContext);
      SpannableStringBuilder builder = new SpannableStringBuilder(ThemeUtil.getStringById(R.string.common_use_dialog_offline_tips));
      // Characters 2 up to, but not including, 10 of the tip string are made bold (style 1) and
      // yellow, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The string must have at least 10
      // characters or setSpan throws IndexOutOfBoundsException, which ties these offsets to the
      // text in every translation.
      builder.setSpan(new StyleSpan(1), 2, 10, 33);
      builder.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().theme.getColor("default_yellow")), 2, 10, 33);
      this.tipView.setText(builder);
      // The extra line spacing comes from a dimension, with a multiplier of 1; the int casts drop
      // fractional pixels.
      this.tipView.setLineSpacing((float)((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8)), 1.0F);
      // Unit 0 means the size is in pixels.
      this.tipView.setTextSize(0, (float)((int)ThemeUtil.getDimensionSize(R.dimen.common_text_size_16)));
      LinearLayout.LayoutParams params;
      (params = new LinearLayout.LayoutParams(-2, -2)).leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24);
      layout.addView(this.tipView, params);
      params = new LinearLayout.LayoutParams(-2, -2);
      ImageView imageView;
      (imageView = new ImageView(this.mContext)).setImageDrawable(ThemeUtil.getDrawable("user_favo_guide.png"));
      params.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30);
      params.bottomMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
      // Gravity 1 is CENTER_HORIZONTAL, which centres the image in the vertical layout.
      params.gravity = 1;
      layout.addView(imageView, params);
      LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
      this.bodyContainer.addView(layout, bodyParams);
      // The tip text colour is read from the theme that is current at construction.
      this.tipView.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
   }
}
