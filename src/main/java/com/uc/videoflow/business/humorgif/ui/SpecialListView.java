/*
 * Lays out a vertical section: a bold title over a horizontally scrolling row of special tiles.
 * setItems rebuilds the row from scratch on each call. It clears the old tiles, creates and binds
 * a SpecialItemView for at most the first five entries, and spaces the tiles with a left margin on
 * all but the first. Every tile shares the listener passed to the constructor, so all their clicks
 * reach the same handler.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.gif.offline.SpecialItem;

import java.util.List;

public final class SpecialListView extends LinearLayout {

    private EventListener eventListener;

    private SpecialTitleView titleView;
    private HorizontalScrollView scrollView;
    private LinearLayout itemContainer;

    public SpecialListView(Context context, EventListener eventListener) {
        super(context);
        this.eventListener = eventListener;

        setOrientation(LinearLayout.VERTICAL);

        titleView = new SpecialTitleView(getContext());
        titleView.setText(ThemeUtil.getStringById(R.string.special));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(titleView, layoutParams);

        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        layoutParams2.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22);
        layoutParams2.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(scrollView, layoutParams2);

        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single direct child, so the tiles go into this horizontal
        // container rather than into the scroll view itself.
        scrollView.addView(itemContainer);

        titleView.applyTheme();
    }

    /**
     * Each entry is cast directly to SpecialItem, so the list must hold only that type. A null or
     * empty list leaves the row empty after the clear.
     */
    public final void setItems(List items) {
        itemContainer.removeAllViews();

        if (items != null && items.size() > 0) {
            // Caps the row at five tiles: a list of 8 shows indices 0 to 4, and a list of 3 shows
            // all three.
            int count = items.size() < 5 ? items.size() : 5;

            for (int i = 0; i < count; i++) {
                SpecialItemView itemView = new SpecialItemView(getContext(), eventListener);
                SpecialItem specialItem = (SpecialItem) items.get(i);
                itemView.item = specialItem;
                itemView.index = i;
                itemView.coverView.setUrl(specialItem.image);
                itemView.titleView.setText(specialItem.name);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The first tile gets no margin, so it starts flush with the scroll view's own
                // left margin.
                if (i != 0) {
                    layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_7);
                }
                itemContainer.addView(itemView, layoutParams);
            }
        }
    }

}
