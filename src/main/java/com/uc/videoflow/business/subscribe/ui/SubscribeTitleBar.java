/*
 * Title bar with a themed title on the left and an add button on the right, both vertically
 * centered. Tapping the button sends event 2 through listener via AddButtonClickListener, and
 * refreshTheme reapplies the text color, background color and button drawable from the current
 * theme.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class SubscribeTitleBar extends RelativeLayout {
    EventListener listener;
    public TextView titleView;
    public ImageView addButton;

    public SubscribeTitleBar(Context context, EventListener eventListener) {
        super(context);
        listener = eventListener;
        titleView = new TextView(getContext());
        titleView.setText(ThemeUtil.getStringById(R.string.wemedia_subscribe_list_title));
        titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_subscribe_list_title_text_size));
        // -2 is WRAP_CONTENT; rule 9 aligns to the parent's left edge and rule 15 centers
        // vertically.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
        addView(titleView, layoutParams);
        addButton = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 aligns the button to the parent's right edge.
        layoutParams2.addRule(11);
        layoutParams2.addRule(15);
        layoutParams2.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_subscribe_list_plus_right_margin);
        addView(addButton, layoutParams2);
        addButton.setOnClickListener(new AddButtonClickListener(this));
        // Applying the theme in the constructor colors the views before first layout; call
        // refreshTheme again after a theme switch.
        refreshTheme();
    }

    public final void refreshTheme() {
        titleView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_black"));
        addButton.setBackgroundDrawable(ThemeUtil.getDrawable("wemedia_add_subscribe.png"));
        setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_background_color"));
    }

    public final void setAddButtonVisible(boolean visible) {
        // 8 is GONE, so a hidden button takes no space; 0 is VISIBLE.
        addButton.setVisibility(visible ? 0 : 8);
    }
}
