/*
 * A picture-viewer window whose title bar carries a page indicator. selectTab, setItems and
 * onPageLoaded all go through updateIndicator, which shows a 1-based page number and the total
 * count. onPageScrolled feeds fractional offsets to the indicator once prepareChannelView has set
 * resumed. Back from the key, the title-bar arrow or command 292 goes through handleBack, which
 * picks the exit mode. Several hooks act only when the inherited pendingIndex is 4. initCommentBar
 * creates pageIndicator and must run before any update touches it.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowManager;
import com.uc.framework.WindowStateConst;
import com.uc.framework.ui.widget.PageIndicatorView;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.picview.PicViewPage;
import com.uc.videoflow.business.picview.PicViewWindow;
import com.uc.videoflow.webcontent.webwindow.InfoFlowUtils;
import com.uc.videoflow.webcontent.webwindow.ShareMenuView;

import java.util.List;

public final class PageIndicatorWindow extends PicViewWindow {

    private PageIndicatorView pageIndicator;
    ContentItem currentItem;
    private boolean resumed;
    public PageTarget lastTab;

    public PageIndicatorWindow(Context context, WindowManager windowMgr, WindowCallbacks callBacks, EventListener eventListener) {
        super(context, callBacks, windowMgr, eventListener);
    }

    @Override
    protected final void initCommentBar() {
        // The null check makes the setup run once; the page indicator is created only here.
        if (titleBar == null) {
            initTitleBar();
            titleBar.setMode(3);
            pageIndicator = new PageIndicatorView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            lp.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
            titleBar.addView(pageIndicator, lp);
        }
    }

    /**
     * An index out of range, or a missing data source, is ignored.
     */
    public final void selectTab(int index) {
        if (index >= 0 && dataSource != null && index < dataSource.getCount()) {
            // the adapter's jump: the pages around the index are made first (setCurrentTab clamps to the pages made)
            tabBar.setCurrentItem(index, false);
            updateIndicator(index);
        }
    }

    void updateIndicator(int index) {
        if (dataSource != null) {
            // The display is 1-based: tab 0 shows as page 1.
            pageIndicator.setCurrentPage(index + 1);
            pageIndicator.setPageCount(dataSource.getCount());
        }

    }

    /** The title bar's back arrow leaves as the back key does. */
    @Override
    public final void onBackClick(View v) {
        handleBack();
    }

    @Override
    public final void onToolbarItemClick(int id) {
        // Only toolbar id 1 is handled, and only when the current tab is a PicViewPage.
        switch (id) {
            case 1:
                View pageView = getCurrentTabView();
                if (pageView instanceof PicViewPage) {
                    refreshTab(203);
                }
                break;
        }
    }

    @Override
    protected final void onTabReady(ShareMenuView outer) {
        if (outer != null) {
            outer.setMenuItems(InfoFlowUtils.getShareMenuItems(), null);
        }

    }

    @Override
    public final void dispatchAction(String action, Object data) {
        // The passed data is dropped and the current item is sent in its place, followed by action
        // 203.
        super.dispatchAction(action, currentItem);
        callbacks.sendAction(203);
    }

    @Override
    public final void setItems(List items, ContentItem contentItem) {
        currentItem = contentItem;
        // The current tab is read before the data is replaced, so the position can be restored
        // afterwards.
        int index = tabBar.getCurrentTab();
        if (dataSource != null) {
            dataSource.setItems(items);
            dataSource.notifyDataSetChanged();
        }
        // The indicator is reset to page 1 and then moved back only for an index still in range.
        // Example: on tab 3 with 10 new items, tab 3 is reselected; on tab 12 with 10 items, the
        // indicator stays on page 1.
        updateIndicator(0);
        if (index > 0 && index < items.size()) {
            selectTab(index);
        }
    }

    @Override
    protected final void onStateChanged(byte state) {
        super.onStateChanged(state);
        // The hint is sent only for states 1 or 2, and only while pendingIndex is 4.
        if ((state == 2 || state == 1)
                && pendingIndex == 4) {
            showHint();
        }
    }

    @Override
    public final void prepareChannelView() {
        super.prepareChannelView();
        // From here on, onPageScrolled is allowed to move the indicator.
        resumed = true;
        if (pendingIndex == 4) {
            showHint();
        }
    }


    /** The pager is pulled past its last picture: a page's gallery asks the page for more of its images. */
    @Override
    public final void onEdgeReached() {
        if (pendingIndex == 4) {
            FrameworkManager.getInstance().sendMessage(MessageIds.LOAD_MORE_IMAGES);
        }
    }

    private static void showHint() {
        FrameworkManager.getInstance().sendMessage(MessageIds.SHOW_GALLERY_HINT);
    }

    @Override
    public final boolean onCommand(int command, EventMessage msg1, EventMessage msg2) {
        boolean consumed = true;
        switch (command) {
            case 292:
                handleBack();
                listener.onCommand(305, null, null);
                // Command 292 exits, then notifies the listener with 305, then sets scrollState to
                // "5"; every other command falls through to the parent class.
                scrollState = "5";
                break;

            default:
                // the long press on a picture (293) saves it, its release (294)
                consumed = super.onCommand(command, msg1, msg2);
                break;
        }
        return consumed;
    }

    @Override
    public final void showContent(final boolean animate) {
        super.showContent(animate);
        if (animate) {
            titleBar.startAnimation(loadAnimation(R.anim.slide_in_from_top, true));
        }
    }

    @Override
    public final void hideContent(final boolean animate) {
        super.hideContent(animate);
        if (animate) {
            titleBar.startAnimation(loadAnimation(R.anim.slide_out_to_top, false));
        }
    }

    @Override
    public final void onPageLoaded(int tabIndex, int dataIndex) {
        super.onPageLoaded(tabIndex, dataIndex);
        updateIndicator(tabIndex);
    }

    @Override
    public final void onPageScrolled(int scrollX, int scrollY) {
        super.onPageScrolled(scrollX, scrollY);
        // The window width is taken as one page width. Example: width 1080, scrollX 1620,
        // lastScrollX 1080 gives an offset of 0.5. A zero width or a negative scrollX is skipped,
        // which avoids dividing by zero.
        final int picSize = getMeasuredWidth();
        if (scrollX >= 0 && picSize != 0 && resumed) {
            float increment = (float) (scrollX - lastScrollX) / picSize;
            pageIndicator.setScrollOffset(increment);
        }
    }

    @Override
    public final void updateTheme() {
        if (pageIndicator != null) {
            pageIndicator.refreshTheme();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on only on key release, and the event is still passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            handleBack();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The window returns to its origin only when the current tab matches lastTab's index and the
     * page's touch controller is in state 2; every other case, including a null lastTab, uses the
     * default exit.
     */
    private void handleBack() {
        final View pageView = getCurrentTabView();
        boolean dragged = false;
        if (pageView instanceof PicViewPage) {
            dragged = ((PicViewPage) pageView).imageView.touchController.state == 2;
        }
        if (lastTab != null && tabBar.getCurrentTab() == lastTab.index && dragged) {
            exitWindow(WindowStateConst.EXIT_TO_ORIGIN);
        } else {
            exitWindow(WindowStateConst.EXIT_DEFAULT);
        }
    }

    /**
     * A tab index with a rectangle and a URL; handleBack reads only the index.
     */
    public static final class PageTarget {
        public int index;
        public Rect rect;
        public String url;
    }
}
