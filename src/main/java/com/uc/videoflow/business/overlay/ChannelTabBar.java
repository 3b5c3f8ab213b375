/*
 * Builds a horizontal channel tab strip whose tabs are ChannelTitleView items and reports tab
 * selection to an EventListener. The constructor sets tab width and padding, then refreshTabs()
 * rebuilds through the base layout and restyles each TabItemView child with styleItem().
 * createItem() makes each tab and wires this layout in as its click listener. onSelectionChanged()
 * turns a selection into an EventMessage for the listener. As a TabContainer.IndicatorProvider it
 * supplies a gradient indicator reaching from inside the first tab to inside the last, and asks
 * for no divider.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.TabContainer;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.base.TabItemView;
import com.uc.videoflow.channel.widget.base.ChannelTabLayout;
import com.uc.videoflow.channel.widget.base.ChannelTabModel.TabInfo;
import com.uc.videoflow.channel.widget.channel.tabs.ChannelTitleView;

public final class ChannelTabBar extends ChannelTabLayout implements TabContainer.IndicatorProvider {

    /**
     * Must be non-null, because onSelectionChanged() calls it without a check.
     */
    private EventListener listener;

    public ChannelTabBar(Context context, EventListener listener) {
        super(context);

        this.listener = listener;

        // Half of the shorter screen side, so the value is the same in portrait and landscape; for
        // example 1080 x 1920 gives 540.
        tabWidth =
            Math.min(DeviceInfo.screenWidth, DeviceInfo.screenHeight) / 2;

        paddingTop = paddingBottom = 0;
        // Vertical padding is zero and horizontal padding comes from a theme dimension.
        paddingLeft = paddingRight = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_tabbar_padding_x);

        // Called after the fields above are assigned, so the first build runs with them already in
        // place.
        refreshTabs();
    }

    /**
     * Only ChannelTitleView items are styled. Other TabItemView types are left as they are.
     */
    @Override
    protected final void styleItem(TabItemView channelTabItem) {
        if (channelTabItem instanceof ChannelTitleView) {
            // Both values are read from the theme on every call, so restyling picks up the current
            // dimensions.
            int titleSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_font_size);
            int titleMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_text_margin);
            ((ChannelTitleView)channelTabItem).setTitleSize(titleSize);
            channelTabItem.setPadding(titleMargin, 0, titleMargin, 0);
            ((ChannelTitleView)channelTabItem).applyDefaultColors();
        }
    }

    @Override
    public final void refreshTabs() {
        // The base class rebuilds the children first, and the loop below then restyles each
        // TabItemView among them, whatever createItem() already did.
        super.refreshTabs();

        // 给每个 item 刷新样式
        for (int childIndex = 0, count = getChildCount(); childIndex < count; childIndex ++) {
            View childView = getChildAt(childIndex);
            if (childView instanceof TabItemView) {
                styleItem((TabItemView) childView);
            }
        }
    }

    @Override
    protected final TabItemView createItem(TabInfo tabInfo, int index) {
        TabItemView item = new ChannelTitleView(getContext());
        // A null or empty title is shown as empty text, and a null TabInfo leaves the text unset.
        if (tabInfo != null) {
            ((ChannelTitleView)item).setText(TextUtils.isEmpty(tabInfo.title) ? "" : tabInfo.title);
        }
        item.setOnClickListener(this);

        // Items built from a null TabInfo skip styling here, but refreshTabs() restyles all
        // TabItemView children after its rebuild.
        if (tabInfo != null) {
            styleItem(item);
        }

        return item;
    }

    @Override
    protected final void onSelectionChanged(int newSelectedIndex, int oldIndex) {

        super.onSelectionChanged(newSelectedIndex, oldIndex);

        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.TAB_INDEX, newSelectedIndex);
        // TAB_CHANGED is false when the selected tab is chosen again, for example new index 2 and
        // old index 2.
        message.put(EventKeys.TAB_CHANGED, newSelectedIndex != oldIndex);

        // 这里就是来确定到底有没有做了标签的切换的。
        listener.onEvent(200, message, null);
        // The message is recycled as soon as onEvent returns, so the listener must read it during
        // the call and not keep it.
        message.recycle();
    }

    @Override
    public final Drawable getIndicatorDrawable() {
        GradientDrawable drawable;

        // With no tabs there is nothing to span, so a plain GradientDrawable with default bounds
        // is returned.
        if (getChildCount() == 0) {
            drawable = new GradientDrawable();
        } else {
            int[] colors = getGradientColors();
            drawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors);
            // Each end is inset by 0.39 of that tab's width. A first tab at left 0 and width 200
            // starts the bar at 78, and a last tab with right 800 and width 200 ends it at 722.
            // The bar is indicatorHeight tall at the bottom edge, and the rectangle is then
            // shifted by offsetX and offsetY.
            drawable.setBounds(getChildAt(0).getLeft() + (int) (getChildAt(0).getWidth() * 0.78F / 2),
                    getBottom() - indicatorHeight,
                    getChildAt(getChildCount() - 1).getRight() - (int) (getChildAt(getChildCount() - 1).getWidth() * 0.78F / 2),
                    getBottom());

            drawable.getBounds().offset(-offsetX, -offsetY);
        }

        return drawable;
    }

    @Override
    public final boolean shouldDrawDivider() {
        return false;
    }
}
