/*
 * Channel tab showing a centred title whose colour follows selection. setColors applies the normal
 * or selected colour outright from the current selection state, while setSelectionProgress blends
 * between the two. ChannelStrip and ChannelSelectStrip create these tabs, size them and choose the
 * colour pair.
 */
package com.uc.videoflow.channel.widget.channel.tabs;

import android.content.Context;
import android.graphics.Color;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.channel.widget.base.TabItemView;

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
        // 17 is Gravity.CENTER, centring the title within the tab.
        setGravity(17);
        this.titleView = new TextView(getContext());
        // Font padding is dropped, so the vertical centring uses only the text's own line box.
        this.titleView.setIncludeFontPadding(false);
        addView(this.titleView);
    }

    // Blends the text colour between the normal and selected colours.
    @Override
    public final void setSelectionProgress(float progress) {
        this.selectionProgress = progress;
        TextView textView = this.titleView;
        // Example: progress = 0.5 with red 0 when normal and 200 when selected gives 100. progress = 0 gives the
        // normal colour and progress = 1 the selected colour, and each channel is truncated toward zero.
        float red = (((float) Color.red(this.selectedColor)) * progress) + (((float) Color.red(this.normalColor)) * (1.0f - progress));
        float green = (((float) Color.green(this.selectedColor)) * progress) + (((float) Color.green(this.normalColor)) * (1.0f - progress));
        float blue = (((float) Color.blue(this.selectedColor)) * progress) + (((float) Color.blue(this.normalColor)) * (1.0f - progress));
        textView.setTextColor(Color.argb((int) ((progress * ((float) Color.alpha(this.selectedColor))) + ((1.0f - progress) * ((float) Color.alpha(this.normalColor)))), (int) red, (int) green, (int) blue));
    }

    public final void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        // Applies a full colour rather than a blend, so any earlier progress is overridden until
        // setSelectionProgress runs again.
        if (isSelected()) {
            this.titleView.setTextColor(this.selectedColor);
        } else {
            this.titleView.setTextColor(this.normalColor);
        }
    }

    public final void setTitleSize(float size) {
        // Unit 0 is pixels, so size must already be a pixel size.
        this.titleView.setTextSize(0, size);
    }

    public final void applyDefaultColors() {
        // The default pair: theme grey when unselected, theme black when selected.
        setColors(ThemeManager.getInstance().theme.getColor("default_grey"), ThemeManager.getInstance().theme.getColor("default_black"));
    }

    public final void setText(CharSequence charSequence) {
        this.titleView.setText(charSequence);
    }
}
