/*
 * Bottom dialog built up by chained calls, each returning the dialog and appending one row to
 * contentLayout in call order: a ruled title, text blocks, an arbitrary body view and finally one
 * or two buttons. Text added after addTitle gets a TitleLineAdjuster registered on the title row,
 * which resizes or hides the title's side rules once layout is known; text added before a title
 * gets none. Button clicks go to the base class, which reports the id and dismisses.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class RecommendDialog extends BaseBottomDialog {
    /**
     * Set by addTitle and read by addTextView and TitleLineAdjuster; null until a title is added,
     * and a second addTitle leaves it pointing at the newer row.
     */
    RecommendTitleView titleLine;

    public RecommendDialog(Context context) {
        super(context);
    }

    /**
     * The byte argument is not read; it only selects this overload, which raises the dim amount
     * from the base 0.5 to 0.7.
     */
    public RecommendDialog(Context context, byte b) {
        super(context);
        getWindow().getAttributes().dimAmount = 0.7F;
    }

    public final BaseBottomDialog addTitle(String title) {
        RecommendTitleView container = new RecommendTitleView(this.mContext, title);
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(-1, -2);
        // Only a top margin, so the title sits below the dialog's upper edge with no side inset.
        rp.setMargins(0, (int) ThemeUtil.getDimensionSize(com.uc.videoflow.R.dimen.dialog_recommend_title_line_title_margintop), 0, 0);
        this.contentLayout.addView(container, rp);
        this.titleLine = container;
        return this;
    }

    public final BaseBottomDialog addCenteredText(String text) {
        // Gravity 0 is turned into 17 (CENTER) inside addTextView.
        addTextView(text, ThemeUtil.getDimensionSize(com.uc.videoflow.R.dimen.dialog_recommend_content_size), "default_black", 0);
        return this;
    }

    @Override
    public final BaseBottomDialog addLeftText(String text) {
        // 3 is Gravity.LEFT, so lines align left within the centred view.
        addTextView(text, ThemeUtil.getDimensionSize(com.uc.videoflow.R.dimen.dialog_recommend_content_size), "default_black", 3);
        return this;
    }

    /**
     * textSize is taken as pixels, because addTextView passes it with unit 0.
     */
    public final BaseBottomDialog addText(String text, float textSize) {
        addTextView(text, textSize, "default_black", 3);
        return this;
    }

    /**
     * The params are set on the view first so the single-argument addView keeps them; unlike the
     * text methods, this registers no title adjuster.
     */
    public final BaseBottomDialog addBodyView(View bodyView, LinearLayout.LayoutParams params) {
        bodyView.setLayoutParams(params);
        this.contentLayout.addView(bodyView);
        return this;
    }

    @Override
    public final BaseBottomDialog addButtons(String leftButtonText, String rightButtonText) {
        // A null right text selects the single-button layout; any non-null text, even an empty
        // one, gives the two-button row.
        if (rightButtonText == null) {
            DialogButton b = new DialogButton(mContext, "dialog_recommend_okbt.xml");
            // This pressed-state selector replaces the background the DialogButton constructor set
            // from its resource name.
            b.setBackgroundDrawable(DrawableUtils.createPressedSelector(
                    ThemeManager.getInstance().theme.getColor("default_black"),
                    ThemeManager.getInstance().theme.getColor("default_grey")));

            b.setText(leftButtonText);
            // leftButtonId makes the base onClick dismiss the dialog after calling back.
            b.setId(leftButtonId);
            b.setPadding(
                    (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title_marginleft), 0,
                    (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title_marginleft), 0);
            b.setTextColor(
                    ThemeManager.getInstance().theme.getColor("default_background_color"));
            b.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_textsize));
            b.setOnClickListener(this);
            // onTouch returns false, so registering it does not block the click.
            b.setOnTouchListener(this);
            LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(-2,
                (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_height));
            buttonContainerParams.bottomMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title_margintop));
            // 17 centres the fixed-height, wrap-width button horizontally in the vertical content
            // layout.
            buttonContainerParams.gravity = 17;
            this.contentLayout.addView(b, buttonContainerParams);
        } else {
            LinearLayout buttonContainer = new LinearLayout(mContext);
            // With weightSum 2 and weight 1 on each zero-width button, each takes half the row's
            // width less its inner margin.
            buttonContainer.setWeightSum(2.0F);
            LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(-1,
                (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_height));
            buttonContainerParams.leftMargin = (buttonContainerParams.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_marginleft)));
            buttonContainerParams.bottomMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title_margintop));
            buttonContainer.setLayoutParams(buttonContainerParams);
            // 1 is Gravity.CENTER_HORIZONTAL.
            buttonContainer.setGravity(1);
            Button leftButton = new Button(mContext);
            leftButton.setBackgroundDrawable(DrawableUtils.createTwoColorSelector(
                ThemeManager.getInstance().theme.getColor("default_10_gray"),
                ThemeManager.getInstance().theme.getColor("default_10_gray"),
                ThemeManager.getInstance().theme.getColor("default_10_black")));
            leftButton.setAlpha(0.7F);
            leftButton.setTextColor(DrawableUtils.buildColorStateList(
                ThemeManager.getInstance().theme.getColor("default_grey"),
                ThemeManager.getInstance().theme.getColor("default_grey"),
                ThemeManager.getInstance().theme.getColor("default_grey")));
            leftButton.setId(leftButtonId);
            leftButton.setText(leftButtonText);
            leftButton.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_textsize));
            leftButton.setOnClickListener(this);
            leftButton.setOnTouchListener(this);
            LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(0, -1);
            leftButtonParams.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_center_marginleft));
            leftButtonParams.weight = 1.0F;
            buttonContainer.addView(leftButton, leftButtonParams);
            Button rightButton = new Button(mContext);
            rightButton.setBackgroundDrawable(DrawableUtils.createPressedSelector(
                ThemeManager.getInstance().theme.getColor("default_yellow"),
                ThemeUtil.blendColors(ThemeManager.getInstance().theme.getColor("default_yellow"),
                ThemeManager.getInstance().theme.getColor("default_30_black"))));
            rightButton.setId(rightButtonId);
            rightButton.setText(rightButtonText);
            rightButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            rightButton.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_textsize));
            rightButton.setOnClickListener(this);
            rightButton.setOnTouchListener(this);
            LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(0, -1);
            rightButtonParams.weight = 1.0F;
            rightButtonParams.leftMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_cancel_button_center_marginleft));
            buttonContainer.addView(rightButton, rightButtonParams);

            // No params are passed here, so the row keeps those set on it above, including its
            // side and bottom margins.
            this.contentLayout.addView(buttonContainer);
        }

        return this;
    }

    /**
     * Shared by the text methods: builds one themed TextView, centres it as a block with equal
     * vertical and equal horizontal margins, applies the requested text gravity and appends it.
     */
    private void addTextView(CharSequence text, float textSize, String textColor, int textGravity) {
        TextView textView = new TextView(this.mContext);
        textView.setText(text);
        textView.setLineSpacing((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_space), 1.0F);
        textView.setTextSize(0, textSize);
        textView.setTextColor(ThemeManager.getInstance().theme.getColor(textColor));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-2, -2);
        p.gravity = 17;
        p.topMargin = (p.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_title_line_title_marginbottom));
        p.leftMargin = (p.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.dialog_recommend_content_marginleft));
        // 0 stands for the default and becomes 17 (CENTER); any other value goes to setGravity as
        // given.
        if (textGravity == 0)
            textGravity = 17;
        textView.setGravity(textGravity);
        this.contentLayout.addView(textView, p);

        // Each text view added after a title registers its own listener on the title row, so
        // several text blocks mean several adjusters acting in turn on the same rules.
        if (this.titleLine != null)
            this.titleLine.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLineAdjuster(this, textView));
    }
}
