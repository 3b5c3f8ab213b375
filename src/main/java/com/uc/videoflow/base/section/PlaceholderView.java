/*
 * Fills its area with the theme background and shows an icon above a grey label, both centred. The
 * constructor builds a full-size centring layout that holds a vertical stack, then calls
 * applyTheme. applyTheme can be called again later to reapply the colors and the icon.
 */
package com.uc.videoflow.base.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;

@SuppressLint("ViewConstructor")
public final class PlaceholderView extends FrameLayout {

    private Context mContext;
    /**
     * Shown as the background of an empty TextView, so that view's size comes from the drawable.
     */
    private Drawable icon;
    private String label;
    private TextView iconView;
    private TextView labelView;

    public PlaceholderView(Context context, String label, Drawable icon) {
        super(context);
        this.mContext = context;
        this.icon = icon;
        this.label = label;

        // 22dp gap left below the icon.
        int padding_bottom = (int) DisplayUtil.dpToPx(mContext, 22);
        // Converted to pixels here and later set with COMPLEX_UNIT_PX, so the size is not scaled
        // twice.
        float txtSize = DisplayUtil.dpToPx(mContext, 16);

        LinearLayout mainLy = new LinearLayout(mContext);
        // Fills the frame and centres its one child, the stack below.
        LinearLayout.LayoutParams mainLy_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLy_lp.gravity = Gravity.CENTER;
        mainLy.setLayoutParams(mainLy_lp);
        mainLy.setGravity(Gravity.CENTER);
        addView(mainLy, mainLy_lp);

        // Wraps its content so the icon and label stay together in the middle.
        LinearLayout ly = new LinearLayout(mContext);
        LinearLayout.LayoutParams ly_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ly_lp.gravity = Gravity.CENTER;
        mainLy.addView(ly, ly_lp);
        ly.setOrientation(LinearLayout.VERTICAL);

        this.iconView = new TextView(mContext);
        LinearLayout.LayoutParams icon_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon_lp.bottomMargin = padding_bottom;
        icon_lp.gravity = Gravity.CENTER_HORIZONTAL;
        ly.addView(iconView, icon_lp);

        this.labelView = new TextView(mContext);
        LinearLayout.LayoutParams label_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        label_lp.gravity = Gravity.CENTER_HORIZONTAL;
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(this.label);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        ly.addView(labelView, label_lp);

        applyTheme();
    }

    /**
     * Rereads the theme colors on each call, so it can follow a theme change; the icon stays the
     * one passed to the constructor.
     */
    public final void applyTheme() {
        labelView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_grey"));
        iconView.setBackgroundDrawable(icon);
        setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_background_color"));
    }
}
