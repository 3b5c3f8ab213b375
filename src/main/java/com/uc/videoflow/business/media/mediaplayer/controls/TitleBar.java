/*
 * Lays out a horizontal row whose leading flexible spacer pushes the network-type icon, the
 * battery icon and a single-line title text to the right end, in that order. Each of the three
 * gets the same right margin and the theme's label size as its height. All sizes come from
 * ThemeUtil dimensions, and the three views are public so callers can update them.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.widget.BatteryView;
import com.uc.videoflow.business.media.mediaplayer.widget.NetTypeView;

public final class TitleBar extends LinearLayout {

    private View spacer;
    public TextView titleText;
    public NetTypeView netTypeView;
    public BatteryView batteryView;

    public TitleBar(Context context) {
        super(context);
        int labelSize = (int) ThemeUtil.getDimension(R.dimen.player_top_bar_label_size);
        int labelMargin = (int) ThemeUtil.getDimension(R.dimen.media_controller_title_battery_margin_right);
        LinearLayout.LayoutParams params;

        spacer = new View(context);
        // Width 0 with weight 1 and height -1 (MATCH_PARENT) makes the spacer take all the width
        // left over by the fixed-size views.
        params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1;
        addView(spacer, params);

        netTypeView = new NetTypeView(context);
        params = new LinearLayout.LayoutParams(labelSize, labelSize);
        params.rightMargin = labelMargin;
        addView(netTypeView, params);

        batteryView = new BatteryView(context);
        params = new LinearLayout.LayoutParams(labelSize, labelSize);
        params.rightMargin = labelMargin;
        addView(batteryView, params);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimension(R.dimen.media_controller_titlebar_text_size));
        // -2 is WRAP_CONTENT, so the title is only as wide as its text.
        params = new LinearLayout.LayoutParams(-2, labelSize);
        params.rightMargin = labelMargin;
        addView(titleText, params);
    }
}
