package com.uc.videoflow.channel.widget.base;

import android.view.View;
import android.widget.LinearLayout;
import android.content.Context;

import com.uc.framework.resources.ThemeManager;

import java.util.List;

/**
 * Row of channel tabs built from a ChannelTabModel. Each tab is at least tabWidth wide when the
 * row is built; a tap selects the tab and onSelectionChanged reports it. Subclasses create and
 * style the tab items.
 */
public abstract class ChannelTabLayout extends LinearLayout implements View.OnClickListener {
    protected final ChannelTabModel model = new ChannelTabModel();
    protected int tabWidth;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected int indicatorHeight = 4;
    protected int offsetX;
    protected int offsetY;

    public ChannelTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    protected abstract TabItemView createItem(ChannelTabModel.TabInfo tabInfo, int index);

    protected void styleItem(TabItemView item) {
    }

    public final void setTabs(List<ChannelTabModel.TabInfo> tabs) {
        model.tabs.clear();
        if (tabs != null) {
            model.tabs.addAll(tabs);
        }
        model.selectedIndex = model.tabs.isEmpty() ? -1 : 0;
        refreshTabs();
    }

    /**
     * Rebuilds the tab items from the model.
     */
    public void refreshTabs() {
        removeAllViews();
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        for (int i = 0; i < model.tabs.size(); i++) {
            TabItemView item = createItem(model.tabs.get(i), i);
            item.setMinimumWidth(tabWidth);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        applySelection();
    }

    protected void onSelectionChanged(int newSelectedIndex, int oldIndex) {
        model.selectedIndex = newSelectedIndex;
        applySelection();
    }

    private void applySelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == model.selectedIndex;
            child.setSelected(selected);
            if (child instanceof TabItemView) {
                ((TabItemView) child).setSelectionProgress(selected ? 1.0f : 0.0f);
            }
        }
    }

    /**
     * Colours of the selection indicator, from left to right.
     */
    protected int[] getGradientColors() {
        int color = ThemeManager.getInstance().theme.getColor("default_yellow");
        return new int[]{color, color};
    }

    @Override
    public void onClick(View view) {
        int index = indexOfChild(view);
        if (index >= 0) {
            onSelectionChanged(index, model.selectedIndex);
        }
    }
}
