/*
 * A one-pixel divider line that create adds to a LinearLayout, spanning its width (-1 is
 * MATCH_PARENT) with setting_item_margin on both sides. create sets no colour, so the line has no
 * background until onThemeChanged runs. That same call is how it follows each theme change.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.theme.MineItem;

public final class SettingDivider implements MineItem {
    public View divider;

    @Override
    public final void onThemeChanged() {
        this.divider.setBackgroundColor(ThemeManager.getInstance().colors.getColor("default_light_grey"));
    }

    public static SettingDivider create(Context context, LinearLayout linearLayout) {
        SettingDivider item = new SettingDivider();
        item.divider = new View(context);
        LinearLayout.LayoutParams tepmLayout = new LinearLayout.LayoutParams(-1, 1);
        tepmLayout.leftMargin = (int) ResTools.getDimensionSize(R.dimen.setting_item_margin);
        tepmLayout.rightMargin = tepmLayout.leftMargin;
        linearLayout.addView(item.divider,tepmLayout);
        return item;
    }
}
