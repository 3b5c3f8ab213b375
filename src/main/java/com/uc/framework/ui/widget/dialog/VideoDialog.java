/*
 * Builds a standalone dialog, not based on BaseDialog, that shows a message card with an image
 * laid over its top center. The constructor builds the whole view tree at once: a frame root
 * holding a vertical column of a fixed-size spacer and a white rounded card with centered text and
 * a thin divider, with the image added on top. Callers then set the text with setContent and add
 * rows of two text buttons with addButtonRow. Every button click goes to clickListener, if one is
 * set, and then closes the dialog.
 */
package com.uc.framework.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

public class VideoDialog extends Dialog implements View.OnClickListener {
    /**
     * Ids are generated when the class loads. Every row from addButtonRow reuses these same two,
     * so a listener can tell left from right but not one row from another.
     */
    public final static int leftButtonId = DisplayUtil.generateViewId();
    public final static int rightButtonId = DisplayUtil.generateViewId();
    private static final String TAG = VideoDialog.class.getSimpleName();
    /**
     * Optional and assigned directly by the caller. It is told of each button click before the
     * dialog dismisses.
     */
    public View.OnClickListener clickListener;

    /**
     * 内容区域视图
     */
    private LinearLayout contentLayout;
    private LinearLayout outerLayout;
    /**
     * 内容文字
     */
    private com.uc.framework.ui.widget.TextView contentText;
    private Context mContext;

    /**
     * 根视图
     */
    protected FrameLayout rootLayout;
    /**
     * ContentFrame applies this drawable on a theme change, and while it is null that call clears
     * the frame's background.
     */
    Drawable background;

    public final class ContentFrame extends android.widget.FrameLayout implements ThemeAware {
        public ContentFrame(Context context) {
            super(context);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        @Override
        public final void onThemeChange() {
            setBackgroundDrawable(VideoDialog.this.background);
        }
    }

    public VideoDialog(Context context) {
        super(context, R.style.dialog_theme);
        mContext = context;
        rootLayout = new ContentFrame(mContext);
        // The content is inset on both sides by the same dimension inside a window that spans the
        // full width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = lp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_41);
        setContentView(rootLayout, lp);
        Window window = getWindow();
        window.setWindowAnimations(R.style.contextmenu_anim);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window is screen-wide, as tall as
        // its content, centered and dimmed to half.
        windowLayoutParams.width = -1;
        windowLayoutParams.height = -2;
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.horizontalMargin = 0;
        windowLayoutParams.dimAmount = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(windowLayoutParams);
        // Unlike BaseDialog, a touch outside the window cancels this dialog.
        setCanceledOnTouchOutside(true);

        // 内容区域
        outerLayout = new LinearLayout(mContext);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        // An empty fixed-size spacer above the card. The image is added to the frame later with
        // only horizontal gravity, so it sits at the top and overlaps this space.
        LinearLayout tempLayout = new LinearLayout(mContext);
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.addView(tempLayout, new LinearLayout.LayoutParams((int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.dialog_video_style_width), (int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30)));

        contentLayout = new LinearLayout(mContext);
        contentLayout.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_pink"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setId(R.id.dialog_video_content_layout);
        // The card background comes from DrawableUtils, built from the same white color three
        // times and the round radius, which gives the card its rounded look.
        contentLayout.setBackgroundDrawable(DrawableUtils.createOvalSelector(ThemeManager.getInstance().resources.getColor("default_white"),
                ThemeManager.getInstance().resources.getColor("default_white"),
                ThemeManager.getInstance().resources.getColor("default_white"),
                (int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_subchannel_round_radius)));

        contentText = new com.uc.framework.ui.widget.TextView(mContext);
        // Adds a dimension's worth of extra spacing between lines with a multiplier of 1, so lines
        // sit at font height plus that amount.
        contentText.setLineSpacing((int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12), 1);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.common_text_size_16));
        contentText.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = contentLayoutParams.rightMargin = (int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40);
        contentLayoutParams.topMargin =(int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_52);
        contentLayoutParams.bottomMargin =(int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_25);
        contentLayout.addView(contentText, contentLayoutParams);
        // A one-unit divider between the text and any button rows, since addButtonRow always
        // appends below it.
        View view = new View(mContext);
        view.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_10_black"));
        contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  (int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_1)));

        outerLayout.addView(contentLayout);
        // The image is added after outerLayout, so the frame draws it on top of the card column.
        rootLayout.addView(outerLayout);
        ImageView image = new ImageView(mContext);
        image.setId(R.id.dialog_video_image);
        image.setImageDrawable(ThemeUtil.getDrawable("dialog_title_play_video.png"));
        FrameLayout.LayoutParams buttonLayoutElement = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutElement.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.addView(image, buttonLayoutElement);
    }

    /**
     * 设置内容区域的文字
     *
     * @param text 内容文字
     */
    public final void setContent(String text) {
        contentText.setText(text);
    }

    /**
     * 向内容区域添加按钮行，可以添加多行按钮
     * 按钮样式根据默认加好
     */
    public final void addButtonRow(String left, String right) {
        // Each call appends a new row at the bottom of the card, below the divider and any earlier
        // rows.
        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_45));
        contentLayout.addView(rowLayout, rowLayoutLp);

        // Both buttons share these parameters. With wrap-content width and weight 1 each, the
        // leftover width is split equally, so texts of different lengths give slightly unequal
        // buttons.
        LinearLayout.LayoutParams buttonLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_45));
        buttonLayoutLp.weight = 1;

        TextView leftButton = new TextView(mContext);
        leftButton.setId(leftButtonId);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.common_text_size_16));
        leftButton.setText(left);
        leftButton.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        leftButton.setOnClickListener(this);
        rowLayout.addView(leftButton, buttonLayoutLp);

        // A one-unit vertical line at full row height separates the two buttons.
        View vline = new View(mContext);
        vline.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_10_black"));
        rowLayout.addView(vline, new LinearLayout.LayoutParams((int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_1), LinearLayout.LayoutParams.MATCH_PARENT));

        TextView rightButton = new TextView(mContext);
        rightButton.setText(right);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setId(rightButtonId);
        rightButton.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.uc.base.util.temp.ThemeUtil.getDimensionSize(R.dimen.common_text_size_16));
        rightButton.setOnClickListener(this);
        rowLayout.addView(rightButton, buttonLayoutLp);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(android.view.View view) {
        // The listener runs before dismiss, and the dialog closes on any button click whether or
        // not a listener is set.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        dismiss();
    }

}
