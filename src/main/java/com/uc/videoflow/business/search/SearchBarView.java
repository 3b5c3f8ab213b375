/*
 * Themed search bar built in its constructor as a FrameLayout holding a bold label, an icon and a
 * one-pixel bottom divider. Clicks anywhere on it go through SearchBarClickListener to the
 * EventListener given here. Colors and the icon are read from the current theme once, at
 * construction.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class SearchBarView extends FrameLayout {
    /**
     * Package-private so SearchBarClickListener can reach it.
     */
    EventListener listener;
    private View divider;
    private ImageView searchIcon;
    private TextView searchLabel;

    public SearchBarView(Context context, EventListener listener) {
        super(context);
        this.listener = listener;
        this.searchLabel = new TextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX; style 1 on the next line is Typeface.BOLD.
        this.searchLabel.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24));
        this.searchLabel.setTypeface(this.searchLabel.getTypeface(), 1);
        this.searchLabel.setText(ThemeUtil.getStringById(R.string.search));
        LayoutParams labelParams = new LayoutParams(-2, -2);
        // Gravity 19 is left and vertically centered; 21 below is right and vertically centered,
        // and 80 pins the divider to the bottom.
        labelParams.gravity = 19;
        addView(this.searchLabel, labelParams);
        this.searchIcon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(-2, -2);
        iconParams.gravity = 21;
        addView(this.searchIcon, iconParams);
        this.divider = new View(getContext());
        // Full width (-1) and a height of exactly one pixel.
        LayoutParams divParams = new LayoutParams(-1, 1);
        divParams.gravity = 80;
        addView(this.divider, divParams);
        setOnClickListener(new SearchBarClickListener(this));
        this.searchLabel.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        this.searchIcon.setImageDrawable(ThemeUtil.getDrawable("search_icon.png"));
        this.divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_line"));
    }
}
