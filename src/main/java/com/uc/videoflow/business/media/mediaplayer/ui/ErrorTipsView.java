/*
 * Shows a vertical, centred error message above a retry button, taking text sizes, strings and
 * button dimensions from the current theme. A tap on the button reaches the listener through
 * RetryClickListener. createButtonBackground builds a rounded, transparent drawable with a 1-pixel
 * border in the theme's default_yellow, and this constructor does not apply it.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;

public final class ErrorTipsView extends LinearLayout {
    TextView actionButton;
    EventListener listener;
    TextView tipsText;

    public ErrorTipsView(Context context, EventListener listener) {
        super(context);
        this.listener = listener;
        Theme theme = ThemeManager.getInstance().currentTheme;
        int ah = (int) Theme.getDimension(R.dimen.play_tips_button_text_size);
        setOrientation(VERTICAL);
        // Gravity 17 is CENTER, meaning vertical and horizontal centring together.
        setGravity(17);
        CharSequence string = Theme.getString(R.string.video_vps_error_tips_info);
        this.tipsText = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the theme dimension is used as pixels with no
        // further scaling.
        this.tipsText.setTextSize(0, (float) ah);
        this.tipsText.setText(string);
        this.tipsText.setGravity(17);
        // -2 is WRAP_CONTENT for both width and height.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        CharSequence string2 = Theme.getString(R.string.video_vps_error_tips_action);
        this.actionButton = new TextView(context);
        this.actionButton.setTextSize(0, (float) ah);
        this.actionButton.setText(string2);
        this.actionButton.setGravity(17);
        this.actionButton.setOnClickListener(new RetryClickListener(this));
        addView(this.tipsText, layoutParams);
        LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) Theme.getDimension(R.dimen.play_action_button_width), (int) Theme.getDimension(R.dimen.play_action_button_height));
        layoutParams2.topMargin = (int) Theme.getDimension(R.dimen.play_tips_button_margin);
        addView(this.actionButton, layoutParams2);
        // Setting even a null click listener makes the layout clickable, so taps on empty space
        // are consumed here and do not fall through to views behind it.
        setOnClickListener(null);
    }

    static GradientDrawable createButtonBackground() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        int color = theme.getColor("default_yellow");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(1, color);
        drawable.setCornerRadius(Theme.getDimension(R.dimen.play_tips_button_round_radius));
        drawable.setColor(theme.getColor("transparent"));
        return drawable;
    }
}
