package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.core.Environment;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.webcontent.client.WebControllerBase;
import com.uc.videoflow.webcontent.filter.model.InfoFlowItem;
import com.uc.videoflow.webcontent.toolbar.model.ToolbarConfig;
import com.uc.videoflow.webcontent.toolbar.model.ToolbarItem;

import java.util.ArrayList;

import java.util.HashMap;

/**
 * A window showing one article page: its header (title bar) above the web container and its
 * toolbar (comment, favorite, menu) below. It keeps
 * extra data per page URL (the feed card "infoflow_info", the we-media article
 * "infoflow_wemedia_info"), and the toolbar state of the page.
 */
public final class InfoFlowWebWindow extends AbstractWindow implements ActionListener {
    /** Events the toolbar sends to the controller: comment input, favorite, menu. */
    static final int EVENT_COMMENT = 250;
    static final int EVENT_FAVORITE = 256;
    static final int EVENT_MENU = 300;
    /** The we-media title bar's follow button: follow, or open the account's home page. */
    static final int EVENT_FOLLOW = 314;
    static final int EVENT_WEMEDIA_HOME = 313;
    /** An image of the page is opened full screen. */
    static final int EVENT_OPEN_IMAGE = 296;
    /** The page scrolled: how far, for the header. */
    static final int EVENT_TITLE_BAR_STATE = 265;

    /** Shown when the reader reaches the end of an article. */
    public interface GuideView {
        void onArticleEnd(String url);
    }

    public final SearchWebView webContainer;
    public final InfoFlowHeaderManager headerManager;
    /** The URL as it was asked for, before normalizing; copy and share use it. */
    public String contentUrl;
    /** The page was served from the preload cache. */
    public boolean preloadHit;
    public GuideView guideView;
    final Environment environment;
    private final HashMap<String, HashMap<String, Object>> extraData = new HashMap<String, HashMap<String, Object>>();
    private boolean favorited;
    private boolean shareEnabled = true;
    private final FrameLayout body;
    private final CommentBar toolbar;
    private final EventListener eventListener;

    public InfoFlowWebWindow(Context context, final WindowCallbacks callbacks, EventListener eventListener, Environment environment,
            InfoFlowItem item) {
        super(context, callbacks);
        this.environment = environment;
        this.webContainer = new SearchWebView(context, this, Integer.valueOf(windowId), (byte) 0);
        this.headerManager = new InfoFlowHeaderManager(context, eventListener, item);
        this.headerManager.titleBar.backAction = new Runnable() {
            @Override
            public void run() {
                if (callbacks instanceof WebControllerBase) {
                    ((WebControllerBase) callbacks).onTitleBarBack();
                }
            }
        };
        this.headerManager.titleBar.actionListener = this;
        this.eventListener = eventListener;
        if (webContainer.webView != null) {
            webContainer.webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return openPressedImage();
                }
            });
        }
        body = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.bottomMargin = toolbarHeight();
        body.addView(webContainer, containerParams);
        // a we-media header starts big and shrinks as the page scrolls (event 265)
        boolean weMedia = headerManager.titleBar instanceof FollowTitleBar;
        body.addView(headerManager.titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, weMedia ? getTopPadding() : titleBarHeight()));
        if (weMedia && webContainer.webView != null && android.os.Build.VERSION.SDK_INT >= 23) {
            webContainer.webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    EventMessage message = EventMessage.obtain();
                    message.put(EventKeys.TITLE_BAR_STATE, Integer.valueOf(scrollY));
                    InfoFlowWebWindow.this.eventListener.onEvent(EVENT_TITLE_BAR_STATE, message, null);
                    message.recycle();
                }
            });
        }
        toolbar = new CommentBar(context);
        ToolbarConfig config = new ToolbarConfig();
        ArrayList<ToolbarItem> items = new ArrayList<ToolbarItem>(3);
        for (String id : new String[]{"add_comment_item", "favo_item", "share_item"}) {
            ToolbarItem toolbarItem = new ToolbarItem();
            toolbarItem.id = id;
            items.add(toolbarItem);
        }
        config.items = items;
        toolbar.setConfig(config);
        toolbar.listener = this;
        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight());
        toolbarParams.gravity = Gravity.BOTTOM;
        body.addView(toolbar, toolbarParams);
        contentLayer.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout();
    }

    private int toolbarHeight() {
        return (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_toolbar_height);
    }

    /** A toolbar tap: comment input, favorite, or the menu (share, copy link...). */
    @Override
    public final void onAction(int type, int action, Object data) {
        if (type == 1000 && action == 100005 && eventListener != null) {
            // the button reads "home page" once the page's account is followed
            ArticleItem account = (ArticleItem) getExtraData(webContainer.currentUrl, "infoflow_wemedia_info");
            eventListener.onEvent(account != null && account.followed ? EVENT_WEMEDIA_HOME : EVENT_FOLLOW, null, null);
            return;
        }
        if (type != 1001 || !(data instanceof WebEventData) || eventListener == null) {
            return;
        }
        String name = ((WebEventData) data).itemInfo.name;
        if ("add_comment_item".equals(name)) {
            eventListener.onEvent(EVENT_COMMENT, null, null);
        } else if ("favo_item".equals(name)) {
            eventListener.onEvent(EVENT_FAVORITE, null, null);
        } else if ("share_item".equals(name)) {
            eventListener.onEvent(EVENT_MENU, null, null);
        }
    }

    /** A long press on an image of the page opens it: event 296 with the web view's id and the image's url. */
    private boolean openPressedImage() {
        android.webkit.WebView.HitTestResult hit = webContainer.webView.getHitTestResult();
        if (hit == null || eventListener == null || hit.getExtra() == null || (hit.getType() != android.webkit.WebView.HitTestResult.IMAGE_TYPE
                && hit.getType() != android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.WEB_ID, Integer.valueOf(webContainer.windowId));
        message.put(EventKeys.IMAGE_URL, hit.getExtra());
        eventListener.onEvent(EVENT_OPEN_IMAGE, message, null);
        message.recycle();
        return true;
    }

    private int titleBarHeight() {
        return (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
    }

    public final void putExtraData(String url, String key, Object value) {
        HashMap<String, Object> map = extraData.get(url);
        if (map == null) {
            map = new HashMap<String, Object>();
            extraData.put(url, map);
        }
        map.put(key, value);
    }

    public final Object getExtraData(String url, String key) {
        HashMap<String, Object> map = url != null ? extraData.get(url) : null;
        return map != null ? map.get(key) : null;
    }

    /** A we-media page: its article is known or its rule says so. */
    public final boolean isWeMediaPage() {
        return getExtraData(webContainer.currentUrl, "infoflow_wemedia_info") != null || headerManager.titleBar instanceof FollowTitleBar;
    }

    /** The we-media article changed: the header shows it. */
    public final void updateWeMediaInfo() {
        bindWeMedia((ArticleItem) getExtraData(webContainer.currentUrl, "infoflow_wemedia_info"));
        if (headerManager.titleBar instanceof FollowTitleBar) {
            headerManager.titleBar.setDisplayMode(2);
        }
        refreshLayout();
    }

    /** The we-media header shows the page's account: its name, and follow or home page on the button. */
    public final void bindWeMedia(ArticleItem item) {
        if (item == null || !(headerManager.titleBar instanceof FollowTitleBar)) {
            return;
        }
        FollowTitleBar bar = (FollowTitleBar) headerManager.titleBar;
        bar.followKey = item.articleId;
        bar.titleView.setText(item.title);
        bar.setFollowText(ThemeUtil.getStringById(item.followed ? R.string.infoflow_titlebar_homepage : R.string.infoflow_titlebar_follow));
    }

    public final void updateToolbarState(boolean favorited) {
        this.favorited = favorited;
        toolbar.setItemSelected("favo_item", favorited);
    }

    public final boolean isFavorited() {
        return favorited;
    }

    public final void setShareEnabled(boolean enabled) {
        this.shareEnabled = enabled;
    }

    public final boolean isShareEnabled() {
        return shareEnabled;
    }

    public final SearchWebView getWebView() {
        return webContainer;
    }

    public final boolean canGoBackOrForward(int steps) {
        return webContainer.canGoBackOrForward(steps);
    }

    /** Opened from outside (push, other apps): the page starts with its header shown. */
    public final void applyOpenState() {
        headerManager.titleBar.setVisibility(View.VISIBLE);
        refreshLayout();
    }

    /**
     * The page reports how far it has scrolled: a we-media header shrinks from its big height to the
     * normal one; a plain header shows at 0 and hides otherwise.
     */
    public final void adjustTitleBar(int state) {
        TitleBar bar = headerManager.titleBar;
        if (bar instanceof FollowTitleBar) {
            int big = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_big_titlebar_height);
            ViewGroup.LayoutParams params = bar.getLayoutParams();
            params.height = Math.max(titleBarHeight(), big - state);
            bar.setLayoutParams(params);
            ((FollowTitleBar) bar).updateForScroll();
        } else {
            bar.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
        refreshLayout();
    }

    /** How far page content is shifted down by the header. */
    public final int getTitleBarTopOffset() {
        TitleBar bar = headerManager.titleBar;
        return bar.getVisibility() == View.VISIBLE ? bar.getLayoutParams().height : 0;
    }

    /** The padding a we-media page needs above its content, in px. */
    public final int getTopPadding() {
        return (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_big_titlebar_height);
    }

    /** Puts the web container below the header, or under it for a we-media header. */
    public final void refreshLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webContainer.getLayoutParams();
        boolean overlay = headerManager.titleBar instanceof FollowTitleBar;
        params.topMargin = overlay ? 0 : getTitleBarTopOffset();
        webContainer.setLayoutParams(params);
        if (overlay) {
            headerManager.titleBar.refreshTheme();
        }
    }

    @Override
    public final String getPageUrl() {
        return contentUrl != null ? contentUrl : webContainer.currentUrl;
    }

    public final void onDestroy() {
        webContainer.destroy();
        extraData.clear();
    }
}
