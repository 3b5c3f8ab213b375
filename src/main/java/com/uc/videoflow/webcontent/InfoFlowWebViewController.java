/*
 * Opens info-flow article pages as InfoFlowWebWindow instances and serves the framework messages,
 * events and notifications aimed at the web window in front. openPage builds each window and binds
 * its web container to a PageClient, a TitleListener and a WebEventListener, then loads the url
 * and pushes the window. currentWindow is the shared state that almost every handler reads: window
 * state changes set and clear it, and most handlers do nothing while it is null. Per-page data
 * sits in each window's extra data, keyed by the page url under "infoflow_info" and
 * "infoflow_wemedia_info", and drives sharing, favorites, the image gallery and the title bar.
 * Timing is gathered in the PageTimingStats singleton across openPage, the page client and the
 * event listener.
 */
package com.uc.videoflow.webcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alimama.tunion.sdk.ITUnionTradeService;
import com.uc.videoflow.business.login.AlipayHelper;
import com.alimama.tunion.sdk.TUnionSDK;
import com.uc.base.image.DimenUtil;
import com.uc.base.image.loader.ImageCallback;
import com.uc.base.system.DeviceUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.app.AppEnv;
import com.uc.base.util.assistant.ErrorLog;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.assistant.UrlHelper;
import com.uc.base.util.hash.HashUtil;
import com.uc.base.util.compare.TextCompare;
import com.uc.base.util.image.ImageConfig;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.param.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.LoadUrlParams;
import com.uc.framework.MessageIds;
import com.uc.framework.OpenUrlParams;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStateConst;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.core.WindowContext;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.infoflow.sdk.core.model.FavoriteResponse;
import com.uc.infoflow.data.core.model.entry.ContentEntry;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.data.core.model.image.ChannelEntry;
import com.uc.infoflow.data.core.model.image.ChannelItem;
import com.uc.infoflow.data.core.store.ContentStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.cache.PreloadManager;
import com.uc.videoflow.base.cache.disk.DiskCache;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.stat.StatRecorder;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.favorite.FavoriteItem;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.adapter.ImageLoader;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.login.UnionLoginHelper;
import com.uc.videoflow.business.share.ShareItemProvider;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.share.model.ShareTarget;
import com.uc.videoflow.business.comment2.VideoInfo;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.ShareDialog;
import com.uc.videoflow.loader.UrlLoadRequest;
import com.uc.videoflow.webcontent.block.ResourceBlocker;
import com.uc.videoflow.webcontent.client.BaseWebChromeClient;
import com.uc.videoflow.webcontent.client.BaseWebEventClient;
import com.uc.videoflow.webcontent.client.BaseWebViewClient;
import com.uc.videoflow.webcontent.client.WebContentLoader;
import com.uc.videoflow.webcontent.client.WebControllerBase;
import com.uc.videoflow.webcontent.client.WebJsBridge;
import com.uc.videoflow.webcontent.client.WebViewBinder;
import com.uc.videoflow.webcontent.filter.ContentFilter;
import com.uc.videoflow.webcontent.filter.model.InfoFlowItem;
import com.uc.videoflow.webcontent.webwindow.AdjustTitleBarTask;
import com.uc.videoflow.webcontent.webwindow.ContentInfo;
import com.uc.videoflow.webcontent.webwindow.FollowTitleBar;
import com.uc.videoflow.webcontent.webwindow.HomeWindow;
import com.uc.videoflow.webcontent.webwindow.ImageLoadCallback;
import com.uc.videoflow.webcontent.webwindow.InfoFlowHeaderManager;
import com.uc.videoflow.webcontent.webwindow.InfoFlowUtils;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.videoflow.webcontent.webwindow.NightModeManager;
import com.uc.videoflow.webcontent.webwindow.NightModeState;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;
import com.uc.videoflow.webcontent.webwindow.ShareMenuView;
import com.uc.videoflow.webcontent.webwindow.TitleBar;
import com.uc.videoflow.webcontent.webwindow.ViewClickDispatcher;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers for account, foreground and info-updated notifications in its constructor. It serves
 * sync and async framework messages, event ids from handleEvent, and window state callbacks, all
 * of which act on the same currentWindow field.
 */
public final class InfoFlowWebViewController extends WebControllerBase implements WindowCallbacks, EventListener {
    private final String TAG = "InfoFlowWebViewController";

    /**
     * Holds the load-more flag and the image source and rect last reported by a page, shared by
     * the gallery, image and load-more branches of handleMessage.
     */
    JsBridgeHelper jsBridge;
    private ContentFilter contentFilter;
    public ShareItemProvider shareManager;
    /**
     * The web window the framework last reported through onWindowStateChange with state 0 or 2.
     * State 7 clears it, and only when that same window is the one passed in.
     */
    InfoFlowWebWindow currentWindow;
    RecommendDialog toolbarWidget;
    private BottomBar urlStateStore;
    boolean loading = false;
    /**
     * Posted on the main handler each time an http or https page finishes; any earlier pending
     * post is removed first, so at most one copy waits to run.
     */
    Runnable pageFinishedTask = new ErrorPanel(this);
    /**
     * Set when a favorite is requested while logged out; the next qualifying account change in
     * onNotification completes the favorite and clears the flag.
     */
    private boolean favoritePending;
    private Handler mHandler;

    public InfoFlowWebViewController(WindowContext windowContext) {
        super(windowContext);
        contentFilter = new ContentFilter();
        shareManager = new ShareItemProvider();
        urlStateStore = new BottomBar();
        EventDispatcher.getInstance().register(this, FrameworkConstants.ACCOUNT_STATE_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.FOREGROUND_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.INFOFLOW_INFO_UPDATED);
        jsBridge = new JsBridgeHelper(dispatcher, windowManager);
        JsBridgeHelper jsBridgeHelper = jsBridge;
        // The static flag makes the bridge init task run once across all controller instances. It
        // is set before the task is scheduled, so a second constructor running before the task
        // ends does not schedule another.
        if (!JsBridgeHelper.initialized) {
            JsBridgeHelper.initialized = true;
            TaskScheduler.execute(new JsBridgeInitTask(jsBridgeHelper));
        }
    }

    // Lazily creates the main-thread handler used to run the page finished task.
    private Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new UiHandler(getClass().getName() + "7102", Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public final void handleMessage(Message message) {
        // Both open messages take the same path; toOpenUrlParams accepts either payload type, and
        // any other payload gives null, which openPage ignores.
        if (message.what == MessageIds.OPEN_URL || message.what == MessageIds.MSG_LOAD_URL) {
            openPage(toOpenUrlParams(message.obj));
        } else if (message.what == MessageIds.UPDATE_INFOFLOW_INFO) {
            handleInfoMessage(message);
        } else if (message.what == MessageIds.UPDATE_WEMEDIA_INFO) {
            if (message != null) {
                // Acts on the window on top of the stack, which may differ from currentWindow
                // while a state change is still pending.
                AbstractWindow rootWindow = windowManager.getCurrentWindow();
                if (rootWindow instanceof InfoFlowWebWindow) {
                    InfoFlowWebWindow infoFlowWebWindow = (InfoFlowWebWindow) rootWindow;
                    if (message.obj instanceof ArticleItem) {
                        // Stores the account under the page's current url, so a later getExtraData
                        // with that url returns it, then redraws the we-media header from it.
                        infoFlowWebWindow.putExtraData(infoFlowWebWindow.webContainer.currentUrl, "infoflow_wemedia_info", (ArticleItem) message.obj);
                        infoFlowWebWindow.updateWeMediaInfo();
                    }
                }
            }
        } else if (message.what == MessageIds.OPEN_IMAGE) {
            // Expects a HashMap holding "src", "webId" and "rect". webId must be an Integer there,
            // or unboxing it throws.
            if (!(message.obj == null || !(message.obj instanceof HashMap))) {
                JsBridgeHelper jsBridgeHelper = jsBridge;
                HashMap hashMap = (HashMap) message.obj;
                if (hashMap != null) {
                    String src = (String) hashMap.get("src");
                    int intValue = ((Integer) hashMap.get("webId")).intValue();
                    Rect rect = (Rect) hashMap.get("rect");
                    if (jsBridgeHelper.windowManager.getCurrentWindow() instanceof InfoFlowWebWindow) {
                        // Moves the image rect from web view coordinates into window coordinates
                        // by adding the title bar offset to both edges. For example, top 100 and
                        // bottom 300 with an offset of 48 become 148 and 348.
                        int titleBarTopOffset = ((InfoFlowWebWindow) jsBridgeHelper.windowManager.getCurrentWindow()).getTitleBarTopOffset();
                        rect.top += titleBarTopOffset;
                        rect.bottom = titleBarTopOffset + rect.bottom;
                    }
                    jsBridgeHelper.openImage(intValue, src, rect);
                }
            }
        } else if (message.what == MessageIds.OPEN_IMAGE_GALLERY) {
            if (message.obj instanceof JSONObject) {
                // A page's JSON call is turned into the same map shape the native caller sends, so
                // both paths share the code below.
                message.obj = toGalleryRequest((JSONObject) message.obj, message.getData());
            }
            if (!(message.obj == null || !(message.obj instanceof HashMap))) {
                JsBridgeHelper jsBridgeHelper = jsBridge;
                HashMap hashMap = (HashMap) message.obj;
                if (hashMap != null) {
                    List list = (List) hashMap.get("src");
                    boolean isUpdate = ((Boolean) hashMap.get("update")).booleanValue();
                    // Nothing happens unless the page sent at least one url and jsBridge already
                    // remembers a current image source to select.
                    if (list != null && list.size() > 0 && !TextUtils.isEmpty(jsBridgeHelper.currentImageSrc)) {
                        int webId = ((Integer) hashMap.get("webId")).intValue();
                        Message obtain = Message.obtain();
                        obtain.what = MessageIds.GET_WINDOW_ID;
                        obtain.arg1 = webId;
                        // The GET_WINDOW_ID handling in handleMessageSync maps a web view id to
                        // the id of the window holding it, and gives -1 when none does.
                        int windowId = (Integer) jsBridgeHelper.dispatcher.dispatchSync(obtain);
                        // Walk every window stack, from its root up, to find the window that owns the web view.
                        AbstractWindow targetWindow = null;
                        search:
                        for (int i = 0; i < jsBridgeHelper.windowManager.getStackCount(); i++) {
                            AbstractWindow window = jsBridgeHelper.windowManager.getRootWindow(i);
                            while (window != null) {
                                // A web window is matched by its own windowId field; any other
                                // window type is matched by getId().
                                if ((window instanceof InfoFlowWebWindow ? ((InfoFlowWebWindow) window).windowId : window.getId()) == windowId) {
                                    targetWindow = window;
                                    break search;
                                }
                                window = jsBridgeHelper.windowManager.getNextWindow(i, window);
                            }
                        }
                        if (!(targetWindow == null || !(targetWindow instanceof InfoFlowWebWindow))) {
                            InfoFlowWebWindow infoFlowWebWindow = (InfoFlowWebWindow) targetWindow;
                            FavoriteResponse favoriteResponse = (FavoriteResponse) infoFlowWebWindow.getExtraData(infoFlowWebWindow.webContainer.currentUrl, "infoflow_info");
                            ContentEntry entry;
                            ContentItem gallery;
                            // Starts from a copy of the feed item when the page's stored
                            // FavoriteResponse names an article that ContentStore still holds.
                            // setImages then acts on the object copy() returns, not on the entry
                            // found in the store.
                            if (favoriteResponse != null && !TextUtils.isEmpty(favoriteResponse.articleId)
                                    && (entry = ContentStore.getInstance().findEntry(favoriteResponse.channelId, favoriteResponse.articleId)) instanceof ContentItem) {
                                gallery = ((ContentItem) entry).copy();
                            } else {
                                gallery = null;
                            }
                            if (gallery == null) {
                                gallery = new ContentItem();
                            }
                            // Each url becomes a ChannelItem with an empty title and description,
                            // in the order the page sent them.
                            ArrayList arrayList = new ArrayList(list.size());
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                ChannelItem channelItem = new ChannelItem();
                                channelItem.url = (String) it.next();
                                channelItem.title = "";
                                channelItem.description = "";
                                arrayList.add(channelItem);
                            }
                            gallery.setImages(arrayList);
                            // On a first open, the selected index is the position of the
                            // remembered image source in the list, or 0 when it is absent. With
                            // urls [a, b, c] and current source b, arg2 is 1. The saved rect is
                            // also passed along to the gallery.
                            if (!isUpdate) {
                                int selectedIndex = 0;
                                for (int index = 0; index < list.size(); index++) {
                                    if (((String) list.get(index)).equals(jsBridgeHelper.currentImageSrc)) {
                                        selectedIndex = index;
                                        break;
                                    }
                                }
                                obtain = Message.obtain();
                                obtain.obj = gallery;
                                obtain.arg1 = 4;
                                obtain.arg2 = selectedIndex;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("rect", jsBridgeHelper.currentImageRect);
                                obtain.setData(bundle);
                                obtain.what = MessageIds.SHOW_IMAGE_GALLERY;
                            } else {
                                // An update only swaps the images of a gallery that is already
                                // open; no index or rect is sent.
                                obtain = Message.obtain();
                                obtain.obj = gallery;
                                obtain.what = MessageIds.UPDATE_IMAGE_GALLERY;
                            }
                            jsBridgeHelper.dispatcher.sendMessage(obtain, 0L);
                            return;
                        }
                        return;
                    }
                }
            }
        } else if (message.what == MessageIds.LOAD_MORE_IMAGES) {
            if (currentWindow != null) {
                JsBridgeHelper jsBridgeHelper = jsBridge;
                int webId = currentWindow.webContainer.windowId;
                // The flag stops repeated load-more requests until RESET_LOAD_MORE, or window
                // state 1 or 7, clears it. The restore script runs before the load-more script.
                if (!jsBridgeHelper.loadMoreRequested) {
                    jsBridgeHelper.loadMoreRequested = true;
                    jsBridgeHelper.runScript(webId, "window.UC_PICB_COMMON_LOADMORE_IMGS_RESTORE_WEBINFO_Fn()");
                    jsBridgeHelper.runScript(webId, "window.UC_PICB_COMMON_LOADMORE_IMGS_Fn()");
                }
            }
        } else if (message.what == MessageIds.GET_IMAGE_SOURCE) {
            if (currentWindow != null) {
                jsBridge.runScript(currentWindow.webContainer.windowId, "window.UC_PICB_GET_IMG_SOURCE_Fn(false, true)");
            }
        } else if (message.what == MessageIds.RESET_LOAD_MORE) {
            if (currentWindow != null) {
                // The flag is cleared only while a web window is in front.
                jsBridge.loadMoreRequested = false;
            }
        } else if (message.what == MessageIds.HANDLE_MENU_ACTION) {
            showPageMenu();
        } else if (message.what == MessageIds.BACK_TO_LIST) {
            // a page's infoflow.backToList: back to the feed under the pages
            windowManager.popToRoot(true);
        } else if (message.what == MessageIds.FOLLOW_INFO_CHANGED && currentWindow != null) {
            // a page's infoflow.notifyFollowInfo: the follow state (arg2, 1 followed) of the account
            // named obj; the page's we-media title bar shows it when it is that account
            ArticleItem account = (ArticleItem) currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_wemedia_info");
            if (account != null && TextUtils.equals(account.title, (String) message.obj)) {
                account.followed = message.arg2 == 1;
                currentWindow.bindWeMedia(account);
            }
        } else if (message.what == MessageIds.VISIBLE_ELEMENTS_CHANGED && message != null) {
            String methodArgs = message.getData().getString("method_args");
            // A non-null container implies currentWindow is non-null, because getWebContainer
            // returns null without one; the guide view branch below relies on this.
            SearchWebView webContainer = getWebContainer();
            JSONObject json = null;
            if (methodArgs != null) {
                try {
                    json = new JSONObject(methodArgs);
                } catch (JSONException e) {
                    // On malformed JSON the exception is logged, json stays null and the message
                    // is dropped.
                    ErrorLog.logException();
                }
            }
            if (json != null) {
                // optString gives an empty string for a missing key, so contains() is safe here
                // and simply fails.
                String visibleElements = json.optString("visibleElements");
                if (webContainer != null && visibleElements.contains("article_end")) {
                    InfoFlowWebWindow infoFlowWebWindow = currentWindow;
                    if (infoFlowWebWindow.guideView != null) {
                        infoFlowWebWindow.guideView.onArticleEnd(infoFlowWebWindow.webContainer.currentUrl);
                    }
                }
            }
        } else {
            // Any other message id is passed to the base controller.
            super.handleMessage(message);
        }
    }

    /**
     * This acts on the web window on top (the page that reported its info; the root of the stack is
     * the main window). Account state is pushed to the page for any message that reaches that
     * window, even if it holds no FavoriteResponse.
     */
    private void handleInfoMessage(Message message) {
        if (message != null) {
            AbstractWindow rootWindow = windowManager.getCurrentWindow();
            if (rootWindow instanceof InfoFlowWebWindow) {
                InfoFlowWebWindow infoFlowWebWindow = (InfoFlowWebWindow) rootWindow;
                if (message.obj instanceof FavoriteResponse) {
                    FavoriteResponse favoriteResponse = (FavoriteResponse) message.obj;
                    FavoriteResponse storedResponse = (FavoriteResponse) infoFlowWebWindow.getExtraData(infoFlowWebWindow.webContainer.currentUrl, "infoflow_info");
                    // Keeps the extraInfo of the response already stored for this url, so a fresh
                    // response does not drop it when it replaces the old one.
                    if (!(storedResponse == null || favoriteResponse == null)) {
                        favoriteResponse.extraInfo = storedResponse.extraInfo;
                    }
                    infoFlowWebWindow.putExtraData(infoFlowWebWindow.webContainer.currentUrl, "infoflow_info", favoriteResponse);
                    FavoriteResponse currentResponse = (FavoriteResponse) infoFlowWebWindow.getExtraData(infoFlowWebWindow.webContainer.currentUrl, "infoflow_info");
                    if (!(currentResponse == null || currentResponse.thumbnails == null || currentResponse.thumbnails.size() <= 0)) {
                        // The first thumbnail of the stored response becomes the image of a
                        // follow-style title bar. Other title bar types are skipped.
                        String thumbnailUrl = ((ChannelEntry) currentResponse.thumbnails.get(0)).url;
                        InfoFlowHeaderManager infoFlowHeaderManager = infoFlowWebWindow.headerManager;
                        if (infoFlowHeaderManager.titleBar != null && (infoFlowHeaderManager.titleBar instanceof FollowTitleBar)) {
                            FollowTitleBar followTitleBar = (FollowTitleBar) infoFlowHeaderManager.titleBar;
                            if (!StringUtils.isEmpty(thumbnailUrl)) {
                                ImageLoader imageLoader = followTitleBar.dataModel;
                                ImageCallback imageLoadCallback = new ImageLoadCallback(followTitleBar);
                                int size = ImageConfig.THUMBNAIL_SIZE;
                                String freeFlowUrl = FreeFlowHelper.toFreeFlowUrl(thumbnailUrl);
                                // Loads the free-flow form of the url. When the url is eligible
                                // for a thumbnail, a high-end device reuses a live cached bitmap
                                // directly or loads a thumbnail at the scaled size; any other
                                // device loads the thumbnail at the base size. When the url is not
                                // eligible, it is loaded as is.
                                if (ImageLoader.isThumbnailEligible(freeFlowUrl, size)) {
                                    String buildThumbnailUrl = ImageLoader.buildThumbnailUrl(freeFlowUrl, DimenUtil.toSizeSpec(size));
                                    if (DeviceUtil.isHighEndDevice()) {
                                        Bitmap cachedBitmap = imageLoader.imageLoader.getCachedBitmap(freeFlowUrl);
                                        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                                            imageLoader.imageLoader.load(ImageLoader.buildThumbnailUrl(freeFlowUrl, DimenUtil.toSizeSpec(ImageLoader.scaleDimension(size))), imageLoadCallback);
                                        } else {
                                            imageLoadCallback.onImageLoaded(freeFlowUrl, cachedBitmap, imageLoader.imageLoader);
                                        }
                                    } else {
                                        imageLoader.imageLoader.load(buildThumbnailUrl, imageLoadCallback);
                                    }
                                } else {
                                    imageLoader.imageLoader.load(freeFlowUrl, imageLoadCallback);
                                }
                            }
                        }
                    }
                    // Refreshes the toolbar and the share state for the new data. This runs only
                    // when the payload is a FavoriteResponse, whereas the account push below runs
                    // for any message.
                    infoFlowWebWindow.updateToolbarState(false);
                    infoFlowWebWindow.setShareEnabled(isShareAllowed(infoFlowWebWindow));
                }
                notifyAccountState(true);
            }
        }
    }

    @Override
    public final Object handleMessageSync(Message message) {
        // The sync path opens pages the same way as handleMessage and returns null.
        if (message.what == MessageIds.OPEN_URL || message.what == MessageIds.MSG_LOAD_URL) {
            openPage(toOpenUrlParams(message.obj));
            return null;
        } else if (message.what == MessageIds.GET_WINDOW_ID) {
            // The window that holds the web view with this id; -1 when none does.
            for (AbstractWindow window = windowManager.getCurrentWindow(); window != null; window = windowManager.getWindowBelow(window)) {
                if (window instanceof InfoFlowWebWindow && ((InfoFlowWebWindow) window).webContainer.windowId == message.arg1) {
                    return Integer.valueOf(((InfoFlowWebWindow) window).windowId);
                }
            }
            return Integer.valueOf(-1);
        } else if (message.what == MessageIds.GET_CURRENT_URL) {
            if (currentWindow != null) {
                return currentWindow.webContainer.currentUrl;
            }
            return null;
        } else if (message.what == MessageIds.GET_CURRENT_TITLE) {
            if (currentWindow != null) {
                return currentWindow.webContainer.getTitle();
            }
            return null;
        } else if (message.what != MessageIds.GET_PAGE_CONTENT) {
            return null;
        } else {
            String text = (String) message.obj;
            // When there is no container or web view, or the view core type is anything but 2, the
            // page text in obj is run through ScriptRunner with a callback and its result is
            // returned. With core type 2, the escaped page url of the top window is returned
            // instead.
            if (getWebContainer() == null || getWebContainer().webView == null || getWebContainer().webView.getCurrentViewCoreType() != 2) {
                ScriptRunner.getInstance();
                return ScriptRunner.run(text, new ScriptCallback(this));
            }
            text = windowManager.getCurrentWindow().getPageUrl();
            return SystemUtil.escape(text);
        }
    }

    @Override
    public final SearchWebView getWebContainer() {
        // Null whenever no web window is current; callers such as handleBack check currentWindow
        // first.
        return currentWindow != null ? currentWindow.webContainer : null;
    }

    /**
     * A page's gallery call (infoflow.openInfoFlowImageGallery): its data {"src": [urls],
     * "update": bool} and the calling web view's id, as the gallery request map.
     */
    private static HashMap toGalleryRequest(JSONObject data, Bundle caller) {
        ArrayList<String> src = new ArrayList<String>();
        org.json.JSONArray urls = data.optJSONArray("src");
        // A missing "src" array yields an empty list, which the gallery branch of handleMessage
        // then ignores.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            src.add(urls.optString(i));
        }
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("src", src);
        // A missing "update" reads as false (a first open). A missing "windowId" in the bundle
        // reads as 0.
        request.put("update", Boolean.valueOf(data.optBoolean("update")));
        request.put("webId", Integer.valueOf(caller.getInt("windowId")));
        return request;
    }

    /** The url to open, from either payload of the open messages; null for any other object. */
    private static OpenUrlParams toOpenUrlParams(Object payload) {
        if (payload instanceof OpenUrlParams) {
            return (OpenUrlParams) payload;
        }
        if (payload instanceof LoadUrlParams) {
            LoadUrlParams load = (LoadUrlParams) payload;
            OpenUrlParams params = new OpenUrlParams();
            params.url = load.url;
            // The source type becomes openFrom, which selects the window state and header style in
            // openPage.
            params.openFrom = load.sourceType;
            return params;
        }
        return null;
    }

    final void loadUrl(String url) {
        // Empty or null urls are dropped; openFrom keeps its default, so no special case in
        // openPage's switch applies.
        if (!StringUtils.isEmpty(url)) {
            OpenUrlParams params = new OpenUrlParams();
            params.url = url;
            openPage(params);
        }
    }

    private void openPage(OpenUrlParams params) {
        if (params != null && !StringUtils.isEmpty(params.url)) {
            // UrlLoadRequest gets the first chance at the url; when its handle method returns
            // true, no web window is created.
            if (params == null || TextUtils.isEmpty(params.url) ? true : !new UrlLoadRequest(dispatcher).handle(params)) {
                // A ContentFilter rule with action "iflow_video_hide" sends the url to the comment
                // window as a video instead of opening a page.
                InfoFlowItem infoFlowItem = ContentFilter.findRule(params.url);
                if (infoFlowItem == null || !"iflow_video_hide".equals(infoFlowItem.action)) {
                    InfoFlowWebWindow infoFlowWebWindow = new InfoFlowWebWindow(mContext, this, this, environment, infoFlowItem);
                    // Binds the three per-window clients to the new container before any load:
                    // page events, title and content loading, and JS events.
                    WebViewBinder webViewBinder = new WebViewBinder(infoFlowWebWindow.webContainer, new PageClient(infoFlowWebWindow));
                    WebContentLoader webContentLoader = new WebContentLoader(infoFlowWebWindow.webContainer, new TitleListener(), this, mContext, windowManager, panelManager);
                    WebJsBridge webJsBridge = new WebJsBridge(infoFlowWebWindow.webContainer, new WebEventListener(infoFlowWebWindow));
                    infoFlowWebWindow.webContainer.setClients(webViewBinder, webContentLoader, webJsBridge);
                    DownloadListenerImpl downloadListenerImpl = new DownloadListenerImpl(this);
                    SearchWebView searchWebView = infoFlowWebWindow.webContainer;
                    if (searchWebView.webView != null) {
                        searchWebView.webView.setDownloadListener(downloadListenerImpl);
                    }
                    // contentUrl keeps the url exactly as given. Sharing and copy link read
                    // contentUrl, while extra data below is keyed by the normalized url that is
                    // also loaded.
                    infoFlowWebWindow.contentUrl = params.url;
                    params.url = UrlHelper.normalize(params.url);
                    // The payload is either a HashMap carrying "infoflow_info" and/or
                    // "infoflow_wemedia_info", or a bare ArticleItem, which is stamped with
                    // openSource 8 before it is stored.
                    if (!(params == null || params.obj == null)) {
                        if (!(params.obj == null || !(params.obj instanceof HashMap))) {
                            Object info = ((HashMap) params.obj).get("infoflow_info");
                            if (info instanceof FavoriteResponse) {
                                infoFlowWebWindow.putExtraData(params.url, "infoflow_info", (FavoriteResponse) info);
                            }
                            // a feed card's we-media account (ShareMessageFactory) rides in the same map
                            if (((HashMap) params.obj).get("infoflow_wemedia_info") instanceof ArticleItem) {
                                infoFlowWebWindow.putExtraData(params.url, "infoflow_wemedia_info", ((HashMap) params.obj).get("infoflow_wemedia_info"));
                            }
                        } else if (params.obj != null && (params.obj instanceof ArticleItem)) {
                            ArticleItem articleItem = (ArticleItem) params.obj;
                            articleItem.openSource = 8;
                            infoFlowWebWindow.putExtraData(params.url, "infoflow_wemedia_info", articleItem);
                        }
                    }
                    if (params != null) {
                        // Binds whatever account was stored for this url; when nothing was stored,
                        // bindWeMedia gets null.
                        infoFlowWebWindow.bindWeMedia((ArticleItem) infoFlowWebWindow.getExtraData(params.url, "infoflow_wemedia_info"));
                        // openFrom picks the window state and header style. Values not listed
                        // leave the defaults.
                        switch (params.openFrom) {
                            case 59:
                                infoFlowWebWindow.setWindowState(WindowStateConst.FULL_SCREEN);
                                break;
                            case 61:
                            case 63:
                                // For these two sources, a url that parses to a CACHED state takes
                                // a title from TitleCache when one exists, so the header shows it
                                // before the page reports its own. Entries not marked valid are
                                // ignored.
                                BottomBar.UrlState urlState = BottomBar.parseUrl(params.url);
                                if (urlState != null && urlState.type == BottomBar.StateType.CACHED) {
                                    TitleCache titleCache = TitleCache.getInstance();
                                    String key = urlState.key;
                                    TitleCache.Entry entry;
                                    String cachedTitle;
                                    if (titleCache.entries != null && titleCache.entries.containsKey(key)
                                            && (entry = titleCache.entries.get(key)).valid) {
                                        cachedTitle = entry.title;
                                    } else {
                                        cachedTitle = null;
                                    }
                                    if (!StringUtils.isEmpty(cachedTitle)) {
                                        InfoFlowHeaderManager headerManager = infoFlowWebWindow.headerManager;
                                        if (headerManager.titleBar != null) {
                                            headerManager.titleBar.setTitle(cachedTitle);
                                        }
                                    }
                                }
                                infoFlowWebWindow.applyOpenState();
                                break;
                            case 72:
                                infoFlowWebWindow.setWindowState(WindowStateConst.FULL_SCREEN);
                                if (infoFlowWebWindow.headerManager != null) {
                                    infoFlowWebWindow.headerManager.setHeaderStyle(1001);
                                }
                                break;
                            case 73:
                                if (infoFlowWebWindow.headerManager != null) {
                                    infoFlowWebWindow.headerManager.setHeaderStyle(1002);
                                }
                                break;
                            case 74:
                                infoFlowWebWindow.setWindowState(WindowStateConst.FULL_SCREEN);
                                break;
                            case 80:
                                if (infoFlowWebWindow.headerManager != null) {
                                    infoFlowWebWindow.headerManager.setHeaderStyle(1003);
                                }
                                break;
                            case 82:
                                if (infoFlowWebWindow.headerManager != null) {
                                    infoFlowWebWindow.headerManager.setHeaderStyle(1004);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Refreshes the new window's layout, when needed, before it is pushed.
                    closeSubWindows(infoFlowWebWindow);
                    PageTimingStats stats = PageTimingStats.getInstance();
                    // openDuration is measured once from an open start set elsewhere and then
                    // zeroed. For example, a start at 1000 ms and a current time of 1250 ms give
                    // 250. loadStartTime is then set for WebEventListener, which measures the
                    // delay until the core starts.
                    if (stats.openStartTime > 0) {
                        stats.openDuration = System.currentTimeMillis() - stats.openStartTime;
                    }
                    stats.openStartTime = 0;
                    PageTimingStats.getInstance().loadStartTime = System.currentTimeMillis();
                    infoFlowWebWindow.setShareEnabled(isShareAllowed(infoFlowWebWindow));
                    String url = params.url;
                    // The load starts before the window is pushed, so the window's state callbacks
                    // fire with the load already under way.
                    infoFlowWebWindow.webContainer.loadUrl(url);
                    windowManager.pushWindow(infoFlowWebWindow, true);
                } else {
                    // The hidden-video path builds a VideoInfo with index 10. The message is sent
                    // synchronously, so eventMessage can be recycled right after.
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.title = params.title;
                    videoInfo.videoUrl = params.url;
                    videoInfo.index = 10;
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.put(EventKeys.VIDEO_INFO, videoInfo);
                    dispatcher.sendMessageSync(MessageIds.OPEN_COMMENT_WINDOW, eventMessage);
                    eventMessage.recycle();
                }
            }
        }
    }

    private static void showShareDisabledToast() {
        TipManager tipManager = TipManager.getInstance();
        ResourceStrings resources = ThemeManager.getInstance().resources;
        tipManager.show(ResourceStrings.getString(R.string.share_prohibit_share), 1);
    }

    /**
     * Sharing is limited only when the view core type is 2. There, a type of 0 is allowed, 2 is
     * allowed only on a we-media page, and anything else, including -1 when nothing is known, is
     * refused. For example, a stored itemType of 5 refuses sharing. A null window gives false; the
     * window's web view must be non-null.
     */
    private static boolean isShareAllowed(InfoFlowWebWindow infoFlowWebWindow) {
        boolean allowed = false;
        if (infoFlowWebWindow != null) {
            if (infoFlowWebWindow.webContainer.webView.getCurrentViewCoreType() == 2) {
                int articleId = getArticleId(infoFlowWebWindow, infoFlowWebWindow.webContainer.currentUrl);
                if (articleId != 0 && (articleId != 2 || !infoFlowWebWindow.isWeMediaPage())) {
                    return allowed;
                }
            }
            allowed = true;
        }
        return allowed;
    }

    /**
     * The stored FavoriteResponse's itemType wins. Otherwise a url containing "sm_article_id" is
     * parsed through extractDlType. A missing or non-numeric value gives -1. When nothing is
     * stored, url must be non-null.
     */
    private static int getArticleId(InfoFlowWebWindow infoFlowWebWindow, String url) {
        // The lookup uses the url passed in, so the caller decides which url's data is read.
        FavoriteResponse favoriteResponse = null;
        if (infoFlowWebWindow != null) {
            favoriteResponse = (FavoriteResponse) infoFlowWebWindow.getExtraData(url, "infoflow_info");
        }
        if (favoriteResponse != null) {
            return favoriteResponse.itemType;
        }
        if (url.contains("sm_article_id")) {
            // extractDlType gives the raw text; non-numeric text is logged and yields -1.
            String extractDlType = DrawableUtils.extractDlType(url);
            if (!StringUtils.isEmpty(extractDlType)) {
                try {
                    return Integer.parseInt(extractDlType);
                } catch (NumberFormatException e) {
                    ErrorLog.logException();
                    return -1;
                }
            }
        }
        return -1;
    }

    @Override
    protected final boolean onBackKey() {
        // Returns false only when no web window is current, letting the back key reach other
        // handlers.
        return handleBack();
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        switch (state) {
            // States 0 and 2 both make the reported web window current; other window types leave
            // the field as it is.
            case 0:
                if (window instanceof InfoFlowWebWindow) {
                    currentWindow = (InfoFlowWebWindow) window;
                }
                break;
            case 1:
                if (window instanceof InfoFlowWebWindow) {
                    // Once the current stack holds more than 4 windows, every web window directly
                    // below the current one refreshes its layout, stopping at the first non-web
                    // window. The load-more flag is cleared in every state 1 callback for a web
                    // window.
                    if (!(currentWindow == null || windowManager.getWindowCount(windowManager.getCurrentStackIndex()) <= 4)) {
                        AbstractWindow below = windowManager.getWindowBelow(currentWindow);
                        while (below instanceof InfoFlowWebWindow) {
                            ((InfoFlowWebWindow) below).refreshLayout();
                            below = windowManager.getWindowBelow(below);
                        }
                    }
                    jsBridge.loadMoreRequested = false;
                }
                break;
            case 2:
                if (window instanceof InfoFlowWebWindow) {
                    currentWindow = (InfoFlowWebWindow) window;
                }
                break;
            case 3:
                if (currentWindow != null) {
                    // Restores the page's image script state in the current window.
                    jsBridge.runScript(currentWindow.webContainer.windowId, "window.UC_PICB_COMMON_LOADMORE_IMGS_RESTORE_WEBINFO_Fn()");
                }
                break;
            case 7:
                // Only the window that is current is cleared, so a state 7 callback for another
                // window keeps currentWindow.
                if (window instanceof InfoFlowWebWindow && window == currentWindow) {
                    currentWindow = null;
                    jsBridge.loadMoreRequested = false;
                }
                VideoFlowStat.getInstance();
                // Stats are flushed unless the window now on top is an info-flow card.
                if (!VideoFlowStat.isInfoflowCard(windowManager.getCurrentWindow())) {
                    StatRecorder.getInstance().flush();
                }
                break;
            default:
                break;
        }
        // The base class sees the state after this class has updated its own fields.
        super.onWindowStateChange(window, state);
    }

    @Override
    public final void onTitleBarBack() {
        handleBack();
    }

    private boolean handleBack() {
        if (currentWindow == null) {
            return false;
        }
        // The container's own back handling comes first, then page history, and only then closing
        // the window.
        if (getWebContainer().handleBackKey()) {
            return true;
        }
        if (currentWindow.canGoBackOrForward(-1)) {
            closeSubWindows(currentWindow);
            currentWindow.webContainer.goBack();
        } else {
            currentWindow.webContainer.onPause();
            windowManager.popWindow(true);
            // Reads currentWindow after popWindow, so it reports the url of whatever window the
            // field holds at that point.
            if (currentWindow != null) {
                BottomBar.onPageClosed(currentWindow.webContainer.currentUrl);
            }
        }
        return true;
    }

    private void closeSubWindows(InfoFlowWebWindow infoFlowWebWindow) {
        if (infoFlowWebWindow != null) {
            // Refreshes the layout when the window can go back 4 steps, or when the top web
            // window's title bar is showing.
            if (infoFlowWebWindow.canGoBackOrForward(-4)) {
                infoFlowWebWindow.refreshLayout();
            }
            AbstractWindow window = windowManager.getCurrentWindow();
            if (window instanceof InfoFlowWebWindow) {
                TitleBar titleBar = ((InfoFlowWebWindow) window).headerManager.titleBar;
                if (titleBar != null && titleBar.isShowing()) {
                    infoFlowWebWindow.refreshLayout();
                }
            }
        }
    }

    @Override
    public final boolean handleEvent(int eventId, EventMessage eventMessage, EventMessage result) {
        // Only the logged-out favorite case reports the event as handled; every other case returns
        // false even after acting.
        boolean handled = false;
        switch (eventId) {
            case 248:
                if (currentWindow != null) {
                    // A jump from a we-media comment is passed to the page as a JS event; any
                    // other jump opens the url as a new page through loadUrl.
                    if (eventMessage.get(EventKeys.FROM_WEMEDIA_COMMENT) != null && (Boolean) eventMessage.get(EventKeys.FROM_WEMEDIA_COMMENT)) {
                        BridgeSingleton jsInjector = BridgeSingleton.getInstance();
                        int webId = currentWindow.webContainer.windowId;
                        jsInjector.dispatchEvent("wemedia.onCommentJump", null, webId, null);
                        break;
                    }
                    loadUrl((String) eventMessage.get(EventKeys.URL));
                }
                break;
            case 249:
                if (eventMessage != null && currentWindow != null) {
                    // The target id comes from showPageMenu's mapping: "WechatFriends",
                    // "WechatTimeline" or "more_share_platform".
                    String targetId = (String) eventMessage.get(EventKeys.SHARE_TARGET_ID);
                    shareContent(currentWindow.webContainer.getTitle(), currentWindow.contentUrl, targetId);
                }
                break;
            case 250:
                if (currentWindow != null) {
                    // Asks the comment input to open for this window with a 500-character limit;
                    // if building the JSON throws, obj stays unset but the message is still
                    // dispatched.
                    Message obtain = Message.obtain();
                    obtain.what = MessageIds.SHOW_COMMENT_INPUT;
                    obtain.arg1 = currentWindow.windowId;
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("show", "1");
                        ResourceStrings resources = ThemeManager.getInstance().resources;
                        jSONObject.put("hintString", ResourceStrings.getString(R.string.chat_inputview_comment_hint));
                        jSONObject.put("showInputMethod", "1");
                        jSONObject.put("shouldHideOnLostFocus", "1");
                        jSONObject.put("theme", "1");
                        jSONObject.put("isJsdkMode", "1");
                        jSONObject.put("wordLimit", "500");
                        obtain.obj = jSONObject.toString();
                    } catch (JSONException e) {
                        ErrorLog.logException();
                    }
                    dispatcher.dispatchSync(obtain);
                }
                break;
            case 256:
                // Logged out: login is requested and the favorite is deferred through
                // favoritePending. Logged in: the favorite toggles between remove and add.
                if (!AccountService.getInstance().isLoggedIn()) {
                    dispatcher.sendEmptyMessage(MessageIds.SHOW_LOGIN, 0L);
                    favoritePending = true;
                    handled = true;
                    break;
                }
                if (isFavorited()) {
                    removeFavorite();
                    break;
                }
                addFavorite();
                break;
            case 259:
                if (currentWindow != null) {
                    String url = currentWindow.contentUrl;
                    // A url containing "zzd_from=uc" gets "&pagetype=share" appended. For example,
                    // "a?zzd_from=uc" is copied as "a?zzd_from=uc&pagetype=share".
                    SystemUtil.copyToClipboard(url != null && url.contains("zzd_from=uc") ? url + "&pagetype=share" : url);
                    TipManager.getInstance().show(ThemeUtil.getStringById(R.string.infoflow_menu_copy_tips), 0);
                }
                break;
            case 265:
                if (currentWindow != null) {
                    int intValue = ((Integer) eventMessage.get(EventKeys.TITLE_BAR_STATE)).intValue();
                    InfoFlowWebWindow infoFlowWebWindow = currentWindow;
                    // The title bar is adjusted directly on the main thread; from any other thread
                    // the same work is posted as a task.
                    if (TaskScheduler.isMainThread()) {
                        infoFlowWebWindow.adjustTitleBar(intValue);
                        break;
                    }
                    TaskScheduler.post(2, new AdjustTitleBarTask(infoFlowWebWindow, intValue));
                }
                break;
            case 289:
                if (currentWindow != null) {
                    // Announces that the current window's page is ready and reports its timing
                    // with code 2.
                    dispatcher.sendMessageSync(MessageIds.NOTIFY_PAGE_READY, String.valueOf(currentWindow.windowId));
                    PageTimingStats.getInstance();
                    PageTimingStats.report(currentWindow, currentWindow.webContainer.currentUrl, 2);
                }
                break;
            case 291:
                windowManager.popToRoot(true);
                break;
            case 296: {
                // Opens the image without a source rect.
                int webId = ((Integer) eventMessage.get(EventKeys.WEB_ID)).intValue();
                String imageUrl = (String) eventMessage.get(EventKeys.IMAGE_URL);
                jsBridge.openImage(webId, imageUrl, null);
                break;
            }
            // Shares a screenshot of the page as an image intent; the token is the window id, and
            // the link gets the same "zzd_from=uc" suffix rule as copy link.
            case 299:
                if (currentWindow != null) {
                    String shareUrl = currentWindow.contentUrl;
                    String title = currentWindow.webContainer.getTitle();
                    String token = String.valueOf(currentWindow.windowId);
                    ResourceStrings resources = ThemeManager.getInstance().resources;
                    if (shareUrl != null && shareUrl.contains("zzd_from=uc")) {
                        shareUrl = shareUrl + "&pagetype=share";
                    }
                    if (StringUtils.isEmpty(title)) {
                        title = "";
                    }
                    // The "#link_text#" placeholder in the template is replaced by the page title,
                    // or by an empty string when the page has none.
                    String content = ResourceStrings.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
                    String imagePath = SystemUtil.escape(SystemUtil.getScreenshotPath());
                    ShareParams shareParams = ShareParams.obtain();
                    shareParams.url = shareUrl;
                    shareParams.title = title;
                    shareParams.content = content;
                    shareParams.token = token;
                    shareParams.entranceType = 5;
                    shareParams.imageSourceType = 3;
                    shareParams.summary = ResourceStrings.getString(R.string.share_summary);
                    shareParams.mimeType = "image/*";
                    shareParams.sourceType = 0;
                    shareParams.filePath = imagePath;
                    Intent intent = shareParams.buildIntent();
                    Message shareMessage = Message.obtain();
                    shareMessage.what = MessageIds.SHARE_INTENT;
                    shareMessage.obj = intent;
                    dispatcher.sendMessage(shareMessage, 0L);
                }
                break;
            case 300:
                // The menu is shown asynchronously through HANDLE_MENU_ACTION, which calls
                // showPageMenu.
                dispatcher.sendEmptyMessage(MessageIds.HANDLE_MENU_ACTION, 0L);
                break;
            case 313:
                if (currentWindow != null) {
                    ArticleItem articleItem = (ArticleItem) currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_wemedia_info");
                    Message obtain = Message.obtain();
                    obtain.what = MessageIds.OPEN_WEMEDIA_HOME;
                    obtain.obj = articleItem;
                    dispatcher.sendMessage(obtain, 0L);
                }
                break;
            case 314:
                if (currentWindow != null) {
                    ArticleItem articleItem = (ArticleItem) currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_wemedia_info");
                    if (articleItem != null) {
                        // followState mirrors the followed flag, 1 or 0, before the follow click
                        // is sent; a null account is still sent.
                        articleItem.followState = articleItem.followed ? 1 : 0;
                    }
                    Message obtain = Message.obtain();
                    obtain.what = MessageIds.MSG_WEMEDIA_FOLLOW_CLICK;
                    obtain.obj = articleItem;
                    dispatcher.sendMessage(obtain, 0L);
                }
                break;
            case 347:
                dispatcher.sendMessageWithArgs(MessageIds.OPEN_ENTRY_PANEL, -1, -1, "5");
                break;
            case 355: {
                ArticleItem articleItem = (ArticleItem) currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_wemedia_info");
                if (articleItem != null) {
                    // Marks the account as followed in both fields and sends the account on for
                    // its state to be updated.
                    articleItem.followState = 1;
                    articleItem.followed = true;
                }
                Message obtain = Message.obtain();
                obtain.what = MessageIds.MSG_UPDATE_WEMEDIA_STATE;
                obtain.obj = articleItem;
                dispatcher.sendMessage(obtain, 0L);
                break;
            }
            default:
                break;
        }
        return handled;
    }

    /**
     * The toolbar's menu over the page (panel 204): the share targets, then copy link. A tap is the
     * page's share (event 249, with the target) or copy link (event 259), then the menu closes.
     */
    private void showPageMenu() {
        if (currentWindow == null) {
            return;
        }
        com.uc.framework.BasePanel panel = windowManager.findPanel(204);
        if (panel == null) {
            panel = windowManager.createPanel(204);
        }
        // Panel 204 must be a ShareMenuView; any other panel leaves the menu unshown.
        if (!(panel instanceof ShareMenuView)) {
            return;
        }
        ShareMenuView menu = (ShareMenuView) panel;
        menu.reset();
        menu.setShareClickListener(new ViewClickDispatcher.ShareItemListener() {
            @Override
            public void onItemClick(android.view.View view) {
                String action = ((ContentInfo) view.getTag()).title;
                EventMessage eventMessage = EventMessage.obtain();
                if ("copy_link".equals(action)) {
                    handleEvent(259, eventMessage, null);
                } else {
                    // Maps a tapped item's title to a share target id; any title other than the
                    // two WeChat ones means "more_share_platform".
                    eventMessage.put(EventKeys.SHARE_TARGET_ID, "wechat_share".equals(action) ? "WechatFriends"
                            : "wechatlines_share".equals(action) ? "WechatTimeline" : "more_share_platform");
                    handleEvent(249, eventMessage, null);
                }
                eventMessage.recycle();
                // Sends action 204 to close the menu after the tap is handled.
                windowManager.sendAction(204);
            }
        });
        ContentInfo copyLink = new ContentInfo();
        copyLink.title = "copy_link";
        copyLink.iconName = "infoflow_menu_copy.png";
        ArrayList<ContentInfo> others = new ArrayList<ContentInfo>();
        others.add(copyLink);
        // the share targets are greyed out on a page that may not be shared (isShareAllowed)
        ArrayList<ContentInfo> targets = InfoFlowUtils.getShareItems();
        for (ContentInfo target : targets) {
            // Every target gets the same enabled value, computed from the current window.
            target.enabled = isShareAllowed(currentWindow);
        }
        menu.setItems(targets, others);
        windowManager.showPanel(204);
        menu.setMaskColor(ThemeManager.getInstance().theme.getColor("default_50_black"));
    }

    private boolean isFavorited() {
        if (currentWindow == null) {
            return false;
        }
        FavoriteResponse favoriteResponse = (FavoriteResponse) currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_info");
        // Favorited means the page has a stored FavoriteResponse whose articleId Favorites reports
        // as a favorite.
        if (favoriteResponse == null || !Favorites.isFavorite(favoriteResponse.articleId)) {
            return false;
        }
        return true;
    }

    @Override
    public final void onNotification(DispatchEvent dispatchEvent) {
        super.onNotification(dispatchEvent);
        if (dispatchEvent.id == FrameworkConstants.ACCOUNT_STATE_CHANGED) {
            int status = ((Bundle) dispatchEvent.data).getInt("status");
            // Acts only when the current page has stored info and the status is login, logout or
            // third-party login. Otherwise the pending flag is left for a later change.
            if (!(currentWindow == null || currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_info") == null || !(status == LoginManager.LOGIN_OK || status == LoginManager.LOGOUT_OK || status == LoginManager.THIRD_LOGIN_OK))) {
                notifyAccountState(false);
                if (favoritePending) {
                    // A deferred favorite that already exists after login only shows the added
                    // tip; otherwise it is added now.
                    if (isFavorited()) {
                        TipManager.getInstance().show(ThemeUtil.getStringById(R.string.favorite_add_tips), 0);
                    } else {
                        addFavorite();
                    }
                    favoritePending = false;
                }
            }
        } else if (dispatchEvent.id == FrameworkConstants.FOREGROUND_CHANGED) {
            // Going to the background while a HomeWindow is on top pops that window.
            if (!((Boolean) dispatchEvent.data).booleanValue() && (windowManager.getCurrentWindow() instanceof HomeWindow)) {
                windowManager.popWindow(true);
            }
        } else if (dispatchEvent.id == FrameworkConstants.INFOFLOW_INFO_UPDATED) {
            // The notification carries a Message, handled as in the UPDATE_INFOFLOW_INFO message
            // path.
            handleInfoMessage((Message) dispatchEvent.data);
        } else if (dispatchEvent.id == FrameworkConstants.NIGHT_MODE_CHANGED) {
            // The open page stays; the web engine takes the new mode (the event's value, or the
            // flag inverted when the event carries none).
            NightModeManager.getInstance();
            NightModeState nightModeState = NightModeManager.getState();
            nightModeState.nightMode = dispatchEvent.data instanceof Boolean ? ((Boolean) dispatchEvent.data).booleanValue() : !nightModeState.nightMode;
            UCSettings.setNightMode(nightModeState.nightMode);
        }
    }

    private void notifyAccountState(boolean fromInfoUpdate) {
        if (currentWindow != null) {
            DataBundle account = AccountService.getInstance().getAccount();
            JSONObject jSONObject = new JSONObject();
            try {
                // The page receives {"ucid", "status", "type"}: status is 1 with an account and 0
                // without, and type is 0 from an info update and 1 from an account change. On a
                // JSONException the event is still sent with the keys put so far.
                jSONObject.put("ucid", account != null ? account.mUid : "");
                jSONObject.put("status", account != null ? 1 : 0);
                jSONObject.put("type", fromInfoUpdate ? 0 : 1);
            } catch (JSONException e) {
                ErrorLog.logWarning();
            }
            BridgeSingleton jsInjector = BridgeSingleton.getInstance();
            int webId = currentWindow.webContainer.windowId;
            jsInjector.dispatchEvent("account.onAccountStateChange", jSONObject, webId, null);
        }
    }

    private void shareContent(String title, String url, String targetId) {
        String iconUrl = null;
        ResourceStrings resources = ThemeManager.getInstance().resources;
        if (currentWindow != null) {
            Iterator iterator = shareManager.getShareItems().iterator();
            ShareTarget shareTarget;
            // Picks the first share target whose id contains targetId as a substring; when none
            // matches, the disabled toast is shown and nothing is shared.
            do {
                if (!iterator.hasNext()) {
                    shareTarget = null;
                    break;
                }
                shareTarget = (ShareTarget) iterator.next();
            } while (!shareTarget.id.contains(targetId));
            if (shareTarget == null) {
                showShareDisabledToast();
                return;
            }
            if (url != null && url.contains("zzd_from=uc")) {
                url = url + "&pagetype=share";
            }
            String shareTargetId = shareTarget.id;
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            String content = ResourceStrings.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
            // When the page supplies share info as JSON, its sourceUrl, content, title and iconUrl
            // replace the values built above; optString turns missing keys into empty strings.
            Object shareInfo = dispatcher.sendMessageSync(MessageIds.GET_SHARE_INFO, currentWindow != null ? String.valueOf(currentWindow.windowId) : "0");
            if (shareInfo != null && (shareInfo instanceof JSONObject)) {
                JSONObject jSONObject = (JSONObject) shareInfo;
                url = jSONObject.optString("sourceUrl");
                content = jSONObject.optString("content");
                title = jSONObject.optString("title");
                iconUrl = jSONObject.optString("iconUrl");
            }
            ShareParams shareParams = ShareParams.obtain();
            shareParams.url = url;
            shareParams.title = title;
            shareParams.content = content;
            shareParams.entranceType = 5;
            shareParams.imageSourceType = 3;
            shareParams.summary = ResourceStrings.getString(R.string.share_summary);
            shareParams.mimeType = "text/plain";
            ShareDialog shareDialog = new ShareDialog(AppEnv.mContext);
            // The ShareTask is posted before the dialog is shown; it receives the dialog, the
            // target and the params.
            TaskScheduler.post(1, new ShareTask(this, iconUrl, shareParams, shareTargetId, shareTarget, shareDialog));
            shareDialog.show();
            return;
        }
        showShareDisabledToast();
    }

    private boolean addFavorite() {
        if (currentWindow == null) {
            return false;
        }
        FavoriteItem favoriteItem = null;
        FavoriteResponse favoriteResponse = (FavoriteResponse) currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_info");
        if (favoriteResponse != null && !StringUtils.isEmpty(favoriteResponse.url)) {
            // Builds the favorite from the article held in ContentStore when it is found there,
            // and otherwise from the stored card data.
            ContentEntry entry = ContentStore.getInstance().findEntry(favoriteResponse.channelId, favoriteResponse.articleId);
            if (entry instanceof ContentItem) {
                favoriteItem = FavoriteItem.fromData(((ContentItem) entry).getArticle());
            } else {
                favoriteItem = FavoriteItem.fromData(DrawableUtils.buildItemFromCard(favoriteResponse));
            }
            favoriteItem.setDaoliuType(favoriteResponse.itemType);
            // An item without a title takes the web view's title.
            if (StringUtils.isEmpty(favoriteItem.data.title)) {
                favoriteItem.setTitle(currentWindow.webContainer.getTitle());
            }
            StatRecorder.getInstance().recordArticle(favoriteResponse, 4);
        }
        // Without stored info, or with an empty url or title after the fallbacks, the tip is shown
        // and false is returned; true means the item was handed to Favorites.
        if (favoriteItem == null || StringUtils.isEmpty(favoriteItem.data.url) || StringUtils.isEmpty(favoriteItem.data.title)) {
            TipManager.getInstance().show(ThemeUtil.getStringById(R.string.temporarily_unable_add_bookmark), 0);
            return false;
        }
        Favorites.addFavorite(favoriteItem, new FavoriteAddCallback(this));
        return true;
    }

    private void removeFavorite() {
        if (currentWindow != null) {
            FavoriteResponse favoriteResponse = (FavoriteResponse) currentWindow.getExtraData(currentWindow.webContainer.currentUrl, "infoflow_info");
            // Without stored info there is no articleId to remove, so only the failure tip is
            // shown.
            if (favoriteResponse == null) {
                TipManager.getInstance().show(ThemeUtil.getStringById(R.string.favorite_delete_tips_fail), 0);
            } else {
                Favorites.removeFavorite(favoriteResponse.articleId, new FavoriteRemoveCallback(this));
            }
        }
    }

    /**
     * One per web window, holding that window weakly; every method checks for null before touching
     * it.
     */
    final class PageClient extends BaseWebViewClient {
        /**
         * Cleared when a page starts and set when it finishes; onLoadResource refreshes images
         * only while it is set.
         */
        private boolean pageFinished = false;
        WeakReference<InfoFlowWebWindow> windowRef;

        public PageClient(InfoFlowWebWindow window) {
            windowRef = new WeakReference<>(window);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageFinished = false;
            UnionLoginHelper.getInstance();
            // Page starts and finishes are forwarded to the trade SDK service when one is
            // registered.
            ITUnionTradeService service = (ITUnionTradeService) TUnionSDK.getService(ITUnionTradeService.class);
            if (service != null) {
                service.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public final boolean shouldOverrideUrl(String url) {
            super.shouldOverrideUrl(url);
            // a page's H5 pay address is paid through the pay SDK; once paid, the page goes on to its return page
            final InfoFlowWebWindow payingWindow = windowRef.get();
            // A pay address is handed to AlipayHelper; on success its callback loads the result's
            // eq value into the paying window's web view.
            if (mContext instanceof android.app.Activity && AlipayHelper.getInstance().payFromPage((android.app.Activity) mContext, url,
                    result -> { if (payingWindow != null) payingWindow.webContainer.webView.loadUrl(result.eq); })) {
                return true;
            }
            // Every other url opens through loadUrl as a new page, so this always returns true and
            // the current web view never navigates itself.
            InfoFlowWebViewController.this.loadUrl(url);
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (windowRef.get() != null) {
                // Clearing preloadHit lets interceptRequest serve the preload copy again on the
                // next load of this window.
                windowRef.get().preloadHit = false;
            }
            if (StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://")) {
                InfoFlowWebViewController.this.getMainHandler().removeCallbacks(InfoFlowWebViewController.this.pageFinishedTask);
                InfoFlowWebViewController.this.getMainHandler().post(InfoFlowWebViewController.this.pageFinishedTask);
            }
            InfoFlowWebWindow finishedWindow = windowRef.get();
            if (finishedWindow != null) {
                int webId = finishedWindow.webContainer.windowId;
                pageFinished = true;
                // Refreshes images and injects the image and gallery scripts into the finished
                // window, then posts the page-ready message with its window id.
                InfoFlowWebViewController.this.jsBridge.refreshImages(webId);
                InfoFlowWebViewController.this.jsBridge.runScript(webId, JsBridgeHelper.IMAGE_SCRIPT);
                InfoFlowWebViewController.this.jsBridge.runScript(webId, JsBridgeHelper.GALLERY_SCRIPT);
                Message message = Message.obtain();
                message.what = MessageIds.NOTIFY_PAGE_READY;
                message.obj = String.valueOf(finishedWindow.windowId);
                InfoFlowWebViewController.this.dispatcher.sendMessage(message, 0L);
            }
            UnionLoginHelper.getInstance();
            ITUnionTradeService service = (ITUnionTradeService) TUnionSDK.getService(ITUnionTradeService.class);
            if (service != null) {
                service.onPageFinished(view, url);
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the window's own current url is handled; errors for sub-resources
            // are ignored here.
            if (windowRef.get() != null && windowRef.get().webContainer.currentUrl.equals(failingUrl)) {
                FavoriteResponse favoriteResponse = (FavoriteResponse) windowRef.get().getExtraData(failingUrl, "infoflow_info");
                if (favoriteResponse != null) {
                    PreloadManager preloadManager = PreloadManager.getInstance();
                    // Runs unless preload is switched off with "0" or the content type is 8. The
                    // cache key hashes articleId plus cacheKeySuffix for content type 3, and
                    // articleId plus url for any other type.
                    if (!"0".equals(UcParamService.getInstance().getValue("infoflow_enable_preload")) && favoriteResponse != null
                            && favoriteResponse.contentType != 8) {
                        String cacheKey = favoriteResponse.contentType == 3
                                ? HashUtil.encode(favoriteResponse.articleId + favoriteResponse.cacheKeySuffix)
                                : HashUtil.encode(favoriteResponse.articleId + favoriteResponse.url);
                        // Drop the preloaded copy of a page that failed to load.
                        DiskCache diskCache = preloadManager.diskCache;
                        File file = new File(diskCache.cacheDir, cacheKey);
                        if (file.exists()) {
                            file.delete();
                            // The count and file set are updated together with the deletion so the
                            // disk cache's bookkeeping matches the directory.
                            diskCache.fileCount.decrementAndGet();
                            diskCache.files.remove(file);
                        }
                    }
                }
                PageTimingStats.getInstance();
                PageTimingStats.report(windowRef.get(), failingUrl, 12);
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // After a page finishes, any url containing .jpg or .png, in any case, refreshes
            // images in the current window, which may differ from this client's window.
            if (pageFinished && InfoFlowWebViewController.this.currentWindow != null && url != null
                    && (url.toLowerCase().contains(".jpg") || url.toLowerCase().contains(".png"))) {
                InfoFlowWebViewController.this.jsBridge.refreshImages(InfoFlowWebViewController.this.currentWindow.webContainer.windowId);
            }
        }

        @Override
        public final WebResourceResponse interceptRequest(boolean isMainFrame, String url) {
            WebResourceResponse response;
            if (windowRef.get() == null) {
                response = null;
            } else {
                ResourceBlocker blocker = ResourceBlocker.getInstance();
                boolean blocked = false;
                // Blocking applies only with core type 2; the first pattern found anywhere in the
                // url blocks the request.
                if (!StringUtils.isEmpty(url) && WebWindowManager.getInstance().getCoreType() == 2) {
                    Iterator iterator = blocker.blockPatterns.iterator();
                    while (iterator.hasNext()) {
                        if (((Pattern) iterator.next()).matcher(url).find()) {
                            blocked = true;
                            break;
                        }
                    }
                }
                if (blocked) {
                    // A blocked request gets an empty text/html response instead of being loaded.
                    response = new WebResourceResponse("text/html", null, null);
                } else {
                    // Serve the main document from the preload cache once per page.
                    if (!windowRef.get().preloadHit && windowRef.get().webContainer.currentUrl.equals(url)) {
                        FavoriteResponse favoriteResponse = (FavoriteResponse) windowRef.get().getExtraData(url, "infoflow_info");
                        if (favoriteResponse != null) {
                            InputStream stream = PreloadManager.getInstance().openStream(favoriteResponse);
                            if (stream != null) {
                                windowRef.get().preloadHit = true;
                                return new WebResourceResponse("text/html", null, stream);
                            }
                        }
                        TaskScheduler.post(2, new PreloadMissTask(this, isMainFrame));
                    }
                    // Null lets the web view load the request normally.
                    response = null;
                }
            }
            return response;
        }
    }

    /**
     * Turns web view core events for its window into PageTimingStats fields and reports.
     */
    private final class WebEventListener extends BaseWebEventClient {
        private WeakReference<InfoFlowWebWindow> windowRef;

        public WebEventListener(InfoFlowWebWindow window) {
            windowRef = new WeakReference<>(window);
        }

        @Override
        public final void onWebViewEvent(WebView view, int eventType, Object data) {
            super.onWebViewEvent(view, eventType, data);
            if (windowRef.get() != null) {
                PageTimingStats stats = PageTimingStats.getInstance();
                InfoFlowWebWindow window = windowRef.get();
                // Event 4 marks the core start: T0 to T2 are reset, and loadDelay is measured from
                // openPage's loadStartTime, which is then zeroed. Events 5, 6 and 7 record T0, T1
                // and T2 as offsets from that start. For example, a start at 1000 ms and event 5
                // at 1120 ms give T0 of 120.
                if (eventType == 4) {
                    stats.coreStartTime = System.currentTimeMillis();
                    stats.t0 = 0L;
                    stats.t1 = 0L;
                    stats.t2 = 0L;
                    if (stats.loadStartTime > 0L) {
                        stats.loadDelay = stats.coreStartTime - stats.loadStartTime;
                    }
                    stats.loadStartTime = 0L;
                } else if (eventType == 5) {
                    stats.t0 = System.currentTimeMillis() - stats.coreStartTime;
                } else if (eventType == 6) {
                    stats.t1 = System.currentTimeMillis() - stats.coreStartTime;
                } else if (eventType == 7) {
                    stats.t2 = System.currentTimeMillis() - stats.coreStartTime;
                    // Event 7 also zeroes loadDelay and openDuration.
                    stats.loadDelay = 0L;
                    stats.openDuration = 0L;
                    new StringBuilder("onWebViewEvent statis, url ").append(window.webContainer.currentUrl).append(" T0 : ").append(stats.t0)
                            .append(" T1 : ").append(stats.t1).append(" T2 : ").append(stats.t2);
                } else if (eventType == 8) {
                    new StringBuilder("onWebViewEvent statis, url ").append(window.webContainer.currentUrl).append(" T0 : ").append(stats.t0)
                            .append(" T1 : ").append(stats.t1).append(" T2 : ").append(stats.t2).append(" T3 : ")
                            .append(System.currentTimeMillis() - stats.coreStartTime);
                } else if (eventType == 13) {
                    // Event 13 records the time from core start to this event as
                    // interactiveDuration.
                    stats.interactiveDuration = System.currentTimeMillis() - stats.coreStartTime;
                }
                // Event 9 reports the window's timing with code 14, separately from the chain
                // above.
                if (eventType == 9) {
                    PageTimingStats.getInstance();
                    PageTimingStats.report(windowRef.get(), windowRef.get().webContainer.currentUrl, 14);
                }
            }
        }

        @Override
        public final void onReceivedDispatchResponse(HashMap map) {
            super.onReceivedDispatchResponse(map);
            new StringBuilder("hashmap = ").append(map.toString());
            if (windowRef.get() != null) {
                String url = (String) map.get("url");
                // The proxy type is taken only when the response url equals the web view's
                // original url, ignoring case; a missing or non-numeric value gives -1.
                if (TextCompare.equalsIgnoreCase(windowRef.get().webContainer.webView.getOriginalUrl(), url)) {
                    PageTimingStats.getInstance().proxyType = StringUtils.parseInt((String) map.get("proxy"), -1);
                } else {
                    new StringBuilder("OriginalUrl = ").append(windowRef.get().webContainer.webView.getOriginalUrl())
                            .append("  url=").append(url);
                }
            }
        }
    }

    private final class TitleListener extends BaseWebChromeClient {
        private TitleListener() {
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Reads the controller's current window rather than the view passed in.
            if (InfoFlowWebViewController.this.currentWindow instanceof InfoFlowWebWindow) {
                InfoFlowWebWindow window = InfoFlowWebViewController.this.currentWindow;
                // Only on a page with a follow-style title bar, and only when the
                // "wm_page_padding_top_switch" parameter is "1", is the window's top padding in
                // pixels added to the body's top padding through JavaScript.
                if (window.headerManager.titleBar instanceof FollowTitleBar
                        && "1".equals(UcParamService.getInstance().getValue("wm_page_padding_top_switch"))
                        && window.webContainer != null) {
                    window.webContainer.loadJavascript(String.format("javascript:(function(){ document.body.style.paddingTop += '%spx'})();",
                            Integer.valueOf(window.getTopPadding())));
                }
            }
        }
    }
}
