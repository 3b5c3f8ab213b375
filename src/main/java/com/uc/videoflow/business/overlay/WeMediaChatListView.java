/*
 * Media chat list screen. The first non-null setData builds a WindowLayout holding a
 * SectionAdapter of list pages and a bottom bar, and later calls refresh that adapter in place.
 * updateItems turns query results from an ItemSource into cards for the page whose media id
 * matches the request. onPageChanged asks an idle page to load through that page's dispatcher and
 * reports the change through this view's dispatcher. Loading and error panels are added lazily as
 * full-size children over the content. The state field records the outcome: CONTENT after setData,
 * ERROR after showError.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.WindowLayout;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.OnPageChangeListener;
import com.uc.videoflow.R;
import com.uc.videoflow.business.wemedia.card.view.item.ErrorPanel;
import com.uc.videoflow.business.wemedia.card.view.item.LoadingPanel;
import com.uc.videoflow.business.wemedia.page.view.BottomBar;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;
import com.uc.videoflow.business.wemedia.card.model.DividerCard;
import com.uc.videoflow.business.wemedia.card.model.LoadingFooterCard;
import com.uc.videoflow.business.wemedia.card.model.NoMoreFooterCard;
import com.uc.videoflow.business.wemedia2.UserRequest;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.wemedia.data.result.QueryStatus;
import com.uc.videoflow.business.wemedia.model.ArticleItem;
import com.uc.videoflow.business.wemedia.model.ChatTopic;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.adapter.CardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体聊天列表
 */
public final class WeMediaChatListView extends FrameLayout implements OnPageChangeListener  {

    /**
     * Stays null until the first non-null setData, so updateItems and onPageChanged do nothing
     * before then.
     */
    public SectionAdapter chatList;
    private WindowLayout container;
    private LoadingPanel loadingView;
    public ErrorPanel errorPanel; //网络错误提示

    private BottomBar bottomBar;
    /**
     * Starts at STATE_IDLE. setData sets it to STATE_CONTENT and showError sets it to STATE_ERROR.
     */
    public int state = LoadState.STATE_IDLE;
    private final EventListener eventDispatcher;

    public WeMediaChatListView(Context context, EventListener dispatcher) {
        super(context);
        eventDispatcher = dispatcher;
    }

    /**
     * The first call creates the bar and gives it this view's dispatcher. Every later call returns
     * that same instance, so setData can add the bar once and bind it again on each refresh.
     */
    public final BottomBar getBottomBar() {
        if (bottomBar == null) {
            bottomBar = new BottomBar(getContext());
            bottomBar.eventDispatcher = eventDispatcher;
        }

        return bottomBar;
    }

    /**
     * Rebuilds the card list for the page whose media id equals request.mediaId and passes it,
     * with the request, to that page's updateWithState. A failed status or null data passes null
     * instead of a list, which lets the page react to the request state alone.
     */
    public void updateItems(ItemSource data, UserRequest request) {
        if (chatList != null) {
            int index = chatList.indexOf(request.mediaId);
            // indexOf gives -1 for an unknown id; currentIndex is -999 while nothing is selected.
            if (index >= 0) {
                // Pages and topics are offset by one: page n pairs with topic n-1. Page 0
                // therefore has no topic, and its cards get a null sourceId.
                int topicIndex = index - 1;
                ChatTopic topic;
                if (topicIndex >= 0 && topicIndex < chatList.topics.size()) {
                    topic = (ChatTopic) chatList.topics.get(topicIndex);
                } else {
                    topic = null;
                }
                WeMediaListView listView = (WeMediaListView) chatList.pages.get(index);
                if (listView != null) {
                    List list;
                    if (data != null && request.status == QueryStatus.SUCCESS) {
                        list = new ArrayList<>();
                        // One divider instance is shared by every gap in the list rather than one
                        // per gap.
                        DividerCard divider = new DividerCard();
                        int count = data.getCount(request.listType, request.mediaId);
                        for (int i = 0; i < count; i++) {
                            ArticleItem item = (ArticleItem) data.getItem(i, request.listType, request.mediaId);
                            if (item != null) {
                                String sourceId = topic != null ? topic.sourceId : null;
                                ChatCard card;
                                // Item type 100 becomes a text card and any other type goes
                                // through CardHelper. A null card from either branch is skipped
                                // together with its divider.
                                switch (item.itemType) {
                                    case 100:
                                        card = new ChatTextCard(item.title, item.articleUrl, item.publishTime);
                                        break;
                                    default:
                                        card = CardHelper.createCard(item.title, item.coverUrl, null, item.articleUrl, item.publishTime);
                                        break;
                                }
                                if (card != null) {
                                    card.itemId = item.itemId;
                                    card.itemType = item.itemType;
                                    card.sourceId = sourceId;
                                    list.add(card);
                                    // Dividers go only between cards. With count 3 and all items
                                    // valid, the list is card, divider, card, divider, card. If
                                    // the last item is null or yields no card, the card before it
                                    // keeps its divider.
                                    if (i != count - 1) {
                                        list.add(divider);
                                    }
                                }
                            }
                        }
                        // footerState 0 appends a loading footer and 1 a no-more footer. Any other
                        // value leaves the list without a footer.
                        switch (request.footerState) {
                            case 0:
                                list.add(new LoadingFooterCard());
                                break;
                            case 1:
                                list.add(new NoMoreFooterCard());
                                break;
                            default:
                                break;
                        }
                    } else {
                        list = null;
                    }
                    listView.updateWithState(list, request);
                }
            }
        }
    }

    /**
     * Null data is ignored. The first call builds the layout and selects page "0". Later calls
     * only rebind the bottom bar and refresh the adapter, keeping the selected page.
     */
    public void setData(WemediaInfo data) {
        if (data != null) {
            syncState();
            if (container == null) {
                container = new WindowLayout(getContext());
                addView(container, matchParentParams());

                //添加频道页面内容
                chatList = new SectionAdapter(getContext(), data.mediaList, eventDispatcher, data.isChatEnabled());
                chatList.pageChangeListener = this;
                chatList.selectPage("0");
                WindowLayout.LayoutParams lp3;
                lp3 = new WindowLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT);
                // The body uses type 1 and the toolbar-height bar uses type 3, the same pair of
                // values ChatPanel uses for its list and input toolbar.
                lp3.type = 1;
                container.addView(chatList, lp3);
                //底栏
                BottomBar bar = getBottomBar();
                WindowLayout.LayoutParams layoutParams2;
                // The bar's height is the theme's toolbar height, the same dimension ChatPanel
                // uses for its input bar.
                int height = (int) ThemeManager.getInstance().theme.getDimension(R.dimen.toolbar_height);
                layoutParams2 = new WindowLayout.LayoutParams(height);
                layoutParams2.type = 3;
                container.addView(bar, layoutParams2);

                // The bar is shown only when hasContent allows it. bind gets true unless the info
                // is menu-only.
                if (hasContent(data)) {
                    getBottomBar().setVisibility(View.VISIBLE);
                    getBottomBar().bind(!(data.isMenuOnly()), data.menus);
                } else {
                    getBottomBar().setVisibility(View.GONE);
                }
            } else {
                if (hasContent(data)) {
                    getBottomBar().setVisibility(View.VISIBLE);
                    getBottomBar().bind(!(data.isMenuOnly()), data.menus);
                } else {
                    getBottomBar().setVisibility(View.GONE);
                }

                if (chatList != null) {
                    // Reads the selected page's media id before updateData rebuilds the pages, so
                    // the same page can be selected again by id. With no valid selection, null
                    // goes to selectPage.
                    int currentIndex = chatList.currentIndex;
                    String selectedId = currentIndex == -999 ? null
                            : currentIndex >= 0 && currentIndex < chatList.pages.size()
                                    ? ((WeMediaListView) chatList.pages.get(currentIndex)).mediaId : null;
                    chatList.updateData(data.mediaList, data.isChatEnabled());
                    chatList.selectPage(selectedId);
                }
            }

            state = LoadState.STATE_CONTENT;
        }
    }

    /**
     * For menu-only info, the bar is needed only when at least one menu exists. Otherwise the
     * result is just whether chat is enabled, and the menus are not looked at. The initial true is
     * always overwritten.
     */
    private static boolean hasContent(WemediaInfo data) {
        boolean result = true;
        boolean menusEmpty = data.menus == null || data.menus.isEmpty();
        if (data.isMenuOnly()) {
            result = !menusEmpty;
        } else {
            result = data.isChatEnabled();
        }
        return result;
    }

    private static FrameLayout.LayoutParams matchParentParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
    }

    /**
     * Added lazily as a full-size child, so it draws above children added before it, such as the
     * container once setData has run.
     */
    public LoadingPanel getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingPanel(getContext());
            addView(loadingView, matchParentParams());
        }
        return loadingView;
    }

    /**
     * Creates the loading panel first if it was never requested, just to stop and hide it.
     */
    public void hideLoading() {
        getLoadingView().stopLoading();
        getLoadingView().setVisibility(GONE);
    }


    /**
     * Added on first request as a full-size child and themed once at creation. Within this class
     * only showError makes it visible.
     */
    public View getErrorView() {
        if (errorPanel == null) {
            errorPanel = new ErrorPanel(getContext());
            if (errorPanel != null) {
                errorPanel.applyTheme();
            }
            addView(errorPanel, matchParentParams());
        }
        return errorPanel;
    }

    public void showError() {
        getErrorView().setVisibility(VISIBLE);
        state = LoadState.STATE_ERROR;
    }

    /**
     * Called with the shown page first and the page left second. A shown page still in IDLE gets
     * event 22 with auto-load, through that page's own dispatcher. Leaving a page sends event 57.
     */
    @Override
    public void onPageChanged(int old, int curr) {
        // Selecting the same index again does nothing.
        if (old != curr) {
            //前一个如果没有加载过，就需要触发加载
            if (chatList != null) {
                // Bounds guard, since the index may be -999 or past the end.
                if (old < chatList.pages.size() && old >= 0) {
                    WeMediaListView view = (WeMediaListView) chatList.pages.get(old);
                    // Only a page still in STATE_IDLE is asked to load, so pages that are loading
                    // or loaded are not requested again. The message carries the page's media id
                    // and an auto-load flag and is recycled once handleEvent returns.
                    if (view.state == LoadState.STATE_IDLE) {
                        EventMessage message = EventMessage.obtain();
                        message.put(EventKeys.KEY_MEDIA_ID, view.mediaId);
                        message.put(EventKeys.KEY_AUTO_LOAD, true);
                        view.eventDispatcher.handleEvent(22, message, null);
                        message.recycle();
                    }
                }
            }
            // Event 57 goes through this view's own dispatcher whenever curr is non-negative, even
            // when old was out of range.
            if (curr >= 0) {
                eventDispatcher.handleEvent(57, null, null);
            }
        }
    }

    public void syncState() {
        int state = this.state;
        switch (state) {
            case LoadState.STATE_CONTENT:
            case LoadState.STATE_ERROR:
            case LoadState.STATE_LOADING:
            case LoadState.STATE_IDLE:

            default:
        }
    }
}
