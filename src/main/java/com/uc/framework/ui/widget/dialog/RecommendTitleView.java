/*
 * Horizontal title row for RecommendDialog: a thin left rule, a dot, the title text, a second dot
 * and a right rule, each centred vertically and, apart from the title, drawn at half opacity. The
 * rules and their layout params stay package-visible so TitleLineAdjuster can resize or hide them
 * after layout.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.ui.drawable.DotDrawable;
import com.uc.framework.auto.theme.ThemeView;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class RecommendTitleView extends DialogLayout {
    TextView titleView;
    LinearLayout.LayoutParams leftRuleParams;
    LinearLayout.LayoutParams rightRuleParams;
    ThemeView leftRule;
    ThemeView rightRule;

    public RecommendTitleView(Context context, String title) {
        super(context);
        // 0 is HORIZONTAL and 1 CENTER_HORIZONTAL, so the group is centred in the row.
        setOrientation(0);
        setGravity(1);
        this.leftRule = new ThemeView(getContext());
        this.leftRule.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_black"));
        this.leftRule.setAlpha(0.5F);
        // The starting width reuses the button side-margin dimension; TitleLineAdjuster may change
        // it later.
        this.leftRuleParams = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_marginleft), (int) ThemeUtil
            .getDimensionSize(R.dimen.dialog_recommend_title_line_height));
        // 16 is Gravity.CENTER_VERTICAL, used for every child of the row.
        this.leftRuleParams.gravity = 16;
        addView(this.leftRule, this.leftRuleParams);

        TextView point = new TextView(getContext());
        int pointSize = (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_height);
        int pointRadius = (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_height);
        int pointColor = ThemeManager.getInstance().theme.getColor("default_black");
        // pointSize and pointRadius read the same dimension, so the first argument is always 0.
        DotDrawable progressDrawable = new DotDrawable(pointRadius - pointSize, pointSize);
        progressDrawable.setColor(pointColor);
        // The bounds form a square whose side is twice the line height.
        progressDrawable.setBounds(0, 0, pointRadius * 2, pointRadius * 2);
        point.setAlpha(0.5F);
        point.setBackgroundDrawable(progressDrawable);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams((int) ThemeUtil
            .getDimensionSize(R.dimen.dialog_recommend_title_line_point_width), (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_point_width));
        pointParams.gravity = 16;
        pointParams.leftMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_point_marginleft));
        addView(point, pointParams);

        this.titleView = new TextView(getContext());
        this.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        this.titleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = 16;
        titleParams.leftMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title_marginleft));
        addView(this.titleView, titleParams);

        point = new TextView(getContext());
        // The same drawable instance backs both dots, so they share its colour and bounds.
        point.setBackgroundDrawable(progressDrawable);
        point.setAlpha(0.5F);
        pointParams = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_point_width), (int) ThemeUtil
            .getDimensionSize(R.dimen.dialog_recommend_title_line_point_width));
        pointParams.gravity = 16;
        // This dot uses the title's left margin, so the gap after the title equals the gap before
        // it.
        pointParams.leftMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title_marginleft));
        addView(point, pointParams);

        this.rightRule = new ThemeView(getContext());
        this.rightRule.setAlpha(0.5F);
        this.rightRule.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_black"));

        this.rightRuleParams = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_marginleft), (int) ThemeUtil
            .getDimensionSize(R.dimen.dialog_recommend_title_line_height));
        this.rightRuleParams.gravity = 16;
        // The right rule's gap from the second dot equals the first dot's gap from the left rule.
        this.rightRuleParams.leftMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_point_marginleft));
        addView(this.rightRule, this.rightRuleParams);

        // A null title leaves the text empty.
        if (title != null)
            this.titleView.setText(title);
    }

    /**
     * Does nothing, so the title text can only come from the constructor.
     */
    @Override
    public final void setText(String title) {
    }
}
