/*
 * Rounded search entry box: a centered FrameLayout with a stroked rounded background holds a
 * centered hint TextView with a search icon on its left. The constructor builds the views and ends
 * with refreshTheme. refreshTheme rereads the background, text color and icon from the current
 * theme and can be called again after a theme change. setHintText swaps the default hint.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class SearchEntryView extends FrameLayout {
    private FrameLayout container;
    private TextView hintText;
    private EventListener listener;

    public SearchEntryView(Context context, EventListener listener) {
        super(context);
        this.listener = listener;
        this.container = new FrameLayout(getContext());
        LayoutParams containerParams = new LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_search_channel_view_height));
        // Top and bottom share one margin, and both sides use the left-margin dimension.
        containerParams.topMargin = containerParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_search_view_bottom_margin);
        containerParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_search_view_left_margin);
        containerParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_search_view_left_margin);
        // Gravity 17 is center, used for the container, the hint's layout and its text.
        containerParams.gravity = 17;
        addView(this.container, containerParams);
        this.hintText = new TextView(getContext());
        // Unit 0 means the size is given in pixels.
        this.hintText.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp));
        this.hintText.setText(ThemeUtil.getStringById(R.string.infoflow_search_hint));
        LayoutParams hintParams = new LayoutParams(-2, -2);
        hintParams.gravity = 17;
        this.hintText.setGravity(17);
        this.container.addView(this.hintText, hintParams);
        // refreshTheme touches both the container and the hint, so it must run after both exist.
        refreshTheme();
    }

    public final void refreshTheme() {
        int bgColor = ThemeManager.getInstance().theme.getColor("default_white");
        int textColor = ThemeManager.getInstance().theme.getColor("default_grey");
        // The light grey line color, the white fill and 20 dp converted to pixels build the
        // rounded background.
        GradientDrawable dr = DrawableUtils.createStrokeRoundDrawable(ThemeManager.getInstance().theme.getColor("default_light_grey"), bgColor, ThemeUtil.dipToPixel(20.0f));
        this.container.setBackgroundDrawable(dr);
        this.hintText.setTextColor(textColor);
        Drawable searchIcon = ThemeUtil.getDrawable("infoflow_recommand_search_icon.png");
        this.hintText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        this.hintText.setCompoundDrawablePadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_search_channel_icon_padding));
    }

    public final void setHintText(String text) {
        if (this.hintText != null) {
            this.hintText.setText(text);
        }
    }
}
