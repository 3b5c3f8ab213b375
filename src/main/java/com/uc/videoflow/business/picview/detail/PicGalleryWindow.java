/*
 * A picture-gallery window with a title bar, a description header and a comment bar, whose last
 * page may be a footer. setItems and selectTab restore the tab and call updateTabState. That
 * method switches the title-bar mode and either forces the bars in on the footer or puts the
 * item's description in the header. Comment counts arrive through an EventDispatcher registration
 * made in the constructor and removed in onDetach when state 7 arrives. The first time the footer
 * is loaded, onPageLoaded hands the header data to commentHandler. Toolbar, share and web actions
 * pass currentItem to callbacks, listener or commentHandler.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowManager;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.picview.PicViewPage;
import com.uc.videoflow.business.picview.PicViewWindow;
import com.uc.videoflow.webcontent.webwindow.InfoFlowUtils;
import com.uc.videoflow.webcontent.webwindow.ShareMenuView;
import com.uc.videoflow.webcontent.webwindow.WebEventData;

import java.util.List;

public final class PicGalleryWindow extends PicViewWindow implements UiListener {

    private boolean commentLoaded = false;
    PicDataListener commentHandler;
    ContentItem currentItem;
    private int commentCount = 0;

    public PicGalleryWindow(Context context, WindowManager windowMgr, WindowCallbacks callBacks,
                            PicDataListener listener, EventListener eventListener) {
        super(context, callBacks, windowMgr, eventListener);
        this.commentHandler = listener;

        // The comment bar is built first because the next lines colour it.
        initCommentBar();
        ResourceStrings theme = ThemeManager.getInstance().currentTheme;
        commentBar.setBackgroundColor(theme.getColor("default_50_black"));
        EventDispatcher.getInstance().register(this, FrameworkConstants.COMMENT_COUNT_CHANGED);
        setId(hashCode());
    }

    /**
     * currentItem is dereferenced without a check, so setItems must have run before this is
     * called.
     */
    public final void onCommentCountUpdate(String aid, int count) {
        if (StringUtils.equals(currentItem.getId(), aid)) {
            updateCommentCount(count);
        }
    }

    @Override
    public final void showContent(final boolean animate) {

        // The header is shown only when there is more than one page.
        if (dataSource != null && dataSource.getCount() > 1) {
            header.setVisibility(VISIBLE);
        }

        // An item with no id gets only the title bar; an item with an id gets all the bars,
        // including the comment bar.
        if (currentItem == null || TextUtils.isEmpty(currentItem.getId())) {
            showTitleBar();
            if (animate) {
                header.startAnimation(loadAnimation(R.anim.slide_in_from_bottom, true));
                titleBar.startAnimation(loadAnimation(R.anim.slide_in_from_top, true));
            }
        } else {
            super.showBars();
            if (animate) {
                header.startAnimation(loadAnimation(R.anim.slide_in_from_bottom, true));
                commentBar.startAnimation(loadAnimation(R.anim.slide_in_from_bottom, true));
                titleBar.startAnimation(loadAnimation(R.anim.slide_in_from_top, true));
            }
        }
    }

    @Override
    public final void hideContent(final boolean animate) {

        // Hiding always removes the header, whatever showContent decided.
        super.hideBars();
        header.setVisibility(GONE);

        if (animate) {
            header.startAnimation(loadAnimation(R.anim.slide_out_to_bottom, false));
            commentBar.startAnimation(loadAnimation(R.anim.slide_out_to_bottom, false));
            titleBar.startAnimation(loadAnimation(R.anim.slide_out_to_top, false));
        }
    }

    public final void setDescriptionVisible(boolean show) {
        if (show) {
            // Showing passes (true, false) and hiding passes (false, true).
            commentBar.setDescriptionState(true, false);
        } else {
            commentBar.setDescriptionState(false, true);
        }
    }

    @Override
    public final void setItems(List items, ContentItem contentItem) {
        currentItem = contentItem;
        // As in selectTab, the tab is read before reloading and then restored only while it is
        // still in range.
        int index = tabBar.getCurrentTab();
        if (dataSource != null) {
            dataSource.setItems(items);
            dataSource.notifyDataSetChanged();
        }
        updateTabState(0);
        if (index > 0 && index < items.size()) {
            selectTab(index);
        }
    }

    public final void selectTab(int index) {
        if (index >= 0 && dataSource != null && index < dataSource.getCount()) {
            // the adapter's jump: the pages around the index are made first (setCurrentTab clamps to the pages made)
            tabBar.setCurrentItem(index, false);
            updateTabState(index);
        }
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        super.onEvent(event);
        if (event.id == FrameworkConstants.COMMENT_COUNT_CHANGED) {
            Bundle bundle = (Bundle) event.payload;
            if (bundle != null) {
                if (titleBar != null) {
                    String aid = bundle.getString("aid");
                    int count = bundle.getInt("count");
                    // Example: the stored count is 12; an event with -1 makes it 13, and an event
                    // with 20 sets it to 20. Events for another item are ignored.
                    if (currentItem != null && StringUtils.equals(currentItem.getId(), aid)) {
                        // -1 means one new comment was added
                        if (count == -1) {
                            commentCount++;
                            updateCommentCount(commentCount);
                        } else {
                            updateCommentCount(count);
                        }
                    }
                }
            }
        }
    }

    private void updateCommentCount(int count) {
        commentBar.setCommentCount(String.valueOf(count));
        // The field is kept in step with the display, so the next -1 increments the value that is
        // shown.
        commentCount = count;
    }

    @Override
    protected final void onStateChanged(byte state) {
        super.onStateChanged(state);
        // State 7 is where the window unregisters from comment events.
        if (state == 7) {
            onDetach();
        }
    }

    public final void onDetach() {
        EventDispatcher.getInstance().unregister(this, FrameworkConstants.COMMENT_COUNT_CHANGED);
        // Action 14 is sent after unregistering.
        callbacks.sendAction(14);
    }

    void updateTabState(int index) {
        if (dataSource != null) {
            // On the footer the title bar goes to mode 2, the header is hidden, and if the title
            // bar is hidden the bars are brought back with animation.
            if (dataSource.isFooterPosition(index)) {
                titleBar.setMode(2);
                header.setVisibility(GONE);
                if (getTitleBarVisibility() != VISIBLE) {
                    showBars();
                    commentBar.startAnimation(loadAnimation(R.anim.slide_in_from_bottom, true));
                    titleBar.startAnimation(loadAnimation(R.anim.slide_in_from_top, true));
                }
            } else {
                titleBar.setMode(1);
                // On a picture page the title bar goes to mode 1 and the header shows that item's
                // description; a null item leaves the header unchanged.
                PicItem item = dataSource.getItem(index);
                if (item != null) {
                    updatePageIndicator(item.description, index);
                }
            }
        }
    }

    @Override
    protected final void onTabReady(ShareMenuView outer) {
        // Menu items are set only once an item is present.
        if (outer != null && currentItem != null) {
            outer.setMenuItems(InfoFlowUtils.getShareMenuItems(), null);
        }
    }

    @Override
    public final void dispatchAction(String action, Object data) {
        super.dispatchAction(action, currentItem);
        callbacks.sendAction(202);

        // A "favo" action also sends command 343 with the item. The message is recycled as soon as
        // onCommand returns, so the listener must not keep it.
        if ("favo".equalsIgnoreCase(action)) {
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.CONTENT_ITEM, currentItem);
            listener.onCommand(343, msg, null);
            msg.recycle();
        }

    }

    @Override
    public final void onToolbarItemClick(int id) {
        switch (id) {
            case 1:
                // Refresh is skipped on the footer page.
                if (!dataSource.isFooterPosition(getCurrentTabIndex())) {
                    View pageView = getCurrentTabView();
                    if (pageView instanceof PicViewPage) {
                        refreshTab(202);
                    }
                }
                break;
        }
    }

    @Override
    public final void onBackClick(View v) {
        super.onBackClick(v);
        listener.onCommand(305, null, null);
    }

    @Override
    public final void onPageLoaded(int oldTabIndex, int newTabIndex) {
        super.onPageLoaded(oldTabIndex, newTabIndex);
        // The first index is the one that updateTabState and the footer check use. Example: (5, 4)
        // passes true to setTabSwipeMode.
        setTabSwipeMode(oldTabIndex >= newTabIndex);
        updateTabState(oldTabIndex);
        // The flag limits onDataReady to the first time the footer is loaded for this window.
        if (!commentLoaded && dataSource.isFooterPosition(oldTabIndex)) {
            commentHandler.onDataReady(dataSource.pageData.header);
            commentLoaded = true;
        }
    }

    @Override
    public final void onPageRecycled(int index) {
        // Runs only while attached and visible; if the title bar is hidden, the content is shown
        // again with animation.
        if (getParent() != null && getVisibility() == View.VISIBLE) {
            if (getTitleBarVisibility() != VISIBLE) {
                showContent(true);
            }
        }
    }

    @Override
    public final void onAction(int type, int event, Object data) {

        switch (type) {
            // Only type 1001 carrying WebEventData is handled. Actions are matched ignoring case,
            // except "share_item", which must match exactly.
            case 1001:
                if (data instanceof WebEventData) {
                    WebEventData eventData = (WebEventData) data;
                    if (eventData.params != null) {
                        if ("add_comment_item".equalsIgnoreCase(eventData.params.action)) {
                            // The second argument is true for adding a comment and false for
                            // jumping to a comment id.
                            commentHandler.onLoadError(currentItem, true);
                        } else if ("goto_comment_id".equalsIgnoreCase(eventData.params.action)) {
                            commentHandler.onLoadError(currentItem, false);
                        } else if ("favo_item".equalsIgnoreCase(eventData.params.action)) {
                            EventMessage msg = EventMessage.obtain();
                            msg.put(EventKeys.CONTENT_ITEM, currentItem);
                            listener.onCommand(343, msg, null);
                            msg.recycle();
                        } else if ("share_item".equals(eventData.params.action)) {
                            View view = getCurrentTabView();
                            if (view instanceof PicViewPage) {
                                // Sharing passes the current item, the picture data at the current
                                // tab and the bitmap the page is showing.
                                commentHandler.onBitmapLoaded(currentItem, dataSource.getItem(getCurrentTabIndex()), ((PicViewPage) view).getCurrentBitmap());
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void updateTheme() {
        super.updateTheme();
        if (header != null) {
            header.refreshTheme();
        }
    }
}
