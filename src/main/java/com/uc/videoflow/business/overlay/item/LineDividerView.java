/*
 * Draws a one-pixel horizontal line with 12 dp side margins, colored default_black at 0.1 alpha.
 * The color is set again on each theme change. setRightMargin() can widen the right inset.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.resources.ThemeManager;

public final class LineDividerView extends BaseItemView {

    protected View line;

    public LineDividerView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        setClickable(false);

        line = new View(getContext());
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int margin = (int) DisplayUtil.dipToPixel(getContext(), 12);
        lineParam.setMargins(margin, 0, margin, 0);

        addView(line, lineParam);
    }

    @Override
    public final void applyTheme() {
        line.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_black"));
        // Alpha 0.1 turns the black line into a faint rule, and the alpha persists across theme
        // changes because the color is set again each time.
        line.setAlpha(0.1f);
    }

    public final void setRightMargin(int rightMargin) {
        // Zero or negative values leave the margin unchanged. The params object is edited directly
        // without a layout request, so the change shows on the next layout pass.
        if (rightMargin > 0) {
            LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams)line.getLayoutParams();
            lineParam.rightMargin = rightMargin;
        }
    }

}
