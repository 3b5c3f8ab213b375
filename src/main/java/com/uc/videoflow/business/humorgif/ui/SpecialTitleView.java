/*
 * Shows a bold section heading whose text size comes from a theme dimension. applyTheme sets the
 * themed default black color and may be called again after construction, as SpecialListView does.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class SpecialTitleView extends TextView {

    public SpecialTitleView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24));
        // Passing the current typeface keeps its family while forcing the bold style.
        setTypeface(getTypeface(), Typeface.BOLD);
        applyTheme();
    }

    public final void applyTheme() {
        setTextColor(ThemeManager.getInstance().colors.getColor("default_black"));
    }
}
