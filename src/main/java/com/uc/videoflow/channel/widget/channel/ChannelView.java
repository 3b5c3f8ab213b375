/*
 * A window that holds a channel navigation panel at the top and a pager of channel feed pages
 * below it. It routes tab-selection, scroll, refresh and play-state events between the tab bar,
 * the pager and its parent listener, and passes on whatever it does not handle. Until
 * updateChannels has built the views, tabPager, channelAdapter and channelPanel are null, and the
 * getters return -1 or null. Refreshes are throttled through lastActionTime. Tab-bar dimming
 * during playback goes through postPlayState, which schedules an AlphaAnimTask. Small Runnable
 * tasks in this package call back into its package-private members.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.base.system.DisplayInfo;
import com.uc.base.system.NetworkState;
import com.uc.base.system.SystemInfo;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ConfigReader;
import com.uc.feed.sdk.core.data.ArticleCache;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.feed.sdk.core.type.ItemType;
import com.uc.framework.BaseWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.VideoClickListener;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.channel.action.ChannelPagerAdapter;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.LoadingIndicator;
import com.uc.videoflow.channel.widget.channel.bar.ChannelBar;
import com.uc.videoflow.channel.widget.channel.bar.ChannelNavPanel;
import com.uc.videoflow.channel.widget.listcard.CardListView;
import com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 频道View
 */
public final class ChannelView extends BaseWindow implements AbsListView.OnScrollListener, EventListener, VideoClickListener {
    /**
     * Receives every event handleEvent does not consume, plus load requests (id 17) and the
     * forwarded tab-switch event.
     */
    final EventListener listener;

    public ChannelTabContainer tabPager;
    public ChannelPagerAdapter channelAdapter;
    private ChannelNavPanel channelPanel;
    private LoadingIndicator loadingView;
    /**
     * Last filtered channel list; updateChannels compares the new list against it with equals and
     * skips the rebuild on a match.
     */
    public List tabList;
    /**
     * Sub-channel list last passed to the tab bar by updateInfoList.
     */
    private List infoList;
    private int selectedIndex;
    /**
     * Tracks the kind of the last tab event. It is set to 200 after an instant tab selection and
     * to 215 after an offset update, unless the previous value was 200. Case 4 resets it to -1, so
     * a 200 survives later offset events until the switch completes.
     */
    private int lastEvent;
    /**
     * The one outstanding AlphaAnimTask; postPlayState replaces it, so only the latest dim or
     * restore request runs.
     */
    private Runnable pendingAlphaTask;
    /**
     * True while the tab bar is faded to low alpha; read and written only by AlphaAnimTask.
     */
    boolean dimmed;
    /**
     * The running fade animator; AlphaAnimTask cancels it before starting another.
     */
    ObjectAnimator alphaAnimator;
    /**
     * Wall-clock millis of the last refresh action, used for the 1000 ms throttle; it is 0 until
     * first set, so the first check always passes.
     */
    private long lastActionTime;
    /**
     * Set by IndicatorInitTask when it adds the pull-refresh view.
     */
    PullRefreshView indicator;

    public ChannelView(Context context, EventListener listener) {
        super(context, listener);
        this.listener = listener;

        // The weak reference lets this window be garbage-collected while the manager still points
        // at it.
        VideoPlayManager.getInstance().pendingViewRef = new WeakReference<>(this);
        // the tab strip and the pages' headers take a new theme as the cards do
        EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_CHANGED);
    }

    /**
     * 设置频道数据
     */
    public final void updateChannels(List channels, int lastSelection) {
        // If the filtered list equals the current one, nothing is rebuilt, so repeated calls with
        // the same data cost only the comparison.
        final List tabsList = DrawableUtils.filterVisibleItems(channels);
        if (tabList == null || !tabList.equals(tabsList)) {
            tabList = tabsList;
        } else {
            return;
        }

        // Panel, pager and loading view are each removed before being recreated, so a rebuild
        // never leaves two copies in the frame.
        if (channelPanel != null) {
            removeView(channelPanel);
        }
        channelPanel = new ChannelNavPanel(getContext(), tabsList, 0, this);

        channelPanel.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
        // MATCH_PARENT width and WRAP_CONTENT height: the panel spans the window at its own
        // height.
        FrameLayout.LayoutParams lyp = new FrameLayout.LayoutParams(-1, -2);
        addView(channelPanel, lyp);

        if (tabPager != null) {
            removeView(tabPager);
        }
        channelAdapter = new ChannelPagerAdapter(getContext(), this, this);
        channelAdapter.setChannels(tabsList);

        tabPager = new ChannelTabContainer(getContext(), channelAdapter, this);

        if (tabPager.tabBar != null) {
            // Through updateChannels(List) before any pager exists, lastSelection is -1, because
            // getCurrentTab returns -1 then.
            tabPager.tabBar.selectTab(0, false);
            // the tab the user was on stays selected while the new list still has it
            tabPager.tabBar.selectTab(lastSelection, false);
        }
        lyp = new FrameLayout.LayoutParams(-1, -1);
        // 保证 tab pager 的顶部是状态栏 + 频道导航栏的高度
        lyp.topMargin = ChannelNavPanel.getTotalHeight();
        addView(tabPager, lyp);

        // With a translucent status bar, the top padding keeps the panel from drawing under the
        // status bar.
        if (SystemInfo.isTranslucentStatusBar()) {
            setPadding(0, DisplayInfo.getStatusBarHeight(getContext()), 0, 0);
        }

        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = new LoadingIndicator(getContext(), LoadingIndicator.Style.DEFAULT);
        new FrameLayout.LayoutParams(-1, -2).gravity = Gravity.BOTTOM;
        // Applies the current theme to the newly built panel and pages.
        onThemeChanged();
    }

    public final View getCurrentTabView() {
        return tabPager == null ? null : tabPager.tabBar.getCurrentTabView();
    }

    @Override
    public final boolean handleEvent(int id, EventMessage msg, EventMessage result) {
        boolean processed = false;
        switch (id) {
        case 4:
            if (msg != null) {
                // The message must carry both keys as Integers, or the unboxing throws. The
                // TAB_INDEX value drives the tab bar, the cache channel id and the CHANNEL_ID
                // written into msg.
                int oldIndex = (Integer) msg.get(EventKeys.TAB_INDEX);
                int newIndex = ((Integer) msg.get(EventKeys.PREVIOUS_TAB_INDEX)).intValue();
                if(tabPager != null){
                    tabPager.forcedSwitch = false;
                }
                if (getTabBar() != null) {
                    getTabBar().setCurrentTab(oldIndex);
                }
                // 延迟加载当前及相邻频道
                TaskScheduler.post(2, new TabPreloadTask(this));
                long oldId = getTabIdAt(oldIndex);
                // 更新相应的channelId
                ArticleCache.getInstance().currentChannelId = oldId;
                msg.put(EventKeys.CHANNEL_ID, getTabIdAt(oldIndex));

                // Although the event is handled here, it is still forwarded, so the parent sees
                // the switch with CHANNEL_ID filled in.
                listener.handleEvent(id, msg, null);

                long channelId = getCurrentChannelId();

                lastEvent = -1;
                processed = true;
            }
            break;
        case 200:
            if (msg != null) {
                int index = (Integer) msg.get(EventKeys.POSITION);
                boolean smooth = (Boolean) msg.get(EventKeys.CLICK);
                // 切换频道时去掉小红点
                ChannelTipsStore.removeTips("", Long.valueOf(getTabIdAt(index)));
                // 即时选择 tab
                if (tabPager != null) {
                    tabPager.selectTabInstant(index, smooth);
                }

                // Marks the switch as tap-driven; case 215 leaves this value in place.
                lastEvent = 200;
                processed = true;
            }
            break;
        case 212:
            if (getTabBar() != null) {
                // This case reads its index from the VIEW_WIDTH key.
                int tabIndex = (Integer) msg.get(EventKeys.VIEW_WIDTH);
                getTabBar().setSelection(tabIndex);
            }
            // A false dim event reaches onMessage and then postPlayState(false), which restores
            // the bar's full alpha with no delay.
            DispatchEvent scroll = DispatchEvent.obtain(FrameworkConstants.EVENT_TAB_BAR_DIM, false);
            EventDispatcher.getInstance().dispatch(scroll);
            processed = true;
            break;
        case 213:
            if (getTabBar() != null) {
                int pos = (Integer) msg.get(EventKeys.TAB_INDEX);
                int width = (Integer) msg.get(EventKeys.PREVIOUS_TAB_INDEX);
                getTabBar().updateTabWidth(pos, width);
            }
            // While the tracked player is Playing, this dispatches a true dim event. The bar then
            // fades after postPlayState's 2000 ms delay plus a 2000 ms animation.
            if (PlayerStateTracker.InstanceHolder.getInstance().mediaPlayer == EventRouter.MediaPlayerHost.Playing) {
                DispatchEvent dimEvent = DispatchEvent.obtain(FrameworkConstants.EVENT_TAB_BAR_DIM, true);
                EventDispatcher.getInstance().dispatch(dimEvent);
            }
            processed = true;
            break;
        case 214:
            if (getTabBar() != null) {
                int pos = (Integer) msg.get(EventKeys.TAB_INDEX);
                int tag = (Integer) msg.get(EventKeys.PREVIOUS_TAB_INDEX);
                getTabBar().reset();
            }
            processed = true;
            break;
        case 215: {
            if (getTabBar() != null) {
                int oldIndex = (Integer) msg.get(EventKeys.VIEW_WIDTH);
                int offset = (Integer) msg.get(EventKeys.SCROLL_OFFSET);
                getTabBar().updateTabOffset(oldIndex, offset);
                if (lastEvent != 200) {
                    lastEvent = 215;
                }
            }
            processed = true;
        }
        break;
        // 38: a tap on a page's refresh tip (RefreshTipsView)
        case 38:
        case 39:
            // Both this check and the one inside scheduleRefresh compare against the same
            // lastActionTime. When this one passes, the delayed TabRefreshTask is posted as well.
            if (isIdleLongEnough()) {
                scheduleRefresh(7);
                lastActionTime = System.currentTimeMillis();
            }
            processed = true;
            break;
        }
        // Unprocessed events keep their result argument, so the parent can fill it in.
        return processed ? true : listener.handleEvent(id, msg, result);
    }

    private long getTabIdAt(int pos) {
        return channelAdapter == null ? -1 : channelAdapter.getItemId(pos);
    }

    public final int getCurrentTab() {
        return tabPager == null ? -1 : tabPager.tabBar.getCurrentTab();
    }

    /**
     * Sends load request 17 for the current tab's key, with FROM_CACHE set to force. The message
     * is recycled right after the call, so the listener must not hold on to it.
     */
    final void notifyTabLoad(boolean force) {
        EventMessage msg = EventMessage.obtain();
        msg.put(EventKeys.CHANNEL_ID, getCurrentTabKey());
        msg.put(EventKeys.REQUEST_TYPE, 2);
        msg.put(EventKeys.FROM_CACHE, force);
        listener.handleEvent(17, msg, null);
        msg.recycle();
    }

    private long getCurrentTabKey() {
        return channelAdapter == null ? -1 : channelAdapter.getChannelKeyAt(getCurrentTab());
    }

    /**
     * Math.abs makes a backwards clock jump count as idle time too; with lastActionTime 0 this is
     * true.
     */
    public final boolean isIdleLongEnough() {
        return Math.abs(System.currentTimeMillis() - lastActionTime) > 1000;
    }

    @Override
    public final boolean onActivated() {
        // The timestamp is updated even when no refresh runs, so activations less than a second
        // apart keep postponing the refresh.
        if (isIdleLongEnough())
            scheduleRefresh(5);
        lastActionTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Prepares and reloads the current tab at once. The page request itself is posted 200 ms
     * later, and only if over a second has passed since lastActionTime. With no pager, nothing
     * happens.
     */
    public final void scheduleRefresh(int code) {
        if (tabPager != null) {
            tabPager.prepareCurrentTab();
            tabPager.reloadCurrentTab();
            final int index = getCurrentTab();
            if (Math.abs(System.currentTimeMillis() - lastActionTime) > 1000) {
                // The captured index lets the task drop the request if the user changes tab within
                // the 200 ms.
                postDelayed(new TabRefreshTask(this, index, code), 200);
                lastActionTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void dispatchStateChange(int stat) {
        super.dispatchStateChange(stat);
        // States 0 to 7 go to the active CardListView of the current feed page as event 3 with
        // STATE. 1001 runs the expiry-checked refresh, 1002 sends the player back. Other states
        // get only the super handling.
        switch (stat) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            if (getCurrentTabView() instanceof ChannelFeedView) {
                View view = ((ChannelFeedView) getCurrentTabView()).getActiveView();
                if (view != null && view instanceof CardListView) {
                    EventMessage msg = EventMessage.obtain();
                    msg.put(EventKeys.STATE, stat);
                    ((CardListView) view).processEvent(3, msg, null);
                    msg.recycle();
                }
            }
            break;
        case 1001:
            refreshCurrentTab();
            break;
        case 1002:
            VideoPlayManager.getInstance().sendPrevious();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onVideoClick(long channelId, View v, int position) {
        // The cast throws if the current tab view is not a ChannelFeedView. The click is ignored
        // unless the page shows this channel, has a list and is loaded.
        ChannelFeedView tabView = (ChannelFeedView) getCurrentTabView();
        if (tabView == null || tabView.getChannelId() != channelId || tabView.listView == null || !tabView.isLoaded()) {
            return;
        }
        if (position >= 0 && position < tabView.adapter.getCount()) {
            int headerCount = tabView.listView.getHeaderViewsCount();
            // The visible range minus header rows, so it can be compared with adapter-level
            // indexes.
            int first = tabView.listView.getFirstVisiblePosition() - headerCount;
            int last = tabView.listView.getLastVisiblePosition() - headerCount;

            final VideoPlayManager manager = VideoPlayManager.getInstance();
            // 获取有效视频item数目
            int headerSize = ArticleCache.getInstance().getCount(manager.currentId);

            int index = position;
            // Adds to position the number of cached items in [0, position) that are not VIDEO
            // content items. Example: position 3 with cached items [video, ad, video] gives one
            // non-video, so index is 4.
            if (position >= 0 || position <= headerSize) {
                int headerViewNum = 0;// 非视频卡片总数

                //计算播放的position对应的list中的真实位置
                for (int i = 0; i < position; i++) {
                    //获取对应位置的item
                    BaseItem item = ArticleCache.getInstance().getItem(manager.currentId, i);

                    //如果不是ContentItem
                    if (!(item instanceof ContentItem)) {
                        headerViewNum++;
                    } else if (((ContentItem) item).getItemType() != ItemType.VIDEO) {
                        headerViewNum++;
                    }
                }
                index += headerViewNum;
            }

            // If the row is on screen and is a VideoWidget, the player attaches there. A card that
            // is already the manager's media view only gets attachView; otherwise it is registered
            // as listener first.
            if (index >= first && index <= last) {
                View itemView = tabView.listView.getChildAt(index - first);
                if (itemView != null && itemView instanceof VideoWidget) {
                    VideoPlayerCardView videoCardView = ((VideoWidget) itemView).videoCardView;

                    boolean attached = manager.mediaViewRef != null && videoCardView == manager.mediaViewRef.get();
                    // 当前已经绑定视频视图，这里不解绑
                    if (attached) {
                        manager.attachView(v);
                    } else {
                        manager.attachListener(((VideoWidget) itemView).videoCardView);
                        manager.attachView(v);
                    }
                    return;
                }
            }
            // Off screen, the list is scrolled to the row, header rows included; no attach happens
            // in this call.
            tabView.listView.setSelection(index + headerCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    /**
     * u is compared against the current channel's id and its children's ids; a negative u does
     * nothing. With no logged-in user id, only selectedSubId is stored. Otherwise, an expired
     * channel reloads with an auto-refresh event, and a fresh one loads from cache.
     */
    public final void refreshIfExpired(long u) {
        int current = getCurrentTab();
        if (u < 0) {
            return;
        }
        if (getCurrentChannelInfo() != null) {
            getCurrentChannelInfo().selectedSubId = u;
        }
        if (StringUtils.isEmpty(AppContext.Holder.getInstance().getSession().getUserId())) {
            return;
        }

        ChannelItem subInfo = getCurrentChannelInfo();

        boolean isSubData = false;
        if (subInfo != null && u != subInfo.id && subInfo.children != null && !subInfo.children.isEmpty()) {
            for (Object info : subInfo.children) {
                if (((ChannelItem) info).id == u) {
                    isSubData = true;
                    break;
                }
            }
        }

        // A u found among the current channel's children uses the sub-channel refresh time,
        // otherwise the channel's own. Both must be in seconds to match cureent.
        long time = isSubData ?
                     ChannelManager.getInstance().getSubChannelRefreshTime(subInfo.id, u) :
                     ChannelManager.getInstance().getLastRefresh(u);
        long cureent = System.currentTimeMillis() / 1000;
        // 如果是wifi网络
        int intervalTime;
        // The config intervals are in minutes. Example: Wi-Fi interval 30 gives 1800 s; a refresh
        // 1000 s ago loads from cache, one 2000 s ago reloads. An interval of 0 or less always
        // loads from cache.
        if (NetworkState.isWifi()) {
            intervalTime = ConfigReader.getInt("info_flow_wifi_update_time");
        } else {
            intervalTime = ConfigReader.getInt("info_flow_article_update_time");
        }
        if (intervalTime <= 0) {
            notifyTabLoad(true);
        } else if (cureent - time > intervalTime * 60) {
            if(tabPager != null){
                tabPager.reloadCurrentTab();
            }
            notifyTabLoad(false);
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.IS_AUTO_REFRESH, true);
            msg.put(EventKeys.SHOW_TIP, true);
            msg.put(EventKeys.REFRESH_METHOD, 0);
            msg.put(EventKeys.CHANNEL_ID, getCurrentTabKey());
            msg.put(EventKeys.REQUEST_TYPE, 2);
            // Id 23 has no case in handleEvent, so this auto-refresh message goes straight to the
            // parent listener.
            handleEvent(23, msg, null);
            msg.recycle();
            // After an auto refresh, the sub-channel selection goes back to the channel itself and
            // is saved.
            if (subInfo != null) {
                subInfo.selectedSubId = subInfo.id;
                ChannelManager.getInstance().saveItem(subInfo);
            }
            // Only the first auto refresh stamps the time, starting the throttle window.
            if (lastActionTime == 0) {
                lastActionTime = System.currentTimeMillis();
            }
        } else {
            notifyTabLoad(true);
        }
    }

    public final void updateChannels(List channels) {
        // Keeps the current tab selected across the rebuild.
        updateChannels(channels, getCurrentTab());
    }

    /**
     * Called when the app comes back to the foreground while this window is shown.
     */
    public final void onForeground() {
        refreshCurrentTab();
    }

    public final void refreshCurrentTab() {
        // Without an adapter the key is -1, and refreshIfExpired returns at once.
        refreshIfExpired(getCurrentTabKey());
    }

    public final long getCurrentChannelId() {
        return getTabIdAt(getCurrentTab());
    }

    public final int indexOfChannel(long id) {
        return channelAdapter == null ? -1 : channelAdapter.indexOfId(id);
    }

    public final View getTabViewAt(int pos) {
        return tabPager == null ? null : tabPager.getTabView(pos);
    }

    @Override
    protected final void onThemeChanged() {
        super.onThemeChanged();

        if (channelPanel != null) {
            channelPanel.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
            if (channelPanel.listView != null) {
                channelPanel.listView.refreshIcons();
            }
            if (channelPanel.logoView != null) {
                channelPanel.logoView.initResource();
            }
        }
        for (int i = 0; tabPager != null && i < tabPager.tabBar.getChildCount(); i++) {
            View page = tabPager.tabBar.getChildAt(i);
            if (page instanceof ChannelFeedView && ((ChannelFeedView) page).headerView.currentPanel != null) {
                ((ChannelFeedView) page).headerView.currentPanel.onThemeChanged();
            }
        }
    }

    /**
     * 更新显示的信息列表,判断是否已经更新过的
     *
     * @param subChannels channel列表
     * @param infos 频道下面更多频道列表
     */
    public final void updateInfoList(List subChannels, List infos) {
        // Also returns when either list is null or the current tab lies beyond subChannels.
        if (!DrawableUtils.isArticleListChanged(subChannels, infos) || getTabBar() == null) {
            return;
        }
        int currentTab = getTabBar().getCurrentTab();
        if (infos == null || subChannels == null || currentTab >= subChannels.size()) {
            return;
        }
        // The selection is the first item flagged selected, else the item whose id equals the
        // current channel id, else 0. Example: no flag and the current id at index 2 gives 2.
        selectedIndex = -1;
        for (int i = 0; i < infos.size(); i++) {
            if (((ChannelItem) infos.get(i)).selected) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex == -1) {
            long currentId = getCurrentChannelId();
            for (int i = 0; i < infos.size(); i++) {
                if (((ChannelItem) infos.get(i)).id == currentId) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // 更新原始列表
        infoList = infos;

        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        getTabBar().setChannels(infoList, selectedIndex);
    }

    @Override
    public final void onMessage(DispatchEvent ev) {
        super.onMessage(ev);
        if (ev.id == FrameworkConstants.EVENT_PLAY_STATE_CHANGED) {//播放状态
            EventRouter.MediaPlayerHost mediaHost = (EventRouter.MediaPlayerHost) ev.data;
            // The 100 ms delay lets PlayStateTask read the tracker after the change settles; dim
            // events without Boolean data are ignored.
            TaskScheduler.post(2, new PlayStateTask(this, mediaHost), 100);
        } else if (ev.id == FrameworkConstants.EVENT_TAB_BAR_DIM) {
            if ((ev.data instanceof Boolean)) {
                postPlayState((Boolean) ev.data);
            }
        } else if (ev.id == FrameworkConstants.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    /**
     * Removing the pending task makes only the latest request apply. A dim waits 2000 ms and then
     * animates for 2000 ms, about 4 s in all; a restore runs at once over 200 ms.
     */
    final void postPlayState(boolean playing) {
        if (pendingAlphaTask != null) {
            TaskScheduler.remove(pendingAlphaTask);
        }
        pendingAlphaTask = null;
        pendingAlphaTask = new AlphaAnimTask(this, playing);
        TaskScheduler.post(2, pendingAlphaTask, playing ? 2000 : 0);
    }

    private ChannelItem getCurrentChannelInfo() {
        ChannelItem info = null;
        if (channelAdapter != null) {
            int currentTab = getCurrentTab();
            // Bounds-checked, so -1 or an index past the list yields null.
            if (currentTab >= 0 && channelAdapter.channels != null && currentTab < channelAdapter.channels.size()) {
                info = (ChannelItem) channelAdapter.channels.get(currentTab);
            }
        }
        return info;
    }

    public final void mergeChannelInfos(List list) {
        // Incoming items whose id has no match in the adapter are skipped. A non-null list needs
        // an adapter, because findChannelById is called on it.
        if (list == null)
            return;

        for (Object info : list) {
            ChannelItem item = (ChannelItem) info;
            ChannelItem existing = channelAdapter.findChannelById(item.id);
            if (existing != null) {
                existing.mergeFrom(item);
                existing.mergeSubChannels(item);
                channelAdapter.updateChannel(existing);
            }
        }

        int index = getCurrentTab();

        // Covers the current tab and its neighbors: with current tab 0 that is tabs 0 and 1. With
        // no pager, last is at most 0.
        for (int i = Math.max(0, index - 1), last = Math.min(index + 1, tabPager == null ? 0 : tabPager.getChannelCount() - 1); i <= last; i++) {
            View view = getTabViewAt(i);
            if (view instanceof ChannelFeedView) {
                ChannelFeedView tabView = (ChannelFeedView) view;
                long channelId = tabView.getCategoryId();
                ChannelItem channel = null;
                for (Object item : list) {
                    if (channelId == ((ChannelItem) item).id) {
                        channel = (ChannelItem) item;
                        break;
                    }
                }
                if (channel != null) {
                    // Pages get the incoming item itself, not the merged adapter item.
                    tabView.channelData = channel;
                    if (tabView.loadStates == null) {
                        tabView.loadStates = new HashMap<>();
                    }
                    if (tabView.channelData != null && tabView.channelData.children != null) {
                        for (Object sub : tabView.channelData.children) {
                            ChannelItem subChannel = (ChannelItem) sub;
                            // New sub-channel ids start as INIT; existing load states are kept.
                            if (!tabView.loadStates.containsKey(subChannel.id)) {
                                tabView.loadStates.put(subChannel.id, ChannelFeedView.LoadState.INIT);
                            }
                        }
                    }
                    tabView.headerView.bindChannel(channel);
                }
            }
        }
    }

    /**
     * Creates a ChannelBar on the panel if it has none, so the result is null only while no panel
     * exists.
     */
    public final ChannelBar getTabBar() {
        ChannelBar bar = null;
        if (channelPanel != null) {
            if (channelPanel.listView == null) {
                channelPanel.listView = new ChannelBar(channelPanel.getContext(), null, 0, null);
            }
            bar = channelPanel.listView;
        }
        return bar;
    }
}
