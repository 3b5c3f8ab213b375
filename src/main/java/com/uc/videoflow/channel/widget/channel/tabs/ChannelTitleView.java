package com.uc.videoflow.channel.widget.channel.tabs;

import android.content.Context;
import android.graphics.Color;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.channel.widget.base.TabItemView;

/**
 * Tab that shows a single title whose colour follows the selection progress.
 */
public final class ChannelTitleView extends TabItemView {
    public int normalColor;
    public int selectedColor;
    private TextView titleView;

    public ChannelTitleView(Context context) {
        super(context);
        initContent();
    }

    @Override
    protected final void onCreateContent() {
        super.onCreateContent();
        // 17 is Gravity.CENTER.
        setGravity(17);
        // setColors, setTitleSize and setText all dereference titleView, so they need this method
        // to have run first.
        this.titleView = new TextView(getContext());
        this.titleView.setIncludeFontPadding(false);
        addView(this.titleView);
    }

    // Blends the text colour between the normal and selected colours.
    @Override
    public final void setSelectionProgress(float f) {
        this.selectionProgress = f;
        TextView textView = this.titleView;
        // Example: f = 0.5 with red 0 when normal and 200 when selected gives 100. f = 0 gives the
        // normal colour and f = 1 the selected colour, and each channel is truncated toward zero.
        float red = (((float) Color.red(this.selectedColor)) * f) + (((float) Color.red(this.normalColor)) * (1.0f - f));
        float green = (((float) Color.green(this.selectedColor)) * f) + (((float) Color.green(this.normalColor)) * (1.0f - f));
        float blue = (((float) Color.blue(this.selectedColor)) * f) + (((float) Color.blue(this.normalColor)) * (1.0f - f));
        textView.setTextColor(Color.argb((int) ((f * ((float) Color.alpha(this.selectedColor))) + ((1.0f - f) * ((float) Color.alpha(this.normalColor)))), (int) red, (int) green, (int) blue));
    }

    /**
     * Takes the normal colour first and the selected colour second, and applies the one matching
     * the current selected state right away.
     */
    public final void setColors(int i, int i2) {
        this.normalColor = i;
        this.selectedColor = i2;
        if (isSelected()) {
            this.titleView.setTextColor(this.selectedColor);
        } else {
            this.titleView.setTextColor(this.normalColor);
        }
    }

    public final void setTitleSize(float f) {
        // Unit 0 is pixels, so f must already be a pixel size.
        this.titleView.setTextSize(0, f);
    }

    public final void applyDefaultColors() {
        // Grey when not selected, black when selected.
        setColors(ThemeManager.getInstance().theme.getColor("default_grey"), ThemeManager.getInstance().theme.getColor("default_black"));
    }

    public final void setText(CharSequence charSequence) {
        this.titleView.setText(charSequence);
    }
}
