/*
 * Builds a channel page whose body swaps between a card list panel, a retry panel holding a guide
 * list, and a special page supplied by the parent, following a per-channel load state kept in
 * loadStates. The constructor wires two pull-to-refresh wrappers (contentPanel around the card
 * list, retryView around the guide list), the card adapter and a channel panel header, then calls
 * updateChannelId to pick loading or normal display from the adapter's count. Request results
 * reach onDataResult, which maps status and load source onto setLoadState and hint texts.
 * setLoadState replaces bodyLayout's single child and records the state under the current channel
 * id. handleEvent adds channel id, tag, paging flag and source type to each message, handles some
 * ids here and forwards the rest to parentListener.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.view.ViewUtils;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.feed.sdk.core.data.request.RequestResult;
import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.feed.sdk.core.model.card.GroupCardItem;
import com.uc.feed.sdk.core.model.card.GroupableCardItem;
import com.uc.feed.sdk.core.model.card.HeaderCardItem;
import com.uc.feed.sdk.core.model.card.group.GroupChildItem;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.feed.sdk.core.network.response.source.LoadSource;
import com.uc.framework.ui.widget.TabPager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.exposure.ExposureTracker;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.follow.FollowObserver;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.RefreshTipsView;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.channel.bar.ChannelPanel;
import com.uc.videoflow.channel.widget.factory.WidgetFactory;
import com.uc.videoflow.channel.widget.listcard.CardAdapter;
import com.uc.videoflow.channel.widget.listcard.CardListView;
import com.uc.videoflow.channel.widget.listcard.GuideListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道页视图，按加载状态切换内容面板、重试面板与特殊页
 */
@SuppressLint("ViewConstructor")
public final class ChannelFeedView extends FrameLayout implements TabPager.TabItem, EventListener {

    /**
     * Returned by getTabIndex as this page's tab index; -1 until the constructor assigns it.
     */
    public int pageType = -1;
    /**
     * Its dataSource.channelId is the key getChannelId returns and loadStates is read with.
     */
    public CardAdapter adapter;

    /**
     * LOADING and RETRY both put retryView in the body, NORMAL puts contentPanel there, and
     * SPECIAL puts the special container there; INIT marks a channel that has no result yet.
     */
    static enum LoadState {

        INIT,
        LOADING,
        NORMAL,
        RETRY,
        SPECIAL;
    }

    /** 频道信息 */
    public ChannelItem channelData;

    /**
     * Written into outgoing messages that carry no non-negative KEY_SOURCE_TYPE.
     */
    private int sourceType;
    String channelTag;
    /**
     * Receives every event handleEvent does not intercept, plus event 388 from tryShowSpecialPage.
     */
    final EventListener parentListener;

    /** 容器布局 */
    private FrameLayout contentContainer;
    public ChannelPanel headerView;
    /**
     * Card list shown in NORMAL state, wrapped by contentPanel.
     */
    CardListView listView;
    /**
     * Guide list wrapped by retryView, shown while loading or retrying; onDataResult fills it when
     * the adapter stays empty.
     */
    GuideListView listBody;
    WeatherPullListView contentPanel;
    WeatherPullListView retryView;

    private LinearLayout bodyLayout;
    private FrameLayout specialContainer;

    private ValueAnimator slideAnimator;
    /**
     * Search header used as contentPanel's header only for category 100; created on first use.
     */
    SearchHeaderView emptyView;
    FrameLayout searchContainer;
    private RefreshTipsView searchView;
    private BaseCardView specialView;

    FrameLayout.LayoutParams contentLayoutParams = null;
    public AbsListView.OnScrollListener scrollListener = null;
    long lastRequestId;
    /**
     * Load state per channel id; initLoadStates resets it, and isLoaded, setLoadState and
     * onDataResult read it for getChannelId().
     */
    public Map<Long, LoadState> loadStates;
    /**
     * setLoadState ignores any requested state equal to this value.
     */
    private LoadState loadState = LoadState.INIT;
    private final int pageSize = 10;
    /**
     * Extra string of the last result received while paginated; sent with event 23 as
     * KEY_LAST_EXTRA_TEXT.
     */
    private String lastExtraText;
    /**
     * Observer registered with FollowManager in the constructor.
     */
    private FollowObserver networkListener;
    /**
     * Set by event 334 and cleared by event 335.
     */
    boolean selecting = false;
    /**
     * Set by event 108 and cleared by event 109.
     */
    boolean paused;
    /**
     * When true, both wrappers disable pulling and event 23 carries a page counter.
     */
    private boolean paginated = false;
    /**
     * Starts at 0 and is increased before sending, so the first paginated event 23 carries 1, the
     * next 2.
     */
    private int pageCounter = 0;
    /**
     * Fields are assigned before initLoadStates because it reads channelData; both wrappers and
     * the adapter must exist before updateChannelId, which reads the adapter count and updates
     * both wrappers.
     */
    public ChannelFeedView(final Context context, int pageType, ChannelItem channel, String tag, int sourceType,
            EventListener parentListener) {
        super(context);
        this.sourceType = sourceType;
        this.pageType = pageType;
        this.parentListener = parentListener;
        this.channelTag = tag;
        this.channelData = channel;
        initLoadStates();
        // A null channel gives -1, used as the wrappers' pull start time and the adapter's channel
        // id.
        long channelId = channel == null ? -1 : channel.getChannelId();
        // The outer container holds bodyLayout first and the header panel after it, so the
        // FrameLayout draws the header on top of the body.
        if (contentContainer == null) {
            contentContainer = new FrameLayout(getContext());
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(contentContainer);
        }
        if (bodyLayout == null) {
            bodyLayout = new LinearLayout(getContext());
            bodyLayout.setOrientation(LinearLayout.VERTICAL);
            contentContainer.addView(bodyLayout);
        }

        // 初始化内容
        listBody = new GuideListView(getContext(), this);
        // The retry wrapper hosts the guide list; its ActionCallback handles actions coming from
        // that panel.
        retryView = new WeatherPullListView(getContext(), listBody);
        retryView.actionCallback = new ActionCallback(this);
        retryView.pullStartTime = channelId;
        listView = new CardListView(getContext(), this);
        listView.layoutAnimEnabled = true;
        // The content wrapper hosts the card list and reports to a ChannelStateListener bound to
        // this page.
        contentPanel = new WeatherPullListView(getContext(), listView);
        contentPanel.actionCallback = new ChannelStateListener(this);
        contentPanel.pullStartTime = channelId;
        adapter = new CardAdapter(this, channelId, channelTag);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ChannelScrollListener(this));
        contentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // An empty adapter here sends the page to LOADING, which puts the retry panel in the body.
        updateChannelId(channelId);

        // 初始化外部的频道面板
        headerView = new ChannelPanel(getContext(), this);
        long panelChannelId = channelData != null ? channelData.getChannelId() : -1L;
        // The panel gets bodyLayout as its scroll view before it switches and binds to the
        // channel.
        headerView.scrollView = bodyLayout;
        headerView.switchChannel(panelChannelId);
        headerView.bindChannel(channelData);
        int height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        // The index check keeps the header from being added to the container twice.
        if (contentContainer.indexOfChild(headerView) < 0) {
            contentContainer.addView(headerView, lp);
        }

        // Follow changes from the FollowManager singleton reach this page through this
        // RefreshCallback.
        networkListener = new RefreshCallback(this);
        FollowManager.Singleton.INSTANCE.addObserver(networkListener);
    }

    /**
     * Builds the hidden search container, its tips view and a 350 ms animator running from 0 to 1
     * whose updates go to AlphaListener. One null check guards all three, so once it passes,
     * slideAnimator and searchView are both non-null.
     */
    private void ensureSearchView() {
        if (searchContainer == null) {
            searchContainer = new FrameLayout(getContext());
            searchContainer.setVisibility(GONE);
            searchView = new RefreshTipsView(getContext(), this);
            searchView.setPadding(0, 0, 0, 0);
            searchContainer.addView(searchView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            slideAnimator = ValueAnimator.ofFloat(0, 1);
            slideAnimator.setDuration(350);
            slideAnimator.addUpdateListener(new AlphaListener(this));
        }
    }

    /**
     * Called on every switch to NORMAL or RETRY; the container is first detached from any former
     * parent because adding a view that already has a parent throws IllegalStateException.
     */
    private void attachSearchView() {
        ensureSearchView();
        if (searchContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) searchContainer.getParent()).removeView(searchContainer);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height reported by CardListView.
        lp.topMargin = CardListView.getTopStatebarHeight();
        addView(searchContainer, lp);
        // Shown with the panel it sits on; the tip inside shows and hides itself.
        setSearchVisible(true);
    }

    /**
     * Showing restarts the slide animation each time; hiding only sets GONE, with no animation.
     */
    final void setSearchVisible(boolean visible) {
        ensureSearchView();
        if (visible) {
            searchContainer.setVisibility(VISIBLE);
            slideAnimator.start();
        } else {
            searchContainer.setVisibility(GONE);
        }
    }

    /**
     * Moves the page to channel id: calls adapter.removeItem with it, points both wrappers' pull
     * start time at it and turns refresh on. An empty adapter then shows loading; otherwise the
     * page goes NORMAL and the list jumps to its first row.
     */
    public final void updateChannelId(long id) {
        adapter.removeItem(id);
        if (contentPanel != null) {
            contentPanel.pullStartTime = id;
            contentPanel.setRefreshEnabled(true);
        }
        if (retryView != null) {
            retryView.pullStartTime = id;
            retryView.setRefreshEnabled(true);
        }
        if (adapter.getCount() <= 0) {
            showLoading();
        } else {
            setLoadState(LoadState.NORMAL);
            if (listView != null && listView.getFirstVisiblePosition() != 0) {
                listView.setSelection(0);
            }
        }
        // Scroll style 1 is applied when DrawableUtils.isHumorousChannelClosed returns true for
        // the id, style 0 otherwise.
        if (DrawableUtils.isHumorousChannelClosed(id)) {
            ViewUtils.applyScrollStyle(listView, 1);
        } else {
            ViewUtils.applyScrollStyle(listView, 0);
        }
    }

    /**
     * Refreshes the adapter, reports exposure with remove set to true, then rebuilds the list
     * header through refreshContent.
     */
    public final void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        reportExposure(true);
        refreshContent();
    }

    /**
     * Chooses contentPanel's header: a search header for category 100, the channel's top card when
     * it is a HeaderCardItem, otherwise no header.
     */
    final void refreshContent() {
        // 分类 100 使用搜索头部，其余分类使用频道的顶部卡片
        if (getCategoryId() == 100L) {
            if (contentPanel != null) {
                if (emptyView == null) {
                    emptyView = new SearchHeaderView(getContext(), this);
                }
                // Header height is the search view height plus twice the bottom margin, e.g. 40 +
                // 2 × 8 = 56 px.
                int height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_search_channel_view_height)
                        + (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_search_view_bottom_margin) * 2;
                contentPanel.setHeaderView(emptyView, height);
            }
        } else {
            CardItem topCardItem = ChannelManager.getInstance().getChannelInfo(getCategoryId()).topCard;
            if (topCardItem != null && topCardItem instanceof HeaderCardItem) {
                // The existing card view is reused while its card type matches the top card's;
                // otherwise WidgetFactory builds a new one, which may be null and is checked
                // below.
                if (specialView == null || specialView.getCardType() != topCardItem.getCardType()) {
                    specialView = WidgetFactory.create(topCardItem.getCardType(), ContextHolder.mContext, parentListener);
                }
                if (specialView != null) {
                    // The top card is given the category id before it is bound at position 0.
                    topCardItem.setChannelId(getCategoryId());
                    specialView.bindCard(0, topCardItem);
                    if (contentPanel != null) {
                        contentPanel.setHeaderView(specialView, specialView.getContentHeight());
                    }
                }
            } else {
                if (contentPanel != null) {
                    // Passing null with height 0 removes any header set earlier.
                    contentPanel.setHeaderView(null, 0);
                }
            }
        }
    }

    /**
     * Tracks exposure only when this page's channel is ChannelManager's current channel.
     */
    public final void reportExposure(boolean remove) {
        if (adapter != null && adapter.dataSource.channelId == ChannelManager.getInstance().currentChannelId) {
            ExposureTracker.getInstance().track(listView, remove);
        }
    }

    /**
     * Records LOADING and shows the retry panel; unlike RETRY it does not attach the search view.
     */
    private void showLoading() {
        loadStates.put(getChannelId(), LoadState.LOADING);
        if (retryView != null) {
            showRetryPanel();
        } else {
            UCAssert.fail();
        }
    }

    /**
     * Returns channelTag in place of the View tag, so values stored with setTag are not returned
     * here.
     */
    @Override
    public final Object getTag() {
        return channelTag;
    }

    /**
     * Sends event 388 to the parent with channel id, view height and whether the special container
     * is shown. If it is shown, the result is the parent's KEY_HANDLED flag; if not and the parent
     * returned a View, that view replaces the container's content, sits above the toolbar height
     * and the page goes SPECIAL. Otherwise it returns false.
     */
    final boolean tryShowSpecialPage(long channelId) {
        boolean result = false;
        boolean isPageShown = getSpecialContainer().isShown();
        EventMessage data = EventMessage.obtain();
        data.put(EventKeys.KEY_CHANNEL_ID, channelId);
        data.put(EventKeys.KEY_VIEW_HEIGHT, getHeight());
        data.put(EventKeys.KEY_IS_SHOWN, isPageShown);
        // The same message is passed as reply, so the parent's answers land in the map read below.
        parentListener.handleEvent(388, data, data);
        Object page = data.get(EventKeys.KEY_SPECIAL_VIEW);
        Object handled = data.get(EventKeys.KEY_HANDLED);
        // The message is recycled once both answers have been read; it must not be used after
        // this.
        data.recycle();
        if (isPageShown) {
            result = handled instanceof Boolean && (Boolean) handled;
        } else if (page instanceof View) {
            result = true;
            View specialPage = (View) page;
            getSpecialContainer().removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_toolbar_height);
            getSpecialContainer().addView(specialPage, params);
            setLoadState(LoadState.SPECIAL);
        }
        return result;
    }

    /**
     * Event coordinates are taken as relative to the parent and shifted by its screen position:
     * parent at (0, 200) and event (30, 50) give (30, 250). Returns true if a visible view with id
     * 14 contains that point, otherwise asks each TabItem child of the card list and stops at the
     * first that returns true.
     */
    @Override
    public final boolean hitTest(MotionEvent event) {
        boolean result = false;
        int screenX = 0;
        int screenY = 0;
        View parent = (View) getParent();
        Rect r = getScreenRect(parent);
        screenX = (int) (r.left + event.getX());
        screenY = (int) (r.top + event.getY());
        View overlayView = findViewById(14);
        if (overlayView != null && overlayView.getVisibility() == VISIBLE
                && getScreenRect(overlayView).contains(screenX, screenY)) {
            result = true;
        } else {
            for (int i = 0; i < listView.getChildCount(); ++i) {
                View child = listView.getChildAt(i);
                if (child instanceof TabPager.TabItem) {
                    if (((TabPager.TabItem) child).hitTest(event)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Screen bounds from getLocationOnScreen plus size: location (10, 100) with size 300 × 50
     * gives Rect(10, 100, 310, 150); a null view gives null.
     */
    private static Rect getScreenRect(View v) {
        Rect rect;
        if (v == null) {
            rect = null;
        } else {
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            final int x = position[0];
            final int y = position[1];
            rect = new Rect(x, y, v.getWidth() + x, v.getHeight() + y);
        }
        return rect;
    }

    @Override
    public final int getTabIndex() {
        return pageType;
    }

    /**
     * Returns -1 while the adapter is null, as during initLoadStates in the constructor.
     */
    public final long getChannelId() {
        return adapter == null ? -1 : adapter.dataSource.channelId;
    }

    /**
     * Returns channelData.id, which can differ from getChannelId, since that comes from the
     * adapter.
     */
    public final long getCategoryId() {
        return channelData != null ? channelData.id : -1;
    }

    /**
     * bodyLayout holds one child at a time; the retry wrapper replaces whatever was there.
     */
    private void showRetryPanel() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bodyLayout.removeAllViews();
        bodyLayout.addView(retryView, params);
    }

    /**
     * Handles a finished request: a null result is ignored, and both wrappers allow refresh only
     * after SUCCESS. Load source and count then choose the load state and hint text, and an empty
     * adapter after a non-LOCAL result gets the guide cards.
     */
    public final void onDataResult(boolean show, RequestResult result) {
        if (result != null) {
            if (result.extra instanceof String && paginated) {
                lastExtraText = (String) result.extra;
            }
            if (contentPanel != null) {
                contentPanel.setRefreshEnabled(result.status == RequestResult.Status.SUCCESS);
            }
            if (retryView != null) {
                retryView.setRefreshEnabled(result.status == RequestResult.Status.SUCCESS);
            }
            switch (result.status) {
            case RequestResult.Status.SUCCESS: {
                LoadSource source = result.source;
                int count = result.count;
                // A result with no source or a negative count changes nothing but the refresh
                // flags.
                if (source != null && count >= 0) {
                    LoadState state = loadStates.get(getChannelId());
                    boolean isSpecialPage = state == LoadState.SPECIAL;
                    if (isSpecialPage) {} else {
                        // Any positive count switches to NORMAL before the per-source handling
                        // below.
                        if (count > 0) {
                            setLoadState(LoadState.NORMAL);
                        }
                        switch (source) {
                        case NEW:
                            if (count > 0) {
                                // 150 new items give "99+" and 7 give "7"; the number replaces
                                // each "$" in the tip string.
                                String number = count > 99 ? "99+" : String.valueOf(count);
                                String format = ThemeUtil.getStringById(R.string.infoflow_load_data_tip).replace("$", number);
                                if (show) {
                                    String reasonText = null;
                                    if (contentPanel != null) {
                                        // Both wrappers get the same hint, so it appears whichever
                                        // one is attached.
                                        contentPanel.setHintText(StringUtils.isEmpty(reasonText) ? format : reasonText);
                                    }
                                    if (retryView != null) {
                                        retryView.setHintText(StringUtils.isEmpty(reasonText) ? format : reasonText);
                                    }
                                }
                                if (listView != null) {
                                    if (listView.getFirstVisiblePosition() != 0) {
                                        listView.setSelection(0);
                                    }
                                }
                            } else {
                                String tip = ThemeUtil.getStringById(R.string.infoflow_channel_request_no_data);
                                // With no new items, a loaded page only shows the hint; a page not
                                // yet loaded shows it on the retry panel and goes RETRY.
                                if (isLoaded()) {
                                    if (show && contentPanel != null) {
                                        contentPanel.setHintText(tip);
                                    }
                                } else {
                                    if (show && retryView != null) {
                                        retryView.setHintText(tip);
                                    }
                                    setLoadState(LoadState.RETRY);
                                }
                            }
                            break;
                        case HISTORY:
                            // History with items needs no more work since NORMAL was set above; an
                            // empty history before the first load and not paginated goes RETRY,
                            // otherwise the list footer shows no data.
                            if (count > 0) {} else if (!isLoaded() && !paginated) {
                                setLoadState(LoadState.RETRY);
                            } else {
                                if (listView != null) {
                                    listView.setLoadState(CardListView.LoadState.STATE_NO_DATA);
                                }
                            }
                            break;
                        case LOCAL:
                            // When count is positive and the list exists, NORMAL was already
                            // stored above, so isLoaded is true and RETRY is skipped; an empty
                            // local result before any load goes RETRY.
                            if (!isLoaded()) {
                                setLoadState(LoadState.RETRY);
                            }
                            if (count > 0) {
                                if (listView != null && listView.getFirstVisiblePosition() != 0) {
                                    listView.setSelection(0);
                                }
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            }
            case RequestResult.Status.ERROR: {
                LoadSource source = result.source;
                if (source != null) {
                    switch (source) {
                    case NEW:
                        // A failed refresh goes RETRY only before the first load; the network
                        // error hint is set on both wrappers when show is true.
                        if (!isLoaded()) {
                            setLoadState(LoadState.RETRY);
                        }
                        if (show) {
                            if (contentPanel != null) {
                                contentPanel.setHintText(ThemeUtil.getStringById(R.string.infoflow_network_error_tip));
                            }
                            if (retryView != null) {
                                retryView.setHintText(ThemeUtil.getStringById(R.string.infoflow_network_error_tip));
                            }
                        }
                        break;
                    case HISTORY:
                        // A failed history load before the first load goes RETRY; after it, the
                        // page stays NORMAL and the footer goes back to its loading state.
                        if (!isLoaded()) {
                            setLoadState(LoadState.RETRY);
                        } else {
                            setLoadState(LoadState.NORMAL);
                            if (listView != null) {
                                listView.setLoadState(CardListView.LoadState.STATE_LOADING);
                            }
                        }
                        break;
                    case LOCAL:
                    default:
                        break;
                    }
                }
                break;
            }
            default:
                break;
            }
            // Results other than LOCAL that leave the adapter empty bind the guide cards to the
            // guide list's active adapter.
            if (result.source != LoadSource.LOCAL) {
                if (adapter.getCount() <= 0) {
                    if (this.listBody != null) {
                        GuideListView listBody = this.listBody;
                        listBody.setAdapter(listBody.activeAdapter);
                        listBody.activeAdapter.bindCards(listBody.guideCards);
                        listBody.activeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Applies a body mode and records it in loadStates for the current channel. NORMAL does
     * nothing when listView is null, as after destroy.
     */
    private void setLoadState(LoadState state) {
        if (state != loadState) {
            switch (state) {
            case LOADING:
                showLoading();
                break;
            case NORMAL:
                if (listView != null) {
                    if (!isLoaded()) {
                        LoadState oldState = loadStates.get(getChannelId());
                        // Coming from RETRY, the card list is told to skip its next layout.
                        if (oldState == LoadState.RETRY) {
                            listView.skipNextLayout = true;
                        }
                        loadStates.put(getChannelId(), LoadState.NORMAL);
                    }
                    if (contentPanel != null) {
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        bodyLayout.removeAllViews();
                        bodyLayout.addView(contentPanel, params);
                        attachSearchView();
                    } else {
                        UCAssert.fail();
                    }
                    // This also refreshes exposure and the header, so the header matches the newly
                    // shown panel.
                    notifyDataSetChanged();
                    loadStates.put(getChannelId(), LoadState.NORMAL);
                    listView.setLoadState(CardListView.LoadState.STATE_IDLE);
                }
                break;
            case RETRY:
                loadStates.put(getChannelId(), LoadState.RETRY);
                if (retryView != null) {
                    showRetryPanel();
                    attachSearchView();
                } else {
                    UCAssert.fail();
                }
                break;
            // The special container replaces the body; the search view is not attached here.
            case SPECIAL:
                loadStates.put(getChannelId(), LoadState.SPECIAL);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                bodyLayout.removeAllViews();
                View specialPage = getSpecialContainer();
                bodyLayout.addView(specialPage, params);
                break;
            default:
                break;
            }
        }
    }

    public final void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Forwarded to each wrapper whose visibility is VISIBLE.
     */
    public final void dispatchScroll(boolean pull, int height) {
        if (contentPanel != null) {
            if (contentPanel.getVisibility() == VISIBLE) {
                contentPanel.dispatchScroll(pull, height);
            }
        }
        if (retryView != null) {
            if (retryView.getVisibility() == VISIBLE) {
                retryView.dispatchScroll(pull, height);
            }
        }
    }

    /**
     * Destroys both wrappers, resets the list's scroll state, drops all four views and releases
     * the adapter's data source. The adapter itself stays set, so getChannelId keeps working
     * afterwards.
     */
    public final void destroy() {
        if (contentPanel != null) {
            contentPanel.onDestroy();
        }
        if (retryView != null) {
            retryView.onDestroy();
        }
        if (listView != null) {
            listView.resetScrollState();
        }
        contentPanel = null;
        retryView = null;
        listView = null;
        listBody = null;
        if (adapter != null) {
            adapter.dataSource.release();
        }
    }

    /**
     * While retryView has a parent the guide list is the active view, otherwise the card list is.
     */
    public final View getActiveView() {
        boolean isLoadingTips = retryView != null && retryView.getParent() != null;
        return isLoadingTips ? listBody : listView;
    }

    /**
     * Re-themes both wrappers and both lists whichever is shown; it dereferences all four without
     * checks, so call it only before destroy.
     */
    public final void updateVisibleState() {
        contentPanel.updateBackground();
        retryView.updateBackground();
        listView.refreshTheme();
        listBody.refreshTheme();
    }

    public final void setScrollable(boolean scrollable) {
        if (contentPanel != null) {
            contentPanel.scrollable = scrollable;
        }
        if (retryView != null) {
            retryView.scrollable = scrollable;
        }
    }

    /**
     * Runs dispatchScroll(false, tabIndex); tabIndex is -1 until requestRefresh stores a mode.
     */
    final class ReloadTask implements Runnable {

        public int tabIndex;

        private ReloadTask() {
            this.tabIndex = -1;
        }

        /** {@inheritDoc} */
        @Override
        public final void run() {
            dispatchScroll(false, tabIndex);
        }
    }
    /**
     * A single shared instance, so removeCallbacks can find it if it was posted.
     */
    ReloadTask reloadTask = new ReloadTask();

    /**
     * Collects visible cards whose group key equals retainedType, with their ids; a GroupCardItem
     * adds all its item ids. Scanning stops at the first non-matching card after a match, so only
     * the first contiguous run counts: keys A, B, B, C, B with B give the second and third
     * children. Non-card children and cards without data do not end the run.
     */
    private void collectMatchingViews(String retainedType, List<View> result, List<Object> ids) {
        if (this.listView != null) {
            CardListView listView = this.listView;
            if (!StringUtils.isEmpty(retainedType)) {
                boolean collected = false;
                for (int i = 0, size = listView.getChildCount(); i < size; ++i) {
                    View child = listView.getChildAt(i);
                    if (child instanceof BaseCardView) {
                        CardItem cardData = ((BaseCardView) child).card;
                        if (cardData != null) {
                            if (retainedType.equals(cardData.getGroupKey())) {
                                result.add(child);
                                if (cardData instanceof GroupCardItem) {
                                    ids.addAll(((GroupCardItem) cardData).getItemIds());
                                } else {
                                    ids.add(cardData.getId());
                                }
                                collected = true;
                            } else {
                                if (collected) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Adds page context to the message, handles some ids here and returns true to stop forwarding;
     * anything not intercepted goes to parentListener with the same message and reply.
     */
    @Override
    public final boolean handleEvent(int messageId, EventMessage message, EventMessage reply) {
        boolean intercepted = false;
        if (message != null) {
            // An existing channel id is kept, while tag and the paging flag are always
            // overwritten.
            if (!message.containsKey(EventKeys.KEY_CHANNEL_ID)) {
                message.put(EventKeys.KEY_CHANNEL_ID, getChannelId());
            }
            message.put(EventKeys.KEY_CHANNEL_TAG, channelTag);
            message.put(EventKeys.KEY_PAGINATED, paginated);
            int source = message.get(EventKeys.KEY_SOURCE_TYPE, -1);
            if (source < 0) {
                message.put(EventKeys.KEY_SOURCE_TYPE, sourceType);
            }
        }
        switch (messageId) {
        case 23:
            // A null message for event 23 is intercepted and never forwarded.
            if (message != null) {
                if (paginated) {
                    pageCounter++;
                    message.put(EventKeys.KEY_PAGE_COUNTER, pageCounter);
                    message.put(EventKeys.KEY_LAST_EXTRA_TEXT, lastExtraText);
                }
            } else {
                intercepted = true;
            }
            break;
        case 101:
        case 105:
            if (message != null) {
                CardItem item = (CardItem) message.get(EventKeys.KEY_ITEM);
                // Only groupable cards or group children get matching views and ids.
                if (item instanceof GroupableCardItem || item instanceof GroupChildItem) {
                    List<View> result = new ArrayList<View>();
                    List<Object> ids = new ArrayList<Object>();
                    collectMatchingViews(item.getGroupKey(), result, ids);
                    message.put(EventKeys.KEY_MATCHING_VIEWS, result).put(EventKeys.KEY_MATCHING_IDS, ids);
                }
                // Items after the last visible row: 20 rows with row 14 last visible give 20 − 1 −
                // 14 = 5.
                int remainingCount = listView == null ? 0 : (listView.getCount() - 1 - listView.getLastVisiblePosition());
                message.put(EventKeys.KEY_REMAINING_COUNT, remainingCount);
            }
            break;
        case 108:
            paused = true;
            break;
        case 109:
            paused = false;
            break;
        // Marks the message as not intercepted and still forwards it.
        case 128:
        case 137:
            if (message != null) {
                message.put(EventKeys.KEY_INTERCEPTED, false);
            }
            break;
        // Writes to reply without a null check, so callers must pass a reply; the event is not
        // forwarded.
        case 129: {
            intercepted = true;
            reply.put(EventKeys.KEY_INTERCEPTED, false);
            break;
        }
        // Events 130 and 131 lock and unlock scrolling and are not forwarded.
        case 130:
            intercepted = true;
            scrollLocked = true;
            break;
        case 131:
            intercepted = true;
            scrollLocked = false;
            break;
        case 332:
            parentListener.handleEvent(332, message, null);
            break;
        case 334:
            selecting = true;
            break;
        case 335:
            selecting = false;
            break;
        // Reads the message without a null check; a non-empty video id with no pending play posts
        // an AutoPlayNextTask. The event is intercepted either way.
        case 373: {
            String itemId = (String) message.get(EventKeys.KEY_VIDEO_ID);
            if (!StringUtils.isEmpty(itemId) && !VideoPlayManager.getInstance().pendingPlay) {
                intercepted = true;
                post(new AutoPlayNextTask(this, itemId));
            } else {
                intercepted = true;
            }
        }
            break;
        case 378:
            if (message != null) {
                // Uses the message's CHANNEL_ID, defaulting to the current channel.
                long channelId = message.get(EventKeys.CHANNEL_ID, getChannelId());
                adapter.removeItem(channelId);
                // When no special page is shown, the page goes NORMAL and the list and header
                // refresh even if setLoadState ignored the request.
                if (!tryShowSpecialPage(channelId)) {
                    setLoadState(LoadState.NORMAL);
                    notifyDataSetChanged();
                }
            } else {
                intercepted = true;
            }
            break;
        default:
            break;
        }
        if (!intercepted) {
            intercepted = parentListener.handleEvent(messageId, message, reply);
        }
        return intercepted;
    }

    public final void smoothScrollBy(int dy, int duration) {
        if (listView != null) {
            listView.smoothScrollBy(dy, duration);
        }
    }

    /**
     * Set by event 130 and cleared by event 131.
     */
    boolean scrollLocked;

    /**
     * Runs the reload of this page now with the given mode, dropping a reload still pending.
     */
    public final void requestRefresh(int mode) {
        // Drops a posted run so the reload does not happen twice.
        removeCallbacks(reloadTask);
        // The mode reaches dispatchScroll as its height argument, with pull set to false.
        reloadTask.tabIndex = mode;
        reloadTask.run();
    }

    /**
     * Sets the card list's needSnapshot flag; does nothing after destroy.
     */
    public final void markNeedsReload() {
        if (listView != null) {
            listView.needSnapshot = true;
        }
    }

    /**
     * Codes 5 and 7 call dispatchScroll(false, code); any other, such as 6, calls
     * dispatchScroll(true, -1).
     */
    public final void handleRequestCode(int size) {
        boolean onTop = (5 == size || 7 == size);
        if (onTop) {
            dispatchScroll(false, size);
        } else {
            dispatchScroll(true, -1);
        }
    }

    /**
     * Paginated pages disable pulling on both wrappers; turning it off enables pulling again.
     */
    public final void setPaginated(boolean paginated) {
        this.paginated = paginated;
        if (retryView != null) {
            retryView.pullEnabled = !this.paginated;
        }
        if (contentPanel != null) {
            contentPanel.pullEnabled = !this.paginated;
        }
    }

    /**
     * Clears the map, then marks INIT for each child channel's id, or for the channel's own id
     * when it has no children. With no channel the map stays empty and isLoaded returns false.
     */
    public final void initLoadStates() {
        if (loadStates == null) {
            loadStates = new HashMap<Long, LoadState>();
        }
        loadStates.clear();
        if (channelData != null) {
            if (channelData.children != null) {
                List<ChannelItem> children = channelData.children;
                for (ChannelItem item : children) {
                    loadStates.put(item.id, LoadState.INIT);
                }
            } else {
                loadStates.put(channelData.id, LoadState.INIT);
            }
        }
    }

    /**
     * True only for NORMAL; a channel id missing from the map gives null and so false.
     */
    final boolean isLoaded() {
        return loadStates.get(getChannelId()) == LoadState.NORMAL;
    }

    /**
     * Creates the container on first use; tryShowSpecialPage and the SPECIAL state share this
     * instance.
     */
    private ViewGroup getSpecialContainer() {
        if (specialContainer == null) {
            specialContainer = new FrameLayout(getContext());
        }
        return specialContainer;
    }
}
