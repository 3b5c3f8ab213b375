/*
 * Lays out a horizontal row of equally weighted tabs from a list of ItemConfig, tracks the
 * selected index and reports changes to an OnTabChangeListener. A click on an item calls selectTab
 * with that item's type, which records the new index, notifies the listener and then restyles
 * every item through refreshItems. The child at position 2 must be a BadgeBottomBarItem, because
 * selectTab and setBadgeText cast it directly. Theme-change events from the EventDispatcher
 * restyle the items and the background.
 */
package com.uc.videoflow.main.bottombar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.stat.MinePageStat;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class BottomBar extends LinearLayout implements OnClickListener, UiListener {
    /**
     * Raw list of ItemConfig in display order; child i of this layout was built from element i.
     */
    public List items;
    /**
     * Stays -1 until the first selectTab, so no item starts selected.
     */
    public int currentIndex = -1;
    private OnTabChangeListener listener;

    public BottomBar(Context context, List list, OnTabChangeListener onTabChangeListener) {
        super(context);
        items = list;
        listener = onTabChangeListener;
        setOrientation(HORIZONTAL);
        buildItems(context, list);
        EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.BOTTOM_BAR_NOTIFICATION);
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
    }

    private void buildItems(Context context, List list) {
        setPadding((int) ThemeUtil.getDimensionSize(R.dimen.channel_buttombar_edge_margin), 0, (int) ThemeUtil.getDimensionSize(R.dimen.channel_buttombar_edge_margin), 0);
        for (int i = 0; i < list.size(); i++) {
            BottomBarItem item;
            // Type 2 gets the badge-capable item, so the config at position 2 must have type 2 for
            // the casts in selectTab and setBadgeText to hold.
            switch (((ItemConfig) list.get(i)).type) {
            case 2:
                item = new BadgeBottomBarItem(context, (ItemConfig) list.get(i));
                break;
            default:
                item = new BottomBarItem(context, (ItemConfig) list.get(i));
                break;
            }
            item.setOnClickListener(this);
            // Width 0 with weight 1 splits the bar evenly; with 4 items, each gets a quarter of
            // the width left after the edge padding.
            LayoutParams lp = new LinearLayout.LayoutParams(0, (int) ThemeUtil.getDimensionSize(R.dimen.toolbar_height));
            lp.weight = 1.0F;
            item.applySelected(false);
            item.setText(((ItemConfig) list.get(i)).text);
            // The description is indexed by position, e.g. BottomBarDesc0 for the first tab.
            item.setContentDescription("BottomBarDesc" + String.valueOf(i));
            addView(item, lp);
        }
    }

    @Override
    public final void onClick(View view) {
        // Passes the config type, not the child position, so types must equal positions for
        // refreshItems to highlight the clicked item.
        selectTab(((BottomBarItem) view).getTabIndex(), true);
    }

    public final void selectTab(int index, boolean byUser) {
        if (index == 2) {
            // A badge counts as shown only if the view exists and is still attached, because
            // setBadgeText(null) detaches it but keeps the object.
            boolean hasRedSpot = false;
            BadgeBottomBarItem b = (BadgeBottomBarItem) getChildAt(2);
            if (b.badgeView != null && b.badgeView.getParent() != null) {
                hasRedSpot = true;
            }
            if (hasRedSpot) {
                // 有小红点
                MinePageStat.reportRedPointState("1");
            } else {
                // 没有小红点
                MinePageStat.reportRedPointState("0");
            }
            setBadgeText(null);
        }
        // The listener receives the old index (-1 on the first selection) before items are
        // restyled, and it is notified even when the same index is selected again.
        int previousIndex = currentIndex;
        currentIndex = index;
        if (listener != null) {
            listener.onTabChanged(previousIndex, index, byUser);
        }
        refreshItems();
    }

    /**
     * Null text detaches the badge from item 2. Any other text builds the badge view on first use,
     * placed top-right with a pill background, or reattaches the cached one, and then sets the
     * text.
     */
    public final void setBadgeText(String text) {
        BadgeBottomBarItem badgeItem = (BadgeBottomBarItem) getChildAt(2);
        if (text == null) {
            if (badgeItem.badgeView != null && badgeItem.badgeView.getParent() != null)
                badgeItem.removeView(badgeItem.badgeView);
            return;
        }
        if (badgeItem.badgeView == null) {
            Context context = badgeItem.getContext();
            {
                badgeItem.badgeView = new TextView(context);
                badgeItem.badgeView.setGravity(Gravity.CENTER);
                badgeItem.badgeView.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
                badgeItem.badgeView.setTypeface(Typeface.createFromAsset(badgeItem.getContext().getAssets(),"fonts/tccb.ttf"));
                badgeItem.badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.user_center_num_text_size));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.topMargin = (int) (ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5));
                badgeItem.badgeView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.badge_left_padding), 
                        (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2),
                        (int) ThemeUtil.getDimensionSize(R.dimen.badge_right_padding),
                        (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
                // The radius is half the tips size, so a badge of that height gets fully rounded
                // ends; a 16px size gives radius 8.
                badgeItem.badgeView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable((int) ThemeUtil.getDimensionSize(R.dimen.user_center_num_tips_size) / 2,
                        ThemeManager.getInstance().theme.getColor("default_red")));
                lp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.user_center_num_tips_right_margin);
                badgeItem.addView(badgeItem.badgeView, lp);
            }
        } else if (badgeItem.badgeView.getParent() == null) {
            // Reattaches the view kept from an earlier setBadgeText(null) instead of building
            // another one.
            badgeItem.addView(badgeItem.badgeView);
        }
        badgeItem.badgeView.setText(String.valueOf(text));
    }

    private void refreshItems() {
        // Loops over items.size(), so the child count must be at least the list size; each item
        // gets its icon state, text and theme again.
        for (int i = 0; i < items.size(); i++) {
            BottomBarItem item = (BottomBarItem) getChildAt(i);
            if (i != currentIndex) {
                item.applySelected(false);
            } else {
                item.applySelected(true);
            }
            item.setText(((ItemConfig) items.get(i)).text);
            item.refreshTheme();
            // The label colour is forced to default_grey after refreshTheme, so selected and
            // unselected labels share one colour and only the icon marks the selection.
            int color = ThemeManager.getInstance().theme.getColor("default_grey");
            item.label.setTextColor(color);
        }

    }

    public static void reserveSlotOne() {
    }

    public static void reserveSlotTwo() {
    }

    public static void reserveSlotThree() {
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        // Only THEME_CHANGED is acted on; any other event passed in leaves the bar unchanged.
        if (event.id == FrameworkConstants.THEME_CHANGED) {
            refreshItems();
            // The range check skips the extra refresh while nothing is selected (currentIndex -1).
            if (currentIndex >= 0 && currentIndex < getChildCount()) {
                ((BottomBarItem) getChildAt(currentIndex)).refreshTheme();
            }
            setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
        }
    }

    /**
     * byUser is true for clicks, and for any other call it is whatever the caller passes to
     * selectTab.
     */
    public interface OnTabChangeListener {
        public abstract void onTabChanged(int oldIndex, int newIndex, boolean byUser);
    }
}
