/*
 * A bottom-bar tab that can carry a numeric badge: BottomBar creates and attaches badgeView, and
 * refreshTheme here reapplies the badge colours whenever the tab is restyled.
 */
package com.uc.videoflow.main.bottombar;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class BadgeBottomBarItem extends BottomBarItem {
    /**
     * Created lazily by BottomBar.setBadgeText, so it stays null until the first non-null badge
     * text.
     */
    TextView badgeView;

    public BadgeBottomBarItem(Context context, ItemConfig itemconfig) {
        super(context, itemconfig);
    }

    @Override
    public final void refreshTheme() {
        super.refreshTheme();
        // This also runs from the superclass constructor, before badgeView exists, and the null
        // check covers that call.
        if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
            badgeView.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
            badgeView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable((int) ThemeUtil.getDimensionSize(R.dimen.user_center_num_tips_size) / 2,
                ThemeManager.getInstance().theme.getColor("default_red")));
        }
    }
}
