/*
 * A section header: one title text view sized and padded from dimension resources, colored from
 * the current theme, and recolored each time the event dispatcher sends it a theme change as a
 * registered listener.
 */
package com.uc.videoflow.base.section;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public final class SectionHeaderView extends LinearLayout implements UiListener {
    public TextView titleView = new TextView(getContext());

    public SectionHeaderView(Context context) {
        super(context);
        // Unit 0 is pixels, so the resource size is used as is.
        titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13));
        titleView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15),
                0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4));
        addView(titleView);
        applyTheme();
        EventDispatcher.getInstance().addListener(this, FrameworkConstants.THEME_CHANGED);
    }

    /**
     * Reads colors from the theme current at call time, so it must run again after each theme
     * change.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_white"));
        titleView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_dark_grey"));
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.THEME_CHANGED) {
            applyTheme();
        }
    }
}
