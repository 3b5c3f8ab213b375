/*
 * Back control laid out horizontally as an icon followed by a title text, with the title starting
 * gone. Touch handling gives pressed feedback: on down the icon and text drop to half alpha, and
 * on up or cancel a ResetBackTask is posted to restore them. setEnabled dims both further instead.
 * Colors are looked up through textColorKey on each use, so initResource and each state change
 * pick up the current theme.
 */
package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class TitleBarBack extends LinearLayout {
    private String backIconName;
    private ImageView iconView;
    private int itemPadding;
    private int itemSize;
    private TextView titleView;
    private String textColorKey;

    public TitleBarBack(final Context context) {
        super(context);
        // Theme key for the title color, and the asset name for the back icon.
        this.textColorKey = "default_white";
        this.backIconName = "infoflow_titlebar_back.png";
        final ResourceStrings resources = ThemeManager.getInstance().resources;
        this.iconView = new ImageView(this.getContext());
        this.itemSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width);
        final ResourceStrings resources2 = ThemeManager.getInstance().resources;
        this.itemPadding = ResourceStrings.getDimensionSize(R.dimen.titlebar_action_item_padding);
        // The icon is a square itemSize pixels wide, with itemPadding on its left and right.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
        layoutParams.setMargins(this.itemPadding, 0, this.itemPadding, 0);
        this.iconView.setLayoutParams(layoutParams);
        (this.titleView = new TextView(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        this.titleView.setTextSize(0, ResourceStrings.getDimensionSize(R.dimen.defaultwindow_title_text_size));
        this.titleView.setPadding(0, 0, ResourceStrings.getDimensionSize(R.dimen.titlebar_title_text_padding), 0);
        this.titleView.setGravity(17);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Gone (8), so only the icon takes space until the title is made visible.
        this.titleView.setVisibility(8);
        this.addView(this.iconView);
        this.addView(this.titleView);
        this.initResource();
    }

    public final void initResource() {
        this.titleView.setTextColor(this.getTextColor());
        this.iconView.setImageDrawable(ThemeUtil.getDrawable(this.backIconName));
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // The superclass result is returned unchanged. Pressed styling is only a side effect and
        // is skipped while disabled.
        final boolean onTouchEvent = super.onTouchEvent(motionEvent);
        if (this.isEnabled()) {
            switch (motionEvent.getAction()) {
                // ACTION_DOWN.
                case 0: {
                    this.updatePressedState(true);
                    break;
                }
                // ACTION_UP and ACTION_CANCEL. The reset is posted rather than run now, so it
                // happens after the current event has finished dispatching.
                case 1:
                case 3: {
                    this.post(new ResetBackTask(this));
                    break;
                }
            }
        }
        return onTouchEvent;
    }

    /**
     * Pressed sets icon alpha 128 of 255 and ORs 0x80000000 into the text color's RGB. For
     * example, white 0xFFFFFFFF becomes 0x80FFFFFF. Released restores full alpha on both.
     */
    final void updatePressedState(final boolean pressed) {
        if (this.iconView != null) {
            if (pressed) {
                this.iconView.setAlpha(128);
            }
            else {
                this.iconView.setAlpha(255);
            }
        }
        if (this.titleView != null) {
            if (pressed) {
                this.titleView.setTextColor(-2147483648 | (this.getTextColor() & 0xFFFFFF));
            }
            else {
                this.titleView.setTextColor(this.getTextColor());
            }
        }
    }

    private int getTextColor() {
        return ThemeManager.getInstance().resources.getColor(this.textColorKey);
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (this.iconView != null) {
            if (enabled) {
                this.iconView.setAlpha(255);
            }
            else {
                this.iconView.setAlpha(90);
            }
        }
        if (this.titleView != null) {
            if (enabled) {
                this.titleView.setTextColor(this.getTextColor());
            }
            else {
                this.titleView.setTextColor(0x2F000000 | (this.getTextColor() & 0xFFFFFF));
            }
        }
    }
}
