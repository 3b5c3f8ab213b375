/*
 * Builds a confirm dialog that shows a tip text above a centred guide image, with a close button
 * and a second button labelled from the goto-check string. Part of the tip is bolded and coloured,
 * the body goes into the inherited bodyContainer, and button clicks are handled by a
 * GuideClickListener that reads this dialog's callback.
 */
package com.uc.videoflow.business.favorite.list;

import android.content.Context;
import android.graphics.Typeface;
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

public final class FavoriteGuideDialog extends ConfirmDialog {
    private TextView tipsView;
    private Context mContext;
    /**
     * Package-visible so GuideClickListener can send its action through it.
     */
    EventListener callback;

    public FavoriteGuideDialog(Context context, EventListener callback) {
        super(context);
        this.mContext = context;
        this.callback = callback;
        setTitleText(ThemeUtil.getStringById(R.string.common_use_dialog_collect_title));
        setButtonTexts(ThemeUtil.getStringById(R.string.common_use_dialog_close),
                ThemeUtil.getStringById(R.string.common_use_dialog_goto_check));
        // clickListener is an inherited field, and the listener keeps a reference back to this
        // dialog.
        this.clickListener = new GuideClickListener(this);
        LinearLayout bodyLayout = new LinearLayout(this.mContext);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        this.tipsView = new TextView(this.mContext);
        SpannableStringBuilder ssb = new SpannableStringBuilder(ThemeUtil.getStringById(R.string.common_use_dialog_collect_tips));
        // Characters from index 2 up to but not including 10 get bold and colour, so the tip
        // string must be at least 10 characters long; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
        // inserted at either edge is not styled.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 2, 10, 33);
        ssb.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().theme.getColor("default_yellow")),
                2, 10, 33);
        this.tipsView.setText(ssb);
        this.tipsView.setLineSpacing((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8), 1.0f);
        this.tipsView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.common_text_size_16));
        // -2 is WRAP_CONTENT, and the left margin indents the tip inside the body.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24);
        bodyLayout.addView(this.tipsView, layoutParams);
        ImageView iconView = new ImageView(this.mContext);
        iconView.setImageDrawable(ThemeUtil.getDrawable("user_favo_guide.png"));
        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30);
        layoutParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
        // Gravity 1 is CENTER_HORIZONTAL, centring the image in the vertical layout.
        layoutParams.gravity = 1;
        bodyLayout.addView(iconView, layoutParams);
        // -1 is MATCH_PARENT, so the body fills the container's width.
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.bodyContainer.addView(bodyLayout, layoutParams);
        this.tipsView.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
    }
}
