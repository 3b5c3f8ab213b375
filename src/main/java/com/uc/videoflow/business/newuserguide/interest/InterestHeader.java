/*
 * Builds the top bar of the interest selection screen: a title that takes the spare width and a
 * fixed-size action button on the right. The button starts in skip mode, with a transparent
 * background, grey text and the skip label. InterestView later flips skipMode and restyles the
 * button when the selection changes. Clicks reach the callback through HeaderSkipListener in
 * either mode.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class InterestHeader extends LinearLayout {
    /**
     * This flag must match the button's styling: true pairs with the skip look set in the
     * constructor, because InterestView restyles only when the value changes.
     */
    boolean skipMode = true;
    EventListener callback;
    private TextView titleView;
    TextView actionButton;

    public InterestHeader(Context context, EventListener eventListener) {
        super(context);
        this.callback = eventListener;
        setOrientation(LinearLayout.HORIZONTAL);
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp));
        this.titleView.setText(ThemeUtil.getStringById(R.string.interest_select_title_tips));
        // Weight 1 makes the title take the leftover width, pushing the button to the right;
        // gravity 16 centres both vertically.
        LayoutParams layoutParams = new LayoutParams(-2, -2, 1.0f);
        layoutParams.gravity = 16;
        addView(this.titleView, layoutParams);
        this.actionButton = new TextView(getContext());
        this.actionButton.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp));
        this.actionButton.setText(ThemeUtil.getStringById(R.string.interest_select_skip));
        this.actionButton.setGravity(17);
        this.actionButton.setOnClickListener(new HeaderSkipListener(this));
        layoutParams = new LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_61), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30));
        layoutParams.gravity = 16;
        addView(this.actionButton, layoutParams);
        this.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        this.actionButton.setBackgroundColor(ThemeManager.getInstance().theme.getColor("transparent"));
        this.actionButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
    }
}
