/*
 * Hosts the paged channel views in a HighlightPager, with an empty overlay layer above it, and
 * decides when scrolling is intercepted from the nested page. Page changes reach the event sink
 * through TabChangeListener, which uses sendTabEvent and clearListAnimationFlags. scrollToTab
 * switches pages and can scroll the page to its top and schedule its delayed reload task, with
 * reloads throttled to one per second per container. shouldInterceptScroll combines the current
 * channel's content panel state with an optional ScrollGuard and fires event 316 at most once.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.fade.easing.EaseOutQuart;
import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.PageListener;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.section.HighlightPager;
import com.uc.videoflow.channel.widget.listcard.CardListView;

import java.lang.reflect.Field;

public final class ChannelTabContainer extends NestedScrollFrameLayout {
    private AdapterTabPager.PagerAdapter channelAdapter = null;
    public AdapterTabPager tabBar = null;
    private FrameLayout overlay = null;
    /**
     * Starts true and is cleared only in shouldInterceptScroll, after which that method returns
     * false. Nothing in this class sets it back to true.
     */
    private boolean guardPending = true;
    private PageListener tabListener = new TabChangeListener(this);
    boolean forcedSwitch = false;
    EventListener eventSink;
    private ScrollGuard scrollGuard;

    /**
     * Tells shouldInterceptScroll whether guard behavior is active. Without a guard it counts as
     * inactive.
     */
    public interface ScrollGuard {
        boolean canLoadMore();
    }

    /**
     * Time of the last scheduled reload, shared by all pages of this container.
     */
    private long lastSwitchTime;

    /**
     * Sends index and previous index as event eventId and recycles the message once handleEvent
     * returns. eventSink must be non-null here.
     */
    static void sendTabEvent(ChannelTabContainer container, int eventId, int index, int previousIndex) {
        EventMessage msg = EventMessage.obtain();
        msg.put(EventKeys.TAB_INDEX, index);
        msg.put(EventKeys.PREVIOUS_TAB_INDEX, previousIndex);
        container.eventSink.handleEvent(eventId, msg, null);
        msg.recycle();
    }

    /**
     * Does nothing unless clear is true. For each ChannelFeedView page with a list, it changes a
     * private ViewGroup field by reflection. Any failure, such as the field being inaccessible, is
     * swallowed and the flags stay as they were.
     */
    static void clearListAnimationFlags(ChannelTabContainer container, boolean clear) {
        if (container.tabBar != null) {
            for (int i = 0; i < container.tabBar.getChildCount(); i++) {
                View child = container.tabBar.getChildAt(i);
                if (child instanceof ChannelFeedView) {
                    ChannelFeedView channel = (ChannelFeedView) child;
                    if (channel.listView != null && clear) {
                        CardListView listView = channel.listView;
                        // Clears bit 0x8 of ViewGroup.mGroupFlags on the list
                        try {
                            Field field = ViewGroup.class.getDeclaredField("mGroupFlags");
                            field.setAccessible(true);
                            field.set(listView, ((Integer) field.get(listView)).intValue() & ~8);
                        } catch (Throwable th) {
                        }
                    }
                }
            }
        }
    }

    public ChannelTabContainer(Context context, AdapterTabPager.PagerAdapter adapter, EventListener sink) {
        super(context);
        this.eventSink = sink;
        this.channelAdapter = adapter;
        this.tabBar = new HighlightPager(getContext(), new EaseOutQuart());
        this.tabBar.setAdapter(this.channelAdapter);
        this.tabBar.setPageListener(this.tabListener);
        this.tabBar.pageDivisor = 3;
        this.tabBar.setEdgeEffects(ThemeUtil.getDrawable("tab_shadow_left.png"), ThemeUtil.getDrawable("tab_shadow_left.png"));
        this.tabBar.forwardTouchToParent = true;
        this.tabBar.overscrollMode = 1;
        // The value is copied from the static default when the container is built, so later
        // changes to the static affect only containers built after them.
        this.tabBar.scrollDuration = TabSwipeLayout.defaultScrollDuration;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(this.tabBar, params);
        // Added after the pager, so it draws above it.
        this.overlay = new FrameLayout(getContext());
        addView(this.overlay, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * With immediately true, the switch happens without scrolling to top or reloading. With false
     * it does both, subject to the reload throttle in scrollToTab. forcedSwitch is set in either
     * case.
     */
    public final void selectTabInstant(int index, boolean immediately) {
        this.forcedSwitch = true;
        scrollToTab(index, !immediately, !immediately, 3);
    }

    /**
     * Shows the page at index. Only when the channel really changed is the page scrolled to its
     * top and reloaded.
     */
    public final void setCurrentTab(int index, boolean changed) {
        scrollToTab(index, changed, changed, 3);
    }

    public final View getTabView(int index) {
        if (this.tabBar != null) {
            return this.tabBar.getTabView(index);
        }
        return null;
    }

    /**
     * Always switches with animation. Only ChannelFeedView pages get the top scroll and the
     * reload, and mode is stored in the page's reload task before the task is posted.
     */
    public final void scrollToTab(int index, boolean scrollTop, boolean refresh, int mode) {
        this.tabBar.setCurrentItem(index, true);
        View tabView = getTabView(index);
        if (tabView instanceof ChannelFeedView) {
            if (scrollTop) {
                ((ChannelFeedView) tabView).scrollToTop();
            }
            // Reloads are throttled to one per second per container; a second request 600 ms after
            // the first only scrolls to top. Math.abs also lets a clock that moved backwards pass.
            // Removing the callback first leaves a single pending reload, which runs 200 ms later.
            if (refresh && Math.abs(System.currentTimeMillis() - this.lastSwitchTime) > 1000L) {
                ChannelFeedView channel = (ChannelFeedView) tabView;
                channel.removeCallbacks(channel.reloadTask);
                channel.reloadTask.tabIndex = mode;
                channel.postDelayed(channel.reloadTask, 200L);
                this.lastSwitchTime = System.currentTimeMillis();
                ((ChannelFeedView) tabView).markNeedsReload();
            }
        }
    }

    public final void prepareCurrentTab() {
        View view = this.tabBar.getCurrentTabView();
        if (view instanceof ChannelFeedView) {
            ((ChannelFeedView) view).scrollToTop();
        }
    }

    public final int getChannelCount() {
        if (this.channelAdapter != null) {
            return this.channelAdapter.getCount();
        }
        return 0;
    }

    /**
     * True when the current page is a channel whose content panel is absent, hidden, collapsed or
     * in state 4. False for any other page type.
     */
    private boolean isTabEdgeReached() {
        boolean shown;
        View view = this.tabBar.getCurrentTabView();
        if (view instanceof ChannelFeedView) {
            ChannelFeedView channel = (ChannelFeedView) view;
            if (channel.contentPanel == null || !channel.contentPanel.isShown()) {
                shown = true;
            } else {
                shown = channel.contentPanel.isCollapsed() || channel.contentPanel.state == 4;
            }
        } else {
            shown = false;
        }
        return shown;
    }

    @Override
    public final boolean shouldInterceptScroll(int direction) {
        boolean isNestTop;
        View selected = this.tabBar.getCurrentTabView();
        if (selected instanceof ChannelFeedView) {
            ChannelFeedView channel = (ChannelFeedView) selected;
            // isNestTop is false only when the content panel is shown and scrolled to a negative
            // offset.
            isNestTop = !(channel.contentPanel != null && channel.contentPanel.isShown() && channel.contentPanel.getScrollY() < 0);
        } else {
            isNestTop = false;
        }
        // A page qualifies when its panel is not pulled down and either the edge is reached or,
        // with the guard inactive, direction is positive. With no guard, direction 1 and no pulled
        // panel, this is true.
        boolean scrollHorizontal = isNestTop && (isTabEdgeReached() || !isGuardEnabled() && direction > 0 || isTabEdgeReached() && direction < 0);
        // With an active guard, the first call at the edge or with a negative direction fires
        // event 316 and clears guardPending. After that, nothing is intercepted.
        if (this.guardPending && isGuardEnabled()) {
            if (isTabEdgeReached() || direction < 0) {
                this.guardPending = false;
                this.eventSink.handleEvent(316, null, null);
            }
        }
        if (!this.guardPending || !scrollHorizontal) {
            return false;
        }
        return true;
    }

    private boolean isGuardEnabled() {
        return this.scrollGuard != null && this.scrollGuard.canLoadMore();
    }

    public final void reloadCurrentTab() {
        View selected = this.tabBar.getCurrentTabView();
        if (selected instanceof ChannelFeedView) {
            ((ChannelFeedView) selected).markNeedsReload();
        }
    }
}
