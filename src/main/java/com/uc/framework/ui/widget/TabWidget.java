/*
 * Builds a vertical stack of a horizontal title bar, a divider line and a content frame that fills
 * the remaining height. addTab appends a clickable title and a hidden page together, so titles and
 * pages share indexes. setCurrentTab hides the old page, shows the new one and recolours the
 * titles through refreshTabStyle.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs: a bar of tab titles over a divider and the content of the selected tab. Clicking a title
 * shows its content and tells the {@link OnTabChangedListener}.
 */
public class TabWidget extends LinearLayout {
    private final LinearLayout tabBar;
    private final View divider;
    private final FrameLayout content;
    private final List<android.widget.TextView> titles = new ArrayList<android.widget.TextView>();
    private final List<View> pages = new ArrayList<View>();
    /**
     * Title colours indexed by state: index 0 is unselected and index 1 is selected.
     */
    private final int[] textColors = {0xFF999999, 0xFF333333};
    /**
     * Zero means new titles keep the default text size.
     */
    private int textSize;
    /**
     * -1 means no tab is selected, which holds only until the first addTab.
     */
    private int current = -1;
    private OnTabChangedListener listener;

    public TabWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.tabBar = new LinearLayout(context);
        this.tabBar.setOrientation(HORIZONTAL);
        addView(this.tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.divider = new View(context);
        addView(this.divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        this.content = new FrameLayout(context);
        addView(this.content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Adds a tab with its content and title; the first tab added is selected. */
    public void addTab(View page, String title) {
        // The index is captured before the lists grow, so the click handler selects this tab's own
        // position.
        final int index = this.pages.size();
        android.widget.TextView t = new android.widget.TextView(getContext());
        t.setText(title);
        t.setGravity(Gravity.CENTER);
        if (this.textSize > 0) {
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        // Zero width with weight 1 gives every title an equal share of the bar.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        this.tabBar.addView(t, lp);
        this.titles.add(t);
        this.pages.add(page);
        // New pages start hidden, and only setCurrentTab makes one visible.
        page.setVisibility(GONE);
        this.content.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Later tabs only need recolouring, so the new title gets the unselected colour.
        if (this.current < 0) {
            setCurrentTab(0);
        } else {
            refreshTabStyle();
        }
    }

    public void setCurrentTab(int index) {
        // Out-of-range indexes and reselecting the current tab return early, so the listener never
        // hears a change that did not happen.
        if (index < 0 || index >= this.pages.size() || index == this.current) {
            return;
        }
        int previous = this.current;
        if (previous >= 0) {
            this.pages.get(previous).setVisibility(GONE);
        }
        this.pages.get(index).setVisibility(VISIBLE);
        this.current = index;
        refreshTabStyle();
        // The first selection has no previous tab, so the listener is not called for it.
        if (this.listener != null && previous >= 0) {
            this.listener.onTabChanged(index, previous);
        }
    }

    public int getCurrentTab() {
        return this.current;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    /** Title colour of the tabs: state 0 not selected, 1 selected. */
    public void setTabTextColor(int state, int color) {
        // Other states are ignored, and existing titles keep their old colour until
        // refreshTabStyle runs.
        if (state == 0 || state == 1) {
            this.textColors[state] = color;
        }
    }

    public void setTabTextSize(int px) {
        // The size is stored so that tabs added later get it as well.
        this.textSize = px;
        for (android.widget.TextView t : this.titles) {
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public void setTabBarHeight(int px) {
        LayoutParams lp = (LayoutParams) this.tabBar.getLayoutParams();
        lp.height = px;
        this.tabBar.setLayoutParams(lp);
    }

    public void setTabBarBackground(Drawable drawable) {
        this.tabBar.setBackground(drawable);
    }

    public void setContentBackground(Drawable drawable) {
        this.content.setBackground(drawable);
    }

    public void setDividerColor(int color) {
        this.divider.setBackgroundColor(color);
    }

    public void setDividerHeight(int px) {
        LayoutParams lp = (LayoutParams) this.divider.getLayoutParams();
        lp.height = px;
        this.divider.setLayoutParams(lp);
    }

    /** Colours the titles: the selected one in the selected colour. */
    public void refreshTabStyle() {
        for (int i = 0; i < this.titles.size(); i++) {
            // Example: with current 1 of three tabs, titles 0 and 2 get textColors[0] and title 1
            // gets textColors[1].
            this.titles.get(i).setTextColor(this.textColors[i == this.current ? 1 : 0]);
        }
    }
}
