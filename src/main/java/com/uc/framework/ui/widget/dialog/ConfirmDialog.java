/*
 * Centred confirmation dialog with a title, an open body area and two text buttons at the bottom
 * right. The constructor builds the whole tree: a margined frame as content view, and inside it a
 * rounded white vertical panel holding the title, bodyContainer and a RelativeLayout button row.
 * Callers set texts through setTitleText and setButtonTexts and add their own views to
 * bodyContainer. Either button passes the clicked view to clickListener and then closes the
 * dialog.
 */
package com.uc.framework.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = ConfirmDialog.class.getSimpleName();
    /**
     * These ids are generated once per class load; closeButtonId tags the left button and
     * gotoCheckButtonId the right one, so clickListener can tell them apart.
     */
    public static final int closeButtonId = DisplayUtil.generateViewId();
    public static final int gotoCheckButtonId = DisplayUtil.generateViewId();

    protected TextView leftButton;

    protected TextView rightButton;
    private TextView titleView;
    /**
     * Public so callers can place their own views between the title and the buttons.
     */
    public LinearLayout bodyContainer;
    private LinearLayout contentPanel;
    protected FrameLayout rootFrame;
    private Context mContext;
    public View.OnClickListener clickListener;
    /**
     * Read only by ThemedFrameLayout.onThemeChanged, which uses it as the frame background.
     */
    Drawable backgroundDrawable;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_theme);
        this.mContext = context;
        this.rootFrame = new ThemedFrameLayout(this.mContext);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
        int margin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_36);
        // -1 is MATCH_PARENT; the equal side margins keep the panel inset from both screen edges.
        p.leftMargin = p.rightMargin = margin;
        this.setContentView(this.rootFrame, p);

        Window window = getWindow();
        window.setWindowAnimations(R.style.contextmenu_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        // 17 is Gravity.CENTER, so this window sits mid-screen rather than at the bottom.
        lp.gravity = 17;
        lp.horizontalMargin = 0.0F;
        lp.dimAmount = 0.5F;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        contentPanel = new LinearLayout(this.mContext);
        contentPanel.setOrientation(LinearLayout.VERTICAL);

        // The same theme white is passed for all three colours, so the panel background looks the
        // same in every state; only the radius shapes it.
        Drawable drawable = DrawableUtils.createOvalSelector(
            ThemeManager.getInstance().theme.getColor("default_white"),
            ThemeManager.getInstance().theme.getColor("default_white"),
            ThemeManager.getInstance().theme.getColor("default_white"),
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_subchannel_round_radius));

        contentPanel.setBackgroundDrawable(drawable);
        FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(-1, -2);
        rootFrame.addView(contentPanel, cp);

        titleView = new TextView(mContext);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels; the same
        // holds for every setTextSize call here.
        titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.common_text_size_24));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.topMargin = titleParams.leftMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24));
        contentPanel.addView(titleView, titleParams);

        bodyContainer = new LinearLayout(mContext);
        bodyContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
        bodyParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24);
        contentPanel.addView(bodyContainer, bodyParams);

        RelativeLayout buttonContainer = new RelativeLayout(mContext);
        LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(-1, -2);
        buttonContainerParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24);
        // The fixed height replaces the -2 (WRAP_CONTENT) given in the constructor, so the row
        // keeps one height whatever the button text.
        buttonContainerParams.height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_68);
        contentPanel.addView(buttonContainer, buttonContainerParams);

        leftButton = new TextView(mContext);
        leftButton.setText(ThemeUtil.getStringById(R.string.common_use_dialog_close));
        leftButton.setId(closeButtonId);
        {
            leftButton.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.common_text_size_18));
        }
        leftButton.setPadding(
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20),
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10),
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20),
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10));
        leftButton.setOnClickListener(this);

        rightButton = new TextView(mContext);
        rightButton.setText(ThemeUtil.getStringById(R.string.common_use_dialog_goto_check));
        {
            rightButton.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.common_text_size_18));
        }


        // This id must exist on the button, because the LEFT_OF rule in rightParams anchors to it.
        rightButton.setId(gotoCheckButtonId);
        rightButton.setTypeface(Typeface.DEFAULT_BOLD);
        rightButton.setPadding(
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20),
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10),
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20),
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10));
        rightButton.setOnClickListener(this);
        RelativeLayout.LayoutParams leftParams =
            new RelativeLayout.LayoutParams(-2, -2);
        // leftParams is applied to rightButton below: 11 is ALIGN_PARENT_RIGHT and 15
        // CENTER_VERTICAL, pinning that button to the right end of the row.
        leftParams.addRule(11);
        leftParams.addRule(15);
        leftParams.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8));

        RelativeLayout.LayoutParams rightParams =
            new RelativeLayout.LayoutParams(-2, -2);
        // Rule 0 is LEFT_OF; these params go to leftButton, placing it just left of rightButton
        // and vertically centred.
        rightParams.addRule(0, gotoCheckButtonId);
        rightParams.addRule(15);

        leftParams.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8));
        // The dimen_8 margin sets the gap between rightButton and the row's right edge, and
        // dimen_14 the gap between the two buttons.
        rightParams.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14));

        buttonContainer.addView(rightButton, leftParams);
        buttonContainer.addView(leftButton, rightParams);


        // Colours are read from the current theme once, at construction.
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        leftButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        rightButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
    }

    public final void setTitleText(String title) {
        this.titleView.setText(title);
    }

    /**
     * Replaces the default close and go-to-check strings set in the constructor.
     */
    public final void setButtonTexts(String leftButtonText, String rightButtonText) {
        this.leftButton.setText(leftButtonText);
        this.rightButton.setText(rightButtonText);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // The listener runs first and receives the view, whose id tells which button it was; the
        // dialog closes after every button click, whether or not a listener is set.
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Root frame of the dialog; on a theme change it applies the enclosing dialog's
     * backgroundDrawable field as its background.
     */
    public final class ThemedFrameLayout extends FrameLayout implements ThemeAware {
        public ThemedFrameLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        @Override
        public final void onThemeChanged() {
            this.setBackgroundDrawable(backgroundDrawable);
        }
    }
}
