/*
 * Builds the hot-word section: a bold tips label above a FlowLayout that wraps its children into
 * rows. The constructor adds no children to the public hotWordGrid field and only stores the
 * listener.
 */
package com.uc.videoflow.business.search.hotword;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.FlowLayout;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class HotWordGridPanel extends LinearLayout {
    public FlowLayout hotWordGrid;
    public EventListener listener;
    private TextView tipsView;

    public HotWordGridPanel(Context context, EventListener eventListener) {
        super(context);
        this.listener = eventListener;
        // 1 is LinearLayout.VERTICAL: the tips label sits above the grid.
        setOrientation(1);
        this.tipsView = new TextView(getContext());
        // Unit 0 means the size is given in pixels; style 1 below is Typeface.BOLD.
        this.tipsView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        this.tipsView.setTypeface(this.tipsView.getTypeface(), 1);
        this.tipsView.setText(ThemeUtil.getStringById(R.string.search_hot_tips));
        // 16 is Gravity.CENTER_VERTICAL inside the label's fixed height.
        this.tipsView.setGravity(16);
        // -2 is WRAP_CONTENT, so the label is only as wide as its text.
        LayoutParams layoutParams = new LayoutParams(-2, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32));
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(this.tipsView, layoutParams);
        this.hotWordGrid = new FlowLayout(getContext());
        this.hotWordGrid.setAlignment(FlowLayout.Alignment.DEFAULT);
        // The same spacing separates chips in a row and separates wrapped rows from each other.
        this.hotWordGrid.horizontalSpacing = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
        this.hotWordGrid.verticalSpacing = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
        // -1 is MATCH_PARENT, so the grid wraps at the panel width minus its equal left and right
        // margins.
        LayoutParams layoutParams2 = new LayoutParams(-1, -2);
        int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        layoutParams2.rightMargin = dimensionSize;
        layoutParams2.leftMargin = dimensionSize;
        // The top and bottom margins differ: a smaller gap below the tips and a larger one after
        // the grid.
        layoutParams2.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12);
        layoutParams2.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24);
        addView(this.hotWordGrid, layoutParams2);
        this.tipsView.setTextColor(ThemeManager.getInstance().resources.getColor("default_yellow"));
    }
}
