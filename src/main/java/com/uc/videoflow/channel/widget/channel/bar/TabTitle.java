/*
 * A title item for a title bar: a fixed-size box, taken from two dimension resources, holding a
 * centered label. On theme change the label is recolored to the theme's default black.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.titlebar.ItemFrame;
import com.uc.videoflow.R;

public final class TabTitle extends ItemFrame {

    public FrameLayout container;
    public TextView label;

    public TabTitle(Context context) {
        super(context);
        container = new FrameLayout(getContext());
        // The container has a fixed size while the label wraps its text. The label is centered in
        // the container, and text longer than the box is not resized.
        addView(container, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_52),
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22));
        label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(label, params);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        int titleColor = ThemeManager.getInstance().theme.getColor("default_black");
        // The null check covers a theme callback that arrives before the label has been created.
        if (label != null) {
            label.setTextColor(titleColor);
        }
    }


}
