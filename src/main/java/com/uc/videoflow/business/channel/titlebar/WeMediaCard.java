/*
 * A window for one we-media author's page, showing a title view with name and avatar plus loading
 * and error panels that are added on first use. Item changes arrive through onChanged. Only
 * SimpleRequest items whose name equals the article id are handled, and they move loadState
 * between loading, error and done while toggling the panels. A successful load, or window state 7,
 * marks the window done and dispatches events through the EventListener. Once done, later changes
 * are ignored.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.content.Context;
import android.view.View;

import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallback;
import com.uc.framework.event.WindowEvent;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.business.wemedia2.SimpleRequest;
import com.uc.videoflow.business.wemedia.card.view.item.ErrorPanel;
import com.uc.videoflow.business.overlay.LoadState;
import com.uc.videoflow.business.wemedia.card.view.item.LoadingPanel;
import com.uc.videoflow.business.overlay.WeMediaTitleView;

public final class WeMediaCard extends DefaultWindow implements
        com.uc.videoflow.business.data.Listener {

    private LoadingPanel mLoadingView;
    private EventListener eventDispatcher;
    private String subscriberId;

    /**
     * Tracks which panel is showing. The error and loading branches read the previous value to
     * decide what to hide. STATE_DONE stops all further handling.
     */
    private int loadState = LoadState.STATE_INIT;
    /**
     * Taken from the item's from field and forwarded with event 36 on a successful load.
     */
    private int sourceType = -1;

    public WeMediaCard(Context windowMgr, WindowCallback callback, ArticleItem item,
            EventListener eventListener) {
        super(windowMgr, callback);
        // Compared with item.name in onChanged to filter out changes that belong to other authors.
        subscriberId = item.articleId;
        eventDispatcher = eventListener;
        sourceType = item.from;

        String title = item.title;
        String iconUrl = item.avatarUrl;
        // headerView is read right after super(...), so it must already be assigned by
        // onCreateTitleBar during superclass construction.
        headerView.setTitle(title);
        headerView.loadAvatar(iconUrl);
        headerView.setActionVisibility(View.GONE);
    }

    @Override
    protected View onCreateBottomView() {
        return null;
    }

    /**
     * Has no initializer. Because it is assigned by onCreateTitleBar, an initializer here would
     * run after the superclass constructor and reset it.
     */
    private WeMediaTitleView headerView;


    /**
     * The first call adds the panel to baseLayer with content layout params; later calls return
     * the same instance.
     */
    private LoadingPanel getLoadingView() {
        if (this.mLoadingView == null) {
            this.mLoadingView = new LoadingPanel(getContext());
            baseLayer.addView(mLoadingView, getContentLayoutParams());
        }
        return mLoadingView;
    }



    private ErrorPanel errorView;

    private ErrorPanel getErrorView() {
        if (this.errorView == null) {
            this.errorView = new ErrorPanel(getContext());
            baseLayer.addView(errorView, getContentLayoutParams());
        }
        return errorView;
    }

    @Override
    protected TitleBarBase onCreateTitleBar() {
        headerView = new WeMediaTitleView(getContext());
        headerView.setListener(this);
        this.baseLayer.addView(headerView, getTitleBarLayoutParams());
        // Returns null because the title view is added straight to baseLayer instead of being
        // handed back as a TitleBarBase.
        return null;
    }

    @Override
    protected ToolBar onCreateToolBar() {
        return null;
    }



    @Override
    public void onThemeChange() {
        super.onThemeChange();
        this.headerView.applyTheme();
        // The panels are null-checked so a theme change doesn't create them just to theme them.
        if (mLoadingView != null) {
            mLoadingView.applyTheme();
        }
        if (errorView != null) {
            errorView.applyTheme();
        }
    }

    @Override
    public void onWindowEvent(WindowEvent event) {
        super.onWindowEvent(event);
    }

    @Override
    public void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        // When state equals 7, the window is marked done so later onChanged calls return early. It
        // then dispatches event 49 with itself under keyListener, and the message is recycled once
        // handleEvent returns.
        if (7 == state) {
            loadState = LoadState.STATE_DONE;
            EventMessage msg = EventMessage
                    .obtain();
            msg.put(EventKeys.keyListener, this);
            eventDispatcher.handleEvent(
                    49, msg, null);
            msg.recycle();
        }
    }

    @Override
    public void onChanged(Item item) {

        // Once done, no further change can show the loading or error panel.
        if (loadState == LoadState.STATE_DONE)
            return;

        if (!StringUtils.equals(item.name, subscriberId)) {
            return;
        }
        if (item instanceof SimpleRequest && StringUtils.equals(item.name, subscriberId)) {
            new StringBuilder("item.mWn_Id:").append(item.name)
                    .append(", mSubcriber.getWm_id():")
                    .append(subscriberId);
            SimpleRequest request = (SimpleRequest) item;
            int kind = request.index;

            String stateName = "INVALID";

            if (kind == Item.Kind.LOAD_ERROR) {
                stateName = "LOAD_ERROR";
            } else if (kind == Item.Kind.LOAD_SUCCESS) {
                stateName = "LOAD_SUCCESS";
            } else if (kind == Item.Kind.LOADING) {
                stateName = "LOADING";
            }

            new StringBuilder().
                append("item.mState:").append(stateName);

            if (kind == Item.Kind.LOAD_ERROR) {
                // The previous state is saved before being overwritten, so the loading panel is
                // hidden and stopped only if it was showing.
                int state = loadState;
                getErrorView().setVisibility(View.VISIBLE);
                loadState = LoadState.STATE_ERROR;
                // Shows a tip with the upload-failed string, a duration argument of 1000 and the
                // theme's default_black colour.
                TipManager.getInstance().show((byte) 5, ThemeUtil.getStringById(com.uc.videoflow.R.string.infoflow_interest_upload_failed),
                        1000,
                        ThemeManager.getInstance().currentTheme
                         .getColor("default_black"));
                if (state == LoadState.STATE_LOADING) {
                    getLoadingView().setVisibility(View.GONE);
                    getLoadingView().stopLoading();
                }
            } else if (kind == Item.Kind.LOAD_SUCCESS) {
                // Event 12 carries this window under keyListener. Event 36 then carries the
                // request and sourceType, each in its own recycled message.
                loadState = LoadState.STATE_DONE;
                EventMessage msg = EventMessage
                        .obtain();
                msg.put(EventKeys.keyListener, this);
                eventDispatcher.handleEvent(
                        12, msg, null);
                msg.recycle();

                msg = EventMessage
                        .obtain();
                msg.put(EventKeys.keyRequest, request);
                msg.put(EventKeys.keySourceType, sourceType);
                eventDispatcher.handleEvent(36, msg, null);
                msg.recycle();
            } else if (kind == Item.Kind.LOADING) {
                // The mirror of the error branch: the error panel is hidden only when the previous
                // state was STATE_ERROR.
                int state = loadState;
                getLoadingView().setVisibility(View.VISIBLE);
                getLoadingView().startLoading();
                loadState = LoadState.STATE_LOADING;
                if (state == LoadState.STATE_ERROR) {
                    getErrorView().setVisibility(View.GONE);
                }
            }
        }

    }

}
