/*
 * Hosts a channel feed screen: a collapsible strip holding a channel tab bar above a pager of
 * channel pages, with a day/night drag overlay on top. Channel lists arrive through
 * updateChannels, which builds the bar and pager once and afterwards only resets the bar. Events
 * from the bar, the pager and the lists come into handleEvent, which keeps bar and pager selection
 * in step and forwards what it does not handle to the listener given at construction. Refreshes go
 * through refreshCurrentTab, called directly on foreground and on command 1001, or through a
 * posted ChannelRefreshTask after tab selection and refresh-state notifications. onEnter also
 * schedules a TabPrefetchTask.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

import com.uc.base.system.ColorHelper;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.StatusBarHelper;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ConfigReader;
import com.uc.framework.BaseWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.sdk.feed.core.state.ChannelState;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.action.ChannelPagerAdapter;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.ShadowLineView;
import com.uc.videoflow.channel.widget.channel.bar.ChannelBar;
import com.uc.videoflow.channel.widget.channel.bar.ChannelBarContainer;
import com.uc.videoflow.channel.widget.channel.bar.ChannelPanel;
import com.uc.videoflow.channel.widget.listcard.CardListView;
import com.uc.webview.export.WebView;

import java.util.List;

/**
 * This class is also the scroll listener for the feed lists and the EventListener for its child
 * views. The bar, pager and adapter stay null until the first non-empty channel list arrives, so
 * the accessors below return -1 or null before that.
 */
public final class ChannelWindow extends BaseWindow implements AbsListView.OnScrollListener, EventListener {
    /**
     * Parent listener. It receives the events this window does not consume and the reports it
     * raises itself (17, 317, 3).
     */
    public final EventListener listener;
    /**
     * Root child built with topOffset. initChannels adds the bar container and the pager into it.
     */
    private CollapsibleLinearLayout tabStrip;
    public ChannelBarContainer contentHolder;
    public ChannelTabContainer channelPager;
    /**
     * TabPrefetchTask sets this when it actually runs. onEnter skips a new prefetch if less than
     * one second has passed since then.
     */
    long lastRefreshTime;
    /**
     * Limits the 317 report in onScroll to one per window, since nothing here resets it.
     */
    private boolean scrollReported;

    public ChannelPagerAdapter channelModel = null;
    public List channelList;
    /**
     * The channel list most recently applied to the bar.
     */
    public List tabItems = null;
    /**
     * Result of the last DrawableUtils comparison in updateChannels. The bar is only reset when
     * this is true.
     */
    public boolean dataChanged = false;
    /**
     * Tab index that updateChannels passes to the bar. It is 0 when no new channel is marked
     * selected and none matches the one shown.
     */
    public int selectedIndex = 0;
    /**
     * True when the channel under the bar's old current tab has the id that the update chose as
     * selected.
     */
    public boolean isDefaultTab = false;
    /**
     * Cleared when event 4 carries a valid previous index, and set once a list scrolls past
     * position 0.
     */
    private boolean hasScrolled = false;
    /**
     * Last first-visible position seen on tab index 0. A smaller new value means the list moved
     * back up.
     */
    private int lastScrollTop = 0;
    /**
     * Deepest first-visible position reached in the tab whose item id is 100.
     */
    private int scrollY = 0;
    public boolean needsRefresh = false;
    /**
     * Set in event 4 when the previous and new indexes differ.
     */
    private boolean tabSwitched = false;
    /**
     * First visible position captured when a touch-driven scroll starts.
     */
    private int firstVisibleItem = 0;
    public long lastUpdateTime = 0;
    public boolean isLoading = false;
    /** Id of the channel-update tip last shown on the editor button. */
    public long tipId;
    private boolean isAttached = false;
    /**
     * Overlay that dispatchTouchEvent drives and onStop re-themes. It is assigned in the
     * constructor and never replaced.
     */
    private DayNightSwitchEggView dayNightEggView;
    private ShadowLineView lineView;
    /**
     * Lets onLayout send its start action to the current list only on the first layout pass.
     */
    private boolean firstLayoutPending = true;
    /**
     * Starts from getTopOffset(), and the constructor subtracts the whole status bar height when
     * immersive. For example, a 48 px header and a 24 px status bar give 48 + 16 = 64, then 40.
     */
    private int topOffset = getTopOffset();

    /**
     * Returns the header height plus, in immersive mode, the status bar height divided by 1.5 and
     * truncated. The drag logic in dispatchTouchEvent also uses it as its threshold.
     */
    public static int getTopOffset() {
        int height = (int) ThemeUtil.getDimensionSize(R.dimen.channel_top_view_height);
        return height + (SystemHelper.isStatusBarImmersive() ? ((int) (StatusBarHelper.getStatusBarHeight(ContextManager.mContext) / 1.5)) : 0);
    }

    public ChannelWindow(Context context, EventListener eventListener) {
        super(context, eventListener);
        this.listener = eventListener;

        if (SystemHelper.isStatusBarImmersive()) {
            topOffset -= StatusBarHelper.getStatusBarHeight(context);
        }

        // The strip gets the reduced offset. The bar and pager are added later, by initChannels.
        this.tabStrip = new CollapsibleLinearLayout(getContext(), topOffset);
        addView(this.tabStrip);

        this.dayNightEggView = new DayNightSwitchEggView(getContext());
        // Added after the strip, so with default drawing order it is drawn over the channel
        // content.
        addView(dayNightEggView);

        // Registration is what lets onNotify receive refresh-state broadcasts.
        EventDispatcher.getInstance().register(this, FrameworkConstants.NOTIFY_REFRESH_STATE);
    }

    /**
     * Defers the neighbour refresh to a ChannelRefreshTask posted on TaskScheduler. Event 4 and a
     * true refresh-state notification call it.
     */
    private void scheduleRefresh() {
        TaskScheduler.post(2, new ChannelRefreshTask(this));
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The flag is cleared even when no ChannelFeedView exists yet. In that case action 0 is
        // never sent on later layouts.
        if (firstLayoutPending) {
            firstLayoutPending = false;

            // Null until initChannels has built the pager.
            View view = getCurrentTabView();
            if (view instanceof ChannelFeedView) {
                ChannelFeedView channelView = (ChannelFeedView) view;

                if (channelView.listView != null) {
                    channelView.listView.handleAction(0, null, null);
                }
            }
        }
    }

    /**
     * Feeds each touch to the drag overlay before normal dispatch, unless it is already dragging.
     * The event always continues to super, so the overlay never consumes it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        DayNightSwitchEggView dayNightEgg = this.dayNightEggView;
        if (!dayNightEgg.isDragging) {
            // Masked action: 0 is down, 1 up, 2 move and 3 cancel.
            switch (event.getAction() & 255) {
                case 0:
                    // A down records the anchor that the slop checks compare against.
                    dayNightEgg.touchX = (int) event.getX();
                    dayNightEgg.touchY = (int) event.getY();
                    break;
                case 1:
                case 3:
                    // After a drag beyond touchSlop that hits the overlay, up or cancel animates
                    // circleY to minus twice bigCircleRadius over 500 ms, which is above the top
                    // edge.
                    if (dayNightEgg.checkHit() && (Math.abs(event.getX() - ((float) dayNightEgg.touchX)) > ((float) dayNightEgg.touchSlop) || Math.abs(event.getY() - ((float) dayNightEgg.touchY)) > ((float) dayNightEgg.touchSlop))) {
                        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{dayNightEgg.circleY, (-dayNightEgg.bigCircleRadius) * 2});
                        ofInt.setInterpolator(new DecelerateInterpolator());
                        ofInt.setDuration(500L);
                        ofInt.addUpdateListener(new EggValueListener(dayNightEgg));
                        ofInt.addListener(new EggStateListener(dayNightEgg));
                        ofInt.start();
                    }
                    break;

                case 2:
                    if (dayNightEgg.checkHit()) {
                        dayNightEgg.circleS = (int) event.getX();
                        dayNightEgg.circleY = (int) event.getY();
                        // While an anchor is still -1, the first move becomes the anchor.
                        if (dayNightEgg.touchX == -1) {
                            dayNightEgg.touchX = dayNightEgg.circleS;
                        }
                        if (dayNightEgg.touchY == -1) {
                            dayNightEgg.touchY = dayNightEgg.circleY;
                        }
                        int dY = dayNightEgg.circleY - dayNightEgg.touchY;
                        int dX = dayNightEgg.circleS - dayNightEgg.touchX;
                        // Movement within touchSlop on both axes leaves the position and state
                        // untouched.
                        if (Math.abs(dY) > dayNightEgg.touchSlop || Math.abs(dX) > dayNightEgg.touchSlop) {
                            // Beyond the top area the drag only follows at 30% of the finger movement
                            if (dayNightEgg.isBigCircleMode || dY > ChannelWindow.getTopOffset()) {
                                // Example with an offset of 40: dY 140 gives 40 + 100 × 0.3 = 70.
                                // Outside big-circle mode, dY 30 takes the else branch and stays
                                // 30.
                                dayNightEgg.circleY = (int) ((dY - ChannelWindow.getTopOffset()) * 0.3d + ChannelWindow.getTopOffset());
                            } else {
                                dayNightEgg.circleY = dY;
                            }
                            // The horizontal position moves back against the finger by 30% of dX.
                            // A finger at 200 after dX 50 gives 185.
                            dayNightEgg.circleS = (int) (dayNightEgg.circleS - dX * 0.3d);
                            dayNightEgg.downY = dayNightEgg.circleS;
                            dayNightEgg.downX = dayNightEgg.circleY;
                            dayNightEgg.invalidate();
                            // Once the pull passes the top offset while the overlay is ACTIVE and
                            // not animating, one DAY_NIGHT_SWITCH message is sent. isAnimating
                            // blocks repeats, and the check is skipped when WebView.getCoreType()
                            // returns 2.
                            if (WebView.getCoreType() != 2 && dY > ChannelWindow.getTopOffset() && !dayNightEgg.isAnimating && dayNightEgg.state == DayNightSwitchEggView.EggState.ACTIVE) {
                                dayNightEgg.isAnimating = true;
                                FrameworkManager.getInstance().sendMessage(MessageIds.DAY_NIGHT_SWITCH);
                            }
                        }
                    }
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Uses the adapter's item id, whereas getCurrentTabId asks for the channel key. Both return -1
     * without an adapter.
     */
    public final long getCurrentChannelId() {
        return getTabId(getCurrentTab());
    }

    private long getCurrentTabId() {
        return this.channelModel == null ? -1 : this.channelModel.getChannelKeyAt(getCurrentTab());
    }

    private long getTabId(int i) {
        return this.channelModel == null ? -1 : this.channelModel.getItemId(i);
    }

    /**
     * Returns -1 until the pager exists. ChannelRefreshTask and TabPrefetchTask compare against
     * this value.
     */
    public final int getCurrentTab() {
        return this.channelPager == null ? -1 : this.channelPager.tabBar.getCurrentTab();
    }

    public final int getTabPosition(long channelId) {
        return this.channelModel == null ? -1 : this.channelModel.indexOfId(channelId);
    }

    public final View getCurrentTabView() {
        return this.channelPager == null ? null : this.channelPager.tabBar.getCurrentTabView();
    }

    public final View getTabViewAt(int i) {
        return this.channelPager == null ? null : this.channelPager.getTabView(i);
    }

    /**
     * Re-applies theme colors to the bar icons, to each built page's list, body, empty view and
     * header panels, to the overlay paints and to the shadow line. Before the pager exists it does
     * nothing.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (this.channelPager != null) {
            if (this.contentHolder != null) {
                ChannelBarContainer container = this.contentHolder;

                if (container.channelBar != null) {
                    container.channelBar.refreshIcons();
                }

                // Iterates up to the bar's item count and skips pages that are not built as
                // ChannelFeedView.
                for (int i = 0; i < this.contentHolder.getChannelBar().getItemCount(); i++) {
                    View view = getTabViewAt(i);
                    if (view instanceof ChannelFeedView) {
                        ChannelFeedView channelView = (ChannelFeedView) view;

                        if (channelView.listView != null) {
                            channelView.listView.refreshTheme();
                        }
                        if (channelView.listBody != null) {
                            channelView.listBody.refreshTheme();
                        }
                        if (channelView.emptyView != null) {
                            channelView.emptyView.refreshTheme();
                        }
                        if (channelView.headerView != null) {
                            ChannelPanel panel = channelView.headerView;
                            if (panel.videoPanel != null) {
                                panel.videoPanel.refreshTheme();
                            }
                            if (panel.livePanel != null) {
                                panel.livePanel.refreshTheme();
                            }
                        }
                    }
                }
            }

            if (this.dayNightEggView != null) {
                DayNightSwitchEggView eggView = this.dayNightEggView;
                eggView.p.setColor(ThemeManager.getInstance().theme.getColor("default_grey"));
                eggView.circlePaint.setColor(ThemeManager.getInstance().theme.getColor("default_black"));
            }

            if (this.lineView != null) {
                ShadowLineView lineView = this.lineView;
                if (lineView.colorName != null) {
                    // Re-resolve the line color from the current theme
                    String colorName = lineView.colorName;
                    int alpha = lineView.alpha;
                    lineView.colorName = colorName;
                    lineView.alpha = alpha;
                    int color = ThemeManager.getInstance().theme.getColor(lineView.colorName);
                    // An alpha of -1 keeps the theme color's own alpha. Otherwise, for example,
                    // 128 replaces it while keeping the RGB values.
                    if (lineView.alpha != -1) {
                        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                    }
                    lineView.paint.setColor(color);
                    // Modes other than SOLID and OPAQUE get their shadow from adjustAlpha with 3
                    // instead of 80.
                    if (lineView.mode != ShadowLineView.Mode.SOLID && lineView.mode != ShadowLineView.Mode.OPAQUE) {
                        lineView.shadowColor = ColorHelper.adjustAlpha(color, 3);
                    } else {
                        lineView.shadowColor = ColorHelper.adjustAlpha(color, 80);
                    }
                    lineView.invalidate();
                }
            }
        }
    }

    /**
     * Only the start of a touch-driven scroll records the first visible position. Fling and idle
     * states are ignored.
     */
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case SCROLL_STATE_TOUCH_SCROLL:
                this.firstVisibleItem = absListView.getFirstVisiblePosition();
                break;
        }
    }

    /**
     * Tracks scroll depth for reporting. On tab index 0 it shows the channel-title tip once, when
     * the user scrolls back up from deep in the list.
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean didScrollUp = false;

        int currentTab = getCurrentTab();
        // For the tab whose item id is 100, only the maximum first-visible position is kept.
        if (getTabId(currentTab) == 100 && firstVisibleItem > this.scrollY) {
            this.scrollY = firstVisibleItem;
        }
        if (!hasScrolled && firstVisibleItem > 0) {
            hasScrolled = true;
        }
        // Once the list is past position 3, the listener gets event 317, guarded by
        // scrollReported.
        if (firstVisibleItem > 3 && !scrollReported) {
            listener.handleEvent(317, null, null);
            scrollReported = true;
        }
        // Only tab index 0 tracks direction, and lastScrollTop updates there whenever the position
        // changes.
        if (currentTab == 0 && lastScrollTop != firstVisibleItem) {
            if (absListView != null && absListView.getChildCount() > 0) {
                // A smaller position than last time counts as scrolling up. This needs at least
                // one laid-out child.
                if (lastScrollTop > firstVisibleItem) {
                    didScrollUp = true;
                }
            }
            // The visible range must end past item 20 while moving up. For example, first item 15
            // with 8 visible gives 23.
            if (didScrollUp && firstVisibleItem + visibleItemCount > 20 && contentHolder != null) {
                // The flag is set right after the tip is shown, so the tip appears only while the
                // flag is unset.
                if (!PrefsStore.hasFlag("")) {
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.put(EventKeys.TIPS_ANCHOR, contentHolder.getChannelBar().getTabView(currentTab));
                    eventMessage.put(EventKeys.TIPS_TEXT, ThemeUtil.getStringById(R.string.infoflow_channel_title_tips));
                    // Event 3 gives the listener the bar tab as the anchor and the tip text. The
                    // message is recycled after handleEvent returns.
                    listener.handleEvent(3, eventMessage, null);
                    eventMessage.recycle();
                    PrefsStore.setFlag("", true);
                }
            }

            lastScrollTop = firstVisibleItem;
        }
    }

    /**
     * Builds the channel bar and the pager of channel pages for the first channel list; later
     * lists go through updateChannels.
     */
    private void initChannels(List channels) {
        this.tabItems = channels;
        // the pager first: the bar selects its first tab (event 200) as it is built
        this.channelModel = new ChannelPagerAdapter(getContext(), this, this);
        // The adapter holds the list before the pager is built from it.
        this.channelModel.setChannels(channels);
        this.channelPager = new ChannelTabContainer(getContext(), this.channelModel, this);
        if (this.channelPager.tabBar != null) {
            // Selects page 0, matching the initial index 0 that is passed to the bar below.
            this.channelPager.tabBar.selectTab(0, false);
        }
        this.contentHolder = new ChannelBarContainer(getContext());
        this.contentHolder.channelBar = new ChannelBar(getContext(), channels, 0, this);
        // A width of -1 is MATCH_PARENT. The height is fixed to the bar height in both the
        // container and the strip.
        this.contentHolder.addView(this.contentHolder.channelBar, -1, ChannelBar.getBarHeight());
        this.tabStrip.addView(this.contentHolder, -1, ChannelBar.getBarHeight());
        this.tabStrip.addView(this.channelPager, -1, -1);
    }

    /**
     * Until the UI exists, this builds it from a non-empty list and returns. After that, when the
     * lists differ, it picks the tab to keep selected and resets the bar with it. The pager is not
     * changed here.
     */
    public final void updateChannels(List items, List channels) {
        // Before the first build, a null or empty list is ignored.
        if (this.contentHolder == null) {
            if (channels != null && !channels.isEmpty()) {
                initChannels(channels);
            }
            return;
        }
        this.dataChanged = DrawableUtils.isArticleListChanged(items, channels);
        if (dataChanged && this.contentHolder != null) {
            int currentItem = this.contentHolder.getChannelBar().getCurrentTab();
            // Returns early when the bar's current index lies past the old list, for example index
            // 5 with 5 items.
            if (channels == null || items == null || currentItem >= items.size()) {
                return;
            }
            this.isDefaultTab = false;
            // Id of the channel under the bar's current tab in the old list.
            long defaultChannelId = ((ChannelItem) items.get(currentItem)).id;
            this.selectedIndex = -1;
            // Id assumed selected when no new channel is marked selected.
            long shouldSelectedChannelId = 100;

            // The first channel marked selected wins, and its index becomes selectedIndex.
            for (int i = 0; i < channels.size(); i++) {
                if (((ChannelItem) channels.get(i)).selected) {
                    shouldSelectedChannelId = ((ChannelItem) channels.get(i)).id;
                    this.selectedIndex = i;
                    break;
                }
            }
            // Otherwise the shown channel keeps its place, found by id in the new list. For
            // example, going from [A, B, C] on B to [C, B] gives index 1.
            if (this.selectedIndex == -1) {
                long currentId = getCurrentChannelId();
                for (int i = 0; i < channels.size(); i++) {
                    if (((ChannelItem) channels.get(i)).id == currentId) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
            // Compares against the marked id, or 100 when none is marked, even when selectedIndex
            // came from the id lookup.
            if (defaultChannelId == shouldSelectedChannelId) {
                this.isDefaultTab = true;
            }
            this.tabItems = channels;
            // When neither rule matches, the first tab is used.
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            this.contentHolder.getChannelBar().setChannels(this.tabItems, this.selectedIndex);

        }
    }

    public static List toChannelList(List list) {
        return DrawableUtils.filterVisibleItems(list);
    }

    /**
     * Sends event 17 to the listener with the current tab's channel key, load type 0 and the
     * loading flag.
     */
    final void notifyLoadState(boolean loading) {
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.put(EventKeys.CHANNEL_ID, getCurrentTabId());
        eventMessage.put(EventKeys.LOAD_TYPE, 0);
        eventMessage.put(EventKeys.LOADING, loading);
        listener.handleEvent(17, eventMessage, null);
        eventMessage.recycle();
    }

    /**
     * Chooses between a forced reload and a plain load-state report for the current tab, based on
     * the time since its last refresh and a configured interval in minutes.
     */
    public final void refreshCurrentTab() {
        getCurrentTab();
        long nowTabId = getCurrentTabId();
        // The id is negative without an adapter, and then nothing happens.
        if (nowTabId >= 0) {
            // Nothing is reported for an empty user id.
            if (!StringUtils.isEmpty(AppContext.Holder.getInstance().getConfig().getUserId())) {
                long time = ChannelManager.getInstance().getLastRefresh(nowTabId);
                // Now in seconds. The interval below is converted from minutes to seconds.
                long nowTime = System.currentTimeMillis() / 1000;
                // Wi-Fi and other networks read separate interval keys.
                int divide = ConfigReader.getIntValue(NetworkUtil.isWifi() ? "info_flow_wifi_update_time" : "info_flow_article_update_time");
                // An interval of zero or less turns off auto refresh and leaves only a
                // loading=true report.
                if (divide <= 0) {
                    notifyLoadState(true);
                    return;
                }
                // Example: an interval of 10 gives 600 s, so a last refresh 700 s ago counts as
                // stale. The current page is reloaded, loading=false is reported and event 23 is
                // raised with the auto and force flags.
                if (nowTime - time > ((long) (divide * 60))) {
                    if (this.channelPager != null) {
                        this.channelPager.reloadCurrentTab();
                    }
                    notifyLoadState(false);
                    EventMessage message = EventMessage.obtain();
                    message.put(EventKeys.AUTO_REFRESH, true);
                    message.put(EventKeys.FORCE_REFRESH, true);
                    message.put(EventKeys.REFRESH_METHOD, 0);
                    message.put(EventKeys.CHANNEL_ID, getCurrentTabId());
                    message.put(EventKeys.LOAD_TYPE, 0);
                    // Goes through this window's handleEvent, which has no case 23 and so forwards
                    // it to the listener.
                    handleEvent(23, message, null);
                    message.recycle();
                    return;
                }
                // When the tab is still fresh, only loading=true is reported, with no reload.
                notifyLoadState(true);
            }
        }
    }

    /**
     * Called when the app comes back to the foreground while this window is shown.
     */
    public final void onForeground() {
        refreshCurrentTab();
    }

    /**
     * On showing, prepares and reloads the current page, then posts a prefetch 200 ms later for
     * that tab. It always returns true.
     */
    @Override
    public final boolean onEnter() {
        if (this.channelPager != null) {
            this.channelPager.prepareCurrentTab();
            this.channelPager.reloadCurrentTab();
            int currentTab = getCurrentTab();
            // lastRefreshTime starts at 0, so the first entry always schedules the prefetch. abs()
            // also lets a clock moved back by more than a second through.
            if (Math.abs(System.currentTimeMillis() - this.lastRefreshTime) > 1000) {
                postDelayed(new TabPrefetchTask(this, currentTab, 5), 200);
            }
        }
        if (!PrefsStore.getBoolean("", false)) {
            PrefsStore.setBoolean("", true);
        }
        return true;
    }

    /**
     * Handled cases return true without reaching the listener through the return line. Unknown ids
     * set success to false and are forwarded with both messages.
     */
    @Override
    public final boolean handleEvent(int eventType, EventMessage msgIn, EventMessage msgOut) {
        boolean success = true;

        switch (eventType) {
            // The pager has settled on a page. This syncs the bar, schedules the neighbour
            // refresh, clears tips on both tabs and reports exposure when the channel changed.
            case 4:
                if (msgIn != null) {
                    // oldTab holds the newly selected index (TAB_INDEX) and newTab the previous
                    // one (PREVIOUS_TAB_INDEX).
                    int oldTab = ((Integer) msgIn.get(EventKeys.TAB_INDEX)).intValue();
                    int newTab = ((Integer) msgIn.get(EventKeys.PREVIOUS_TAB_INDEX)).intValue();
                    if (this.channelPager != null) {
                        this.channelPager.forcedSwitch = false;
                    }
                    if (this.contentHolder != null) {
                        this.contentHolder.getChannelBar().setCurrentTab(oldTab);
                    }
                    scheduleRefresh();
                    // A valid previous index resets hasScrolled. tabSwitched is set only when that
                    // index differs from the new one.
                    if (newTab >= 0) {
                        hasScrolled = false;
                    }
                    if (oldTab != newTab && newTab >= 0) {
                        tabSwitched = true;
                    }
                    // oldTabId is the previous tab's id and newTabId the new one's. The new id
                    // becomes the current channel in ChannelState.
                    long oldTabId = getTabId(newTab);
                    long newTabId = getTabId(oldTab);
                    ChannelState.getInstance().currentChannelId = newTabId;
                    ChannelTipsStore.removeTips("", Long.valueOf(newTabId));
                    ChannelTipsStore.removeTips("", Long.valueOf(oldTabId));
                    // Exposure is reported for the now-current page only when both ids are known
                    // and differ.
                    if (newTabId >= 0 && oldTabId >= 0 && newTabId != oldTabId) {
                        View view = getCurrentTabView();
                        if (view instanceof ChannelFeedView) {
                            ((ChannelFeedView) view).reportExposure(false);
                        }
                    }
                    // Forwards the event with the new channel id. success stays true, so the
                    // return line does not forward it a second time.
                    msgIn.put(EventKeys.CHANNEL_ID, getTabId(oldTab));
                    listener.handleEvent(eventType, msgIn, null);
                }
                break;
            // Bar tab selection. The pager follows with selectTabInstant.
            case 200:
                if (msgIn != null) {
                    int position = ((Integer) msgIn.get(EventKeys.POSITION)).intValue();
                    // When a CLICK flag is present, its value decides smooth scrolling. Without
                    // it, scrolling is smooth only when the bar is not already at that position.
                    boolean smoothScroll = msgIn.get(EventKeys.CLICK) != null ? ((Boolean) msgIn.get(EventKeys.CLICK)).booleanValue() : this.contentHolder.getChannelBar().getCurrentTab() != position;
                    ChannelTipsStore.removeTips("", Long.valueOf(getTabId(position)));
                    this.channelPager.selectTabInstant(position, smoothScroll);
                }
                break;
            // Cases 212 to 215 relay pager data to the bar and are ignored before the bar
            // container exists.
            case 212:
                if (this.contentHolder != null) {
                    this.contentHolder.getChannelBar().setSelection(((Integer) msgIn.get(EventKeys.VIEW_WIDTH)).intValue());
                }
                break;
            case 213:
                if (this.contentHolder != null) {
                    this.contentHolder.getChannelBar().updateTabWidth(((Integer) msgIn.get(EventKeys.TAB_INDEX)).intValue(), ((Integer) msgIn.get(EventKeys.PREVIOUS_TAB_INDEX)).intValue());
                }
                break;
            case 214:
                if (this.contentHolder != null) {
                    ((Integer) msgIn.get(EventKeys.TAB_INDEX)).intValue();
                    ((Integer) msgIn.get(EventKeys.PREVIOUS_TAB_INDEX)).intValue();
                    // Only the bar reset has an effect in this case.
                    this.contentHolder.getChannelBar().reset();
                }
                break;
            case 215:
                if (this.contentHolder != null) {
                    this.contentHolder.getChannelBar().updateTabOffset(((Integer) msgIn.get(EventKeys.VIEW_WIDTH)).intValue(), ((Integer) msgIn.get(EventKeys.SCROLL_OFFSET)).intValue());
                }
                break;
            // Edit mode: flags the adapter and makes each built ChannelFeedView page scrollable.
            case 316:
                View[] views = null;
                if (this.channelModel != null) {
                    this.channelModel.editMode = true;
                }
                if (this.channelPager != null) {
                    TabPager tabPager = this.channelPager.tabBar;
                    // Copies the pager's children into an array before changing them.
                    views = new View[tabPager.getChildCount()];
                    for (int i = 0; i < tabPager.getChildCount(); i++) {
                        views[i] = tabPager.getChildAt(i);
                    }
                }

                // views is null without a pager, so then only the adapter flag changes.
                if (views != null) {
                    for (View view : views) {
                        if (view instanceof ChannelFeedView) {
                            ((ChannelFeedView) view).setScrollable(true);
                        }
                    }
                    break;
                }
                break;
            // Unknown ids leave success false, which sends them to the listener in the return
            // expression.
            default:
                success = false;
                break;
        }
        return success || listener.handleEvent(eventType, msgIn, msgOut);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Runs the base handling first. Then 1002 sends the player's previous action and 1001
     * refreshes the current tab.
     */
    @Override
    public final void handleCommand(int i) {
        super.handleCommand(i);

        switch (i) {
            case 1002:
                VideoPlayManager.getInstance().sendPrevious();
                break;
            case 1001:
                refreshCurrentTab();
                break;
            // Commands 0 to 7 go as action 3, carrying the command, only to a CardListView that is
            // the current page's active view. Otherwise they are dropped.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                View view = getCurrentTabView();
                if (view instanceof ChannelFeedView) {
                    view = ((ChannelFeedView) getCurrentTabView()).getActiveView();
                    if (view != null && (view instanceof CardListView)) {
                        EventMessage message = EventMessage.obtain();
                        message.put(EventKeys.COMMAND, i);
                        ((CardListView) view).handleAction(3, message, null);
                        message.recycle();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only NOTIFY_REFRESH_STATE with Boolean data true schedules the neighbour refresh.
     */
    @Override
    public final void onNotify(DispatchEvent event) {
        super.onNotify(event);
        if (event.id == FrameworkConstants.NOTIFY_REFRESH_STATE && ((Boolean) event.data).booleanValue()) {
            scheduleRefresh();
        }
    }
}
