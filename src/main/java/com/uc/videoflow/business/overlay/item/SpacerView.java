/*
 * Fills its row with a 30 dp full-width block whose color is taken from the theme at creation and
 * on each theme change.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.resources.ThemeManager;

public final class SpacerView extends BaseItemView {

    private View dividerView;

    public  SpacerView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        dividerView = new View(getContext());
        int height = (int) DisplayUtil.dipToPixel(getContext(), 30);

        LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The block is this view's only child, so it alone sets the row's height.
        addView(dividerView, dividerViewLayoutParams);
    }

    @Override
    public final void applyTheme() {
        dividerView.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_light_grey"));
    }
}
