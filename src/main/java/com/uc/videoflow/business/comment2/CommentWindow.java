/*
 * Controls a comment window that shows a video card above a web page of that video's comments, and
 * routes that page's buttons and lifecycle. A sync OPEN_COMMENT_WINDOW message, or an OPEN_PLAYER
 * message converted into one, stores the video in commentData and builds the page views into
 * commentPage. It points webWindow at the page's web view, then either starts a play-request
 * transition or pushes the window. Window state notifications then load the comment url, start or
 * hand over playback, pause, and finally drop commentPage and webWindow. Page events (share,
 * favorite, comment input, scroll, close) arrive in handleEvent. Article info from
 * ARTICLE_INFO_LOADED is cached on the page for the favorite and stat code. A share is one
 * session, identified by the hash code of its timeout task.
 */
package com.uc.videoflow.business.comment2;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UrlUtils;
import com.uc.base.util.device.DeviceUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkManager;
import com.uc.framework.LoadUrlParams;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStateConst;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.infoflow.sdk.core.model.FavoriteResponse;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.ArticleStat;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.request.CommentRequest;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.videoflow.business.favorite.FavoriteItem;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.media.MediaViewHost;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.ShareDialogCallback;
import com.uc.videoflow.business.media.mediaplayer.VideoSource;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.MediaPlayerHost;
import com.uc.videoflow.business.share.ShareManager;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.ShareDialog;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;
import com.uc.videoflow.channel.widget.data.ChannelItem;
import com.uc.videoflow.channel.widget.listcard.CardListView;
import com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;
import com.uc.videoflow.main.MainFrame;
import com.uc.videoflow.webcontent.BottomBar;
import com.uc.videoflow.business.comment2.UrlInterceptor;
import com.uc.videoflow.webcontent.client.WebContentLoader;
import com.uc.videoflow.webcontent.client.WebJsBridge;
import com.uc.videoflow.webcontent.client.WebViewBinder;
import com.uc.videoflow.webcontent.browser.WebWindowController;
import com.uc.videoflow.webcontent.toolbar.model.ToolbarConfig;
import com.uc.videoflow.webcontent.toolbar.model.ToolbarItem;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;
import com.uc.videoflow.webcontent.webwindow.CommentBar;
import com.uc.webview.export.WebBackForwardList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentWindow extends WebWindowController implements WindowCallbacks, EventListener {

    /**
     * Bound to the main looper, so the share timeout, ResumeTask and HideVideoTask all run on the
     * UI thread; each posted task must be removed through this same handler.
     */
    Handler mHandler;

    /**
     * The video the page shows. An UPDATE_COMMENT_VIDEO message with a different url replaces it
     * but carries its index over; that index is compared against 7, 1 and 10 to pick behaviour in
     * several places.
     */
    VideoInfo commentData;

    /**
     * Same object as commentPage.commentView once the page is built; set to null on state 7, so
     * the back handlers and the URL interceptor check it first.
     */
    SearchWebView webWindow;

    /**
     * Null until OPEN_COMMENT_WINDOW builds the page and again after state 7; most handlers test
     * it before use.
     */
    VideoItemView commentPage;

    /**
     * Blocks a second share click (event 249) while one is running; cleared by cancelShare, by the
     * parse-failure path and by state 6.
     */
    boolean shareInProgress;

    /**
     * Filled from the GET_SHARE_INFO reply for each share and sent as an intent by cancelShare.
     */
    ShareParams shareData;

    ShareDialog shareDialog;

    /**
     * Set true each time the page becomes current in state 1 or 2 and cleared by the next
     * UPDATE_COMMENT_VIDEO; while set, a differing video is dropped when commentData.index is 7.
     */
    private boolean reloadNeeded;

    /**
     * Recorded in state 3, and only when the comment video is the one currently playing.
     */
    private boolean wasPlaying;

    /**
     * Cleared in states 1 and 2 whenever commentPage exists.
     */
    private boolean resumePending;

    /**
     * Set in state 6 when a web view exists; the next state 1 or 2 with the page on top loads the
     * comment url once and clears it; state 7 also clears it.
     */
    private boolean pendingUrlLoad;

    /**
     * The DismissTask posted five seconds after a share starts; its hashCode is the share session
     * id handed to the image listener.
     */
    Runnable shareTimeoutTask;

    /**
     * ResumeTask posted 50 ms after state 7; state 6 removes it so it does not run when a window
     * is hidden again first.
     */
    private Runnable delayedResetTask;

    /**
     * Created once on first use and reused, so every registerPlayerListener call adds the same
     * PlayEndListener instance.
     */
    private PlayerState.ProgressListener playerListener;

    public CommentWindow(Environment eventHandler) {
        super(eventHandler);
        mHandler = new Handler(Looper.getMainLooper());
        // Registration lasts for the controller's lifetime, so onNotify sees every
        // ARTICLE_INFO_LOADED event, including those for other windows.
        EventDispatcher.getInstance().register(this, FrameworkConstants.ARTICLE_INFO_LOADED);
    }

    // Whether the given id belongs to the share request that is still pending.
    boolean isCurrentShareSession(int sessionId) {
        // False once the timeout task is cleared (cancelShare, parse failure, state 3); a new
        // share replaces the task, so an id from an earlier share matches only if the two hash
        // codes coincide.
        return shareTimeoutTask != null && sessionId == shareTimeoutTask.hashCode();
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 carries the target window id and obj the options JSON as a string; any non-string
        // obj becomes null, which showCommentInput reads as empty options.
        if (msg.what == MessageIds.SHOW_COMMENT_INPUT) {
            showCommentInput(msg.arg1, msg.obj instanceof String ? (String) msg.obj : null);
        } else if (msg.what == MessageIds.UPDATE_COMMENT_VIDEO) {
            if (msg.obj != null && msg.obj instanceof VideoInfo) {
                VideoInfo info = (VideoInfo)msg.obj;
                if (commentPage != null && info != null) {
                    String newUrl = info.videoUrl;
                    // An empty url or the same url keeps the current video and url, takes only the
                    // new article and video ids, and reloads the card with them; nothing is
                    // played.
                    if (TextUtils.isEmpty(newUrl) || newUrl.equals(commentData.videoUrl)) {
                        commentData.articleId = info.articleId;
                        commentData.videoId = info.videoId;
                        commentPage.loadVideo(commentData.articleId, commentData.videoUrl,
                                commentData.title, commentData.position,
                                commentData.pageTitle);
                        reloadNeeded = false;
                    } else {
                        // The first update after the page became current clears the flag, and when
                        // index is 7 that update is ignored entirely.
                        if (reloadNeeded) {
                            reloadNeeded = false;
                            if (commentData.index == 7) {
                                return;
                            }
                        }
                        // The incoming VideoInfo has its own index; the old one is kept so
                        // index-based behaviour stays the same after the switch.
                        final int index = commentData.index;
                        commentData = info;
                        commentData.index = index;
                        // The old listener is detached and VIDEO_SWITCHED is delivered
                        // synchronously before the new video is loaded, then clickPlay starts the
                        // new one in the same card.
                        VideoPlayManager.getInstance().detachViewOfListener();
                        dispatcher.sendEmptyMessageSync(MessageIds.VIDEO_SWITCHED);
                        commentPage.loadVideo(commentData.articleId, commentData.videoUrl,
                                commentData.title, commentData.position,
                                commentData.pageTitle);
                        commentPage.videoView.clickPlay();
                    }
                }
            }
        }
    }

    /**
     * The comment input of the open comment page (windowId); signed out, the sign-in opens instead.
     * A sent comment is posted on the page's article (CommentRequest) as the signed-in user.
     */
    /** The web page the open comment input posts on (null for the comment page). */
    private com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow commentWebPage;

    /**
     * Works for two targets. One is a web page on top whose window id matches and that caches a
     * FavoriteResponse under "infoflow_info" for its current url. The other is the comment page
     * with the same window id and a commentData. With neither it returns quietly; when signed out
     * it shows the login instead. Options that are null or malformed become an empty JSON object.
     * The article id prefers the card, so the web page wins when both match.
     */
    private void showCommentInput(int windowId, String options) {
        // a web page's comment button (its event 250): the article is the feed card it was opened with
        AbstractWindow top = windowManager.getCurrentWindow();
        commentWebPage = top instanceof com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow && top.windowId == windowId
                ? (com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow) top : null;
        com.uc.infoflow.sdk.core.model.FavoriteResponse card = commentWebPage == null ? null : (com.uc.infoflow.sdk.core.model.FavoriteResponse)
                commentWebPage.getExtraData(commentWebPage.webContainer.currentUrl, "infoflow_info");
        if (card == null && (commentPage == null || ((AbstractWindow) commentPage).windowId != windowId || commentData == null)) {
            return;
        }
        if (!AccountService.getInstance().isLoggedIn()) {
            dispatcher.sendEmptyMessageDelayed(MessageIds.SHOW_LOGIN, 0L);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(options == null ? "{}" : options);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        // Captured now, so a later change of commentData does not redirect a comment being typed.
        final String articleId = card != null ? card.articleId : commentData.articleId;
        // One-element holder, because the send callback needs the dialog that the same expression
        // is still constructing.
        final CommentInputDialog[] input = new CommentInputDialog[1];
        input[0] = new CommentInputDialog(mContext, json, content -> {
            DataBundle account = AccountService.getInstance().getCurrentAccount();
            // The account is read again at send time; if the user signed out meanwhile, nothing is
            // sent and the dialog stays as it is.
            if (account == null) {
                return;
            }
            CommentRequest request = new CommentRequest(new CommentPostCallback(this, input[0]), new RequestContext());
            request.articleId = articleId;
            request.ucId = account.mUid;
            request.content = content;
            // The request's own context becomes its params, and user_name is added to that
            // context's extra params rather than to a separate map.
            request.params = request.getContext();
            request.params.extraParams.put("user_name", account.mNickname);
            RequestManager.getInstance().send(request);
        });
        input[0].show();
    }

    /** Loads the comment page again, so that it shows the comments posted since. */
    final void reloadCommentPage() {
        // Each web view is reloaded only if it exists, so either, both or neither may reload
        // depending on which page was commented on.
        if (commentWebPage != null && commentWebPage.webContainer.webView != null) {
            commentWebPage.webContainer.webView.reload();
        }
        if (commentPage != null && commentPage.commentView != null && commentPage.commentView.webView != null) {
            commentPage.commentView.webView.reload();
        }
    }

    /**
     * SHOW_COMMENT_INPUT returns null without reaching super; every other message, handled or not,
     * is passed on to super at the end.
     */
    @Override
    public Object handleMessageSync(Message msg) {
        if (msg.what == MessageIds.SHOW_COMMENT_INPUT) {
            // the web window asks for it synchronously
            handleMessage(msg);
            return null;
        }
        if (msg.what == MessageIds.OPEN_PLAYER && msg.obj instanceof com.uc.videoflow.base.command.CommandParams) {
            // a feed video's comment button: its page, the video over its comments (as a favorite opens it)
            com.uc.videoflow.business.detail.VideoDetailData data = (com.uc.videoflow.business.detail.VideoDetailData)
                    ((com.uc.videoflow.base.command.CommandParams) msg.obj).get(com.uc.videoflow.base.command.ParamKeys.PLAYER_DATA);
            // Both ids come from data.id. thumbUrl goes into pageTitle, and data.url goes into
            // coverUrl, which the state 1/2 handler later loads as the comments page url.
            VideoInfo info = new VideoInfo();
            info.articleId = data.id;
            info.videoId = data.id;
            info.title = data.title;
            info.videoUrl = data.videoUrl;
            info.pageTitle = data.thumbUrl;
            info.coverUrl = data.url;
            // The message is replaced so the OPEN_COMMENT_WINDOW branch below builds the page
            // exactly as for a direct open.
            msg = Message.obtain(null, MessageIds.OPEN_COMMENT_WINDOW, EventMessage.obtain().put(EventKeys.VIDEO_INFO, info));
        }
        if (msg.what == MessageIds.OPEN_COMMENT_WINDOW) {
            if (msg.obj != null && msg.obj instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage)msg.obj;
                if (eventMessage != null) {
                    // The VIDEO_INFO value is cast without a check, so a sender must put a
                    // VideoInfo there.
                    commentData = (VideoInfo)eventMessage.get(EventKeys.VIDEO_INFO);
                    final VideoItemView page = new VideoItemView(mContext, this, this);
                    page.videoInfo = commentData;
                    // The card the video came from, if the sender gave one; when it is null a
                    // fresh card is made further down.
                    page.coverView = page.videoInfo.channel;
                    ResourceStrings theme = ThemeManager.getInstance().theme;
                    page.contentLayout = new RelativeLayout(page.getContext());
                    page.commentView = new SearchWebView(page.getContext(), page.callbacks, page.windowId, (byte) 0);
                    // leave room above the web content for the 16:9 video header
                    int topPadding = (int) (DeviceUtils.getScreenWidth() * 0.5625F);
                    RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(-1, -1);
                    // With a 1080-pixel screen width the padding is 607 px (607.5 truncated),
                    // keeping the comments below the video header.
                    page.commentView.setPadding(0, topPadding, 0, 0);
                    // bodyLayout fills contentLayout; the comment web view is not added here but
                    // by the state 1/2 handler, only if it has no parent when pendingUrlLoad is
                    // set.
                    page.bodyLayout = new FrameLayout(page.getContext());
                    page.bodyLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
                    page.contentLayout.addView(page.bodyLayout, fullParams);
                    // The header (bottom bar and video card) is added after bodyLayout, so it
                    // draws over the top of the comment area, which the padding keeps clear.
                    RelativeLayout headerLayout = new RelativeLayout(page.getContext());
                    page.contentLayout.addView(headerLayout, new RelativeLayout.LayoutParams(-1, -2));
                    page.closeButton = new ImageView(page.getContext());
                    page.closeButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_close_wt.png"));
                    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
                    // Rule 10 is ALIGN_PARENT_TOP and 9 is ALIGN_PARENT_LEFT, with -1 as
                    // RelativeLayout.TRUE; the close button sits top-left over the video.
                    backParams.addRule(10, -1);
                    backParams.addRule(9, -1);
                    int backPadding = (int) ThemeUtil.getDimension(R.dimen.video_comment_back_btn_padding);
                    page.closeButton.setPadding(backPadding, backPadding, 0, 0);
                    page.contentLayout.addView(page.closeButton, backParams);
                    page.closeButton.setOnClickListener(new BackClickListener(page));
                    // Toolbar order is comment, share, favorite; "favo_item" is the id onNotify
                    // later selects to show the favorite state.
                    ToolbarConfig toolbarConfig = new ToolbarConfig();
                    ToolbarItem commentItem = new ToolbarItem();
                    commentItem.id = "add_comment_item";
                    ToolbarItem favoriteItem = new ToolbarItem();
                    favoriteItem.id = "favo_item";
                    ToolbarItem shareItem = new ToolbarItem();
                    shareItem.id = "share_item";
                    ArrayList<ToolbarItem> items = new ArrayList<>(3);
                    items.add(commentItem);
                    items.add(shareItem);
                    items.add(favoriteItem);
                    toolbarConfig.items = items;
                    CommentBar commentBar = new CommentBar(page.getContext());
                    commentBar.listener = page;
                    commentBar.setConfig(toolbarConfig);
                    page.controlBar = commentBar;
                    new RelativeLayout.LayoutParams(-1, (int) ResourceStrings.getDimension(R.dimen.infoflow_toolbar_height)).addRule(12, -1);
                    page.bottomLayout = new RelativeLayout(page.getContext());
                    page.bottomLayout.setBackgroundColor(ThemeManager.getInstance().theme
                            .getColor("infoflow_list_video_bottom_bg_color"));
                    // Visibility 4 is View.INVISIBLE, so the bottom bar keeps its space but is not
                    // drawn.
                    page.bottomLayout.setVisibility(4);
                    headerLayout.addView(page.bottomLayout, new RelativeLayout.LayoutParams(-1, -1));
                    // The card keeps only the player; title, share and more buttons are hidden
                    // because the page toolbar covers those actions.
                    page.videoView = new VideoPlayerCardView(page.getContext(), page, 0);
                    page.videoView.setTitleVisible(false);
                    page.videoView.setShareVisible(false);
                    page.videoView.setMoreVisible(false);
                    page.videoView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_item_video_bg_color"));
                    RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(-1, -2);
                    videoParams.addRule(10, -1);
                    headerLayout.addView(page.videoView, videoParams);
                    page.baseLayer.addView(page.contentLayout, page.getContentLayoutParams());
                    page.contentLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
                    page.setSwipeBackEnabled(true);
                    page.loadVideo(page.videoInfo.articleId, page.videoInfo.videoUrl,
                            page.videoInfo.title, page.videoInfo.position, page.videoInfo.pageTitle);
                    // The theme is applied once now, and the page is then registered for
                    // THEME_CHANGED to follow later changes.
                    page.onThemeChange();

                    EventDispatcher.getInstance().register(page, FrameworkConstants.THEME_CHANGED);
                    webWindow = page.commentView;
                    // The URL interceptor sends same-article links out of the web view, while the
                    // loader and JS bridge receive this controller and its window and panel
                    // managers.
                    webWindow.setClients(new WebViewBinder(webWindow, new CommentUrlInterceptor()),
                            new WebContentLoader(webWindow, null, this, mContext, windowManager, panelManager),
                            new WebJsBridge(webWindow, null));
                    // Set before the transition starts so that state callbacks fired by the push
                    // or play request find the page.
                    commentPage = page;

                    if (commentPage.coverView == null) {
                        final VideoPlayerCardView videoView = new VideoPlayerCardView(mContext, page, 0);
                        VideoPlayManager.getInstance().attachListener(videoView);
                        page.coverView = videoView;
                    }
                    // The play area is the cover card's content layer from the origin; for a 1080
                    // by 607 card this gives Rect(0, 0, 1080, 607).
                    int height = page.coverView.contentLayer.getHeight();
                    int width = page.coverView.contentLayer.getWidth();
                    Rect area = new Rect(0, 0, width, height);
                    // Autoplay in the tracker is turned off and the transition start is sent
                    // synchronously before choosing between the two entry paths.
                    PlayerStateTracker.InstanceHolder.getInstance().autoPlay = false;
                    dispatcher.sendEmptyMessageSync(MessageIds.VIDEO_TRANSITION_START);
                    // A cover already holding a player view goes through a play request with
                    // ThumbnailCallback, and the window is not pushed here; otherwise the page is
                    // pushed directly in the ENTER state.
                    if (commentPage.coverView.hasPlayerView()) {
                        VideoPlayManager.getInstance().sendPlayRequest(area, new ThumbnailCallback(this));
                    } else {
                        commentPage.setWindowState(WindowStateConst.ENTER);
                        windowManager.pushWindow(page, true);
                    }
                    registerPlayerListener();
                }
            }
        }
        return super.handleMessageSync(msg);
    }

    /**
     * Returns true only when a favorite click has to show the login (event 256); every other event
     * returns false, and ids without a case are ignored.
     */
    @Override
    public boolean handleEvent(int eventId, EventMessage message, EventMessage extra) {
        boolean success = true;
        boolean result = false;
        switch (eventId) {
            case 103: {
                // The page's play click (ShareClickListener) sends the title under TITLE, the cover
                // url under COVER_URL, the card under VIDEO_VIEW and the entry index under INDEX;
                // TITLE and COVER_URL are handed on as the page url and the title.
                String url = (String) message.get(EventKeys.TITLE);
                String title = (String) message.get(EventKeys.COVER_URL);
                MediaViewHost item = (MediaViewHost) message.get(EventKeys.VIDEO_VIEW);
                // INDEX is unboxed, so the event must carry it as an Integer.
                int startPosition = (Integer) message.get(EventKeys.INDEX);
                // The end-of-play listener is registered before playback starts, so that
                // playback's progress reaches it; the last argument is true only when index is 7.
                registerPlayerListener();
                VideoPlayManager.getInstance().playFromPage(item, url, title,
                        startPosition, commentData.index == 7);
                break;
            }
            case 105: {
                final VideoPlayManager playManager = VideoPlayManager.getInstance();
                String id = (String) message.get(EventKeys.SHARE_ID);
                // Both title and url must be non-empty, otherwise the event does nothing, neither
                // sharing nor counting a stat.
                ChannelItem item = ChannelItem.from(message);
                if (!StringUtils.isEmpty(item.title) && !StringUtils.isEmpty(item.url)) {
                    playManager.shareDialog = new ShareDialog(AppContext.mContext);
                    ShareManager.getInstance().share(id, new ShareDialogCallback(playManager, item));
                    VideoFlowStat.getInstance().statShare(item.channelId, item.itemId, false, "1");
                }
                break;
            }
            case 120:
                VideoPlayManager.getInstance().onVideoPraised(message);
                break;
            // Events 121 and 122 forward the same message and differ only in the boolean passed to
            // reportPlayStat.
            case 121: {
                VideoPlayManager.getInstance().reportPlayStat(true, message);
                break;
            }
            case 122: {
                VideoPlayManager.getInstance().reportPlayStat(false, message);
                break;
            }
            // Page share: a running share or a missing page stops here, and the missing page also
            // shows a prohibition tip. The share starts a five-second DismissTask whose hash is
            // the session id. It then asks synchronously for share info, fills shareData, and
            // loads the icon before the share is sent.
            case 249: {
                if (shareInProgress) {
                    break;
                }
                if (commentPage == null) {
                    showShareProhibited();
                    break;
                }
                shareInProgress = true;
                if (shareTimeoutTask != null) {
                    mHandler.removeCallbacks(shareTimeoutTask);
                }
                DismissTask timeoutTask = new DismissTask(this);
                mHandler.postDelayed(timeoutTask, 5000L);
                shareTimeoutTask = timeoutTask;
                // Read right after the task is stored, so the image listener can later check with
                // isCurrentShareSession that its share is still the active one.
                final int mSessionId = shareTimeoutTask.hashCode();
                String iconUrl = null;
                shareData = ShareParams.create();
                Object object = dispatcher.sendMessageSync(MessageIds.GET_SHARE_INFO,
                        commentPage != null ? String.valueOf(((AbstractWindow)commentPage).windowId) : "0");
                JSONObject json = null;
                String sourceUrl = "";
                String title = "";
                try {
                    // A null reply or one that is not a JSONObject throws here and takes the catch
                    // path, like any getString failure.
                    json = (JSONObject) object;
                    if (!json.isNull("sourceUrl")) {
                        sourceUrl = json.getString("sourceUrl");
                        shareData.url = sourceUrl;
                    } else {
                        shareData.url = "";
                    }
                    if (!json.isNull("title")) {
                        title = json.getString("title");
                        shareData.title = title;
                    } else {
                        shareData.title =
                                ThemeUtil.getStringById(R.string.share_optimize_copy_right)
                                .replace("#link_text#", sourceUrl);
                    }
                    if (!json.isNull("content")) {
                        shareData.content = json.getString("content");
                    } else {
                        shareData.content = "";
                    }
                    // Mime and source types are set the same way whatever fields the reply had.
                    shareData.mimeType = "image/*";
                    shareData.sourceType = 1;
                    shareData.imageSourceType = 1;
                    if (!json.isNull("iconUrl")) {
                        iconUrl = json.getString("iconUrl");
                    } else {
                        iconUrl = "";
                    }
                } catch (Exception e) {
                    // Every failure undoes the session in full (flag, timeout, task) so the next
                    // share click is not blocked, then tells the user.
                    shareInProgress = false;
                    if (shareTimeoutTask != null) {
                        mHandler.removeCallbacks(shareTimeoutTask);
                    }
                    shareTimeoutTask = null;
                    showShareProhibited();
                    break;
                }
                final String coverUrl = iconUrl;
                shareDialog = new ShareDialog(mContext);
                // With an icon, the image load and the open dialog carry the share on; without
                // one, cancelShare sends the share at once with no image.
                if (!TextUtils.isEmpty(coverUrl)) {
                    com.c.a.b.h.bF().a(coverUrl, null, null, new ImageLoadListener(this, mSessionId));
                    if (shareDialog != null && !shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                } else {
                    cancelShare();
                }
                // Runs after every share that got past parsing, whether or not an icon was loaded.
                VideoPlayManager.getInstance().sendPrevious();
                break;
            }
            // The options sent to showCommentInput: if building the JSON throws, obj stays null
            // and the input opens with empty options ("{}").
            case 250: {
                Message msgInput = Message.obtain();
                msgInput.what = MessageIds.SHOW_COMMENT_INPUT;
                msgInput.arg1 = ((AbstractWindow)commentPage).windowId;
                JSONObject json = new JSONObject();
                try {
                    json.put("show", "1");
                    ResourceStrings theme = ThemeManager.getInstance().theme;
                    json.put("hintString", ResourceStrings.getString(R.string.chat_inputview_comment_hint));
                    json.put("showInputMethod", "1");
                    json.put("shouldHideOnLostFocus", "1");
                    json.put("theme","1");
                    json.put("isJsdkMode", "1");
                    json.put("wordLimit", "500");
                    msgInput.obj = json.toString();
                } catch (JSONException e) {
                    ExceptionHandler.reportError();
                }
                // Sent asynchronously, so the input opens later from handleMessage, not inside
                // this event.
                dispatcher.sendMessage(msgInput);
                break;
            }
            // The stat is counted before the login check, so signed-out clicks are counted too; a
            // signed-out click returns true and writes no RESULT.
            case 256: {
                reportStat(4);
                if (!AccountService.getInstance().isLoggedIn()) {
                    dispatcher.sendEmptyMessageDelayed(MessageIds.SHOW_LOGIN, 0L);
                    result = true;
                    break;
                }
                // IS_FAVORITED is unboxed, so the event must carry a Boolean under that key.
                boolean isLike = (Boolean)message.get(EventKeys.IS_FAVORITED);
                final CommentWindow owner = this;
                // IS_FAVORITED true means the article is already a favorite, so the click removes
                // it.
                if (isLike) {
                    // Removal needs the article info cached for the page's web view; without it
                    // only a failure tip is shown.
                    FavoriteResponse fav = (FavoriteResponse) commentPage.getExtra(
                            commentPage.commentView.pageId, "infoflow_info");
                    if (fav != null) {
                        Favorites.removeFavorite(fav.articleId,
                                new FavoriteDeleteCallback(owner));
                    } else {
                        TipManager.getInstance().showTip(
                                ThemeUtil.getStringById(R.string.favorite_delete_tips_fail),
                                0);
                    }
                } else {
                    FavoriteItem item = null;
                    FavoriteResponse fav = (FavoriteResponse) commentPage.getExtra(
                            commentPage.commentView.pageId, "infoflow_info");
                    // An item is built only from cached info with a non-empty originalUrl; a
                    // missing title falls back to the web page title, and the url goes through
                    // disableVideoAndCommentFlags.
                    if (fav != null && !StringUtils.isEmpty(fav.originalUrl)) {
                        item = FavoriteItem.fromData(
                                DrawableUtils.buildItemFromCard(fav));
                        if (StringUtils.isEmpty(item.data.title)) {
                            item.setTitle(webWindow.getTitle());
                        }
                        if (item.data.url != null) {
                            item.setUrl(DrawableUtils.disableVideoAndCommentFlags(item.data.url));
                        }
                    }
                    // RESULT is false only when the add is refused here; the removal branch and an
                    // add handed to Favorites both report true before their callbacks run.
                    if (item == null || StringUtils.isEmpty(item.data.url) || StringUtils.isEmpty(item.data.title)) {
                        TipManager.getInstance().showTip(
                                ThemeUtil.getStringById(R.string.temporarily_unable_add_bookmark),
                                0);
                        success = false;
                    } else {
                        Favorites.addFavorite(item, new FavoriteAddCallback(owner));
                    }
                }
                extra.put(EventKeys.RESULT, success);
                break;
            }
            case 289:
                reportStat(2);
                // The page's window id is sent as a string so the web content side can find its
                // page and scroll to the comments.
                dispatcher.sendMessageSync(MessageIds.SCROLL_TO_COMMENTS, String.valueOf(((AbstractWindow)commentPage).windowId));
                break;
            case 304: {
                // Tears down the web view and sets the exit state before the pop, so the exit
                // animation sees the right state.
                pauseAndDetach();
                windowManager.popWindow(true);
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Skipped silently when there is no page or no article info cached for its web view.
     */
    private void reportStat(int type) {
        if (commentPage != null) {
            FavoriteResponse fav = (FavoriteResponse) commentPage.getExtra(
                    commentPage.commentView.pageId, "infoflow_info");
            if (fav != null) {
                ArticleStat.getInstance().statAction(fav, type);
            }
        }
    }

    private static void showShareProhibited() {
        TipManager tipManager = TipManager.getInstance();
        ResourceStrings theme = ThemeManager.getInstance().theme;
        tipManager.showTip(ResourceStrings.getString(R.string.share_prohibit_share), 1);
    }

    /**
     * Ends the share session (flag, timeout task) and, when shareData was built, sends it as a
     * SHARE message with arg1 1; with no shareData it only ends the session.
     */
    final void cancelShare() {
        shareInProgress = false;
        if (shareTimeoutTask != null) {
            mHandler.removeCallbacks(shareTimeoutTask);
        }
        shareTimeoutTask = null;
        if (shareData != null) {
            Message msg = Message.obtain();
            msg.what = MessageIds.SHARE;
            msg.obj = shareData.toIntent();
            msg.arg1 = 1;
            FrameworkManager.getInstance().sendMessage(msg);
        }
    }

    /**
     * A single listener object is shared; each call adds it to PlayerState again.
     */
    private void registerPlayerListener() {
        if (playerListener == null) {
            playerListener = new PlayEndListener(this);
        }
        PlayerState.getInstance().addProgressListener(playerListener);
    }

    @Override
    protected boolean handleBackKey() {
        // Consumed only when the web view went back in its history; otherwise false leaves the key
        // to the framework.
        if (webWindow != null && webWindow.tryGoBack()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackButtonClick() {
        // Goes back in web history first; only at the start of the history does it pause the web
        // view and pop the window. With no web view it does nothing.
        if (webWindow != null && !webWindow.tryGoBack()) {
            webWindow.onPause();
            windowManager.popWindow(true);
        }
    }

    @Override
    public SearchWebView getWebWindow() {
        return webWindow;
    }

    @Override
    public void onWindowStateChange(AbstractWindow window, byte notify) {
        // Every case ends with a break out of the switch, so super.onWindowStateChange always runs
        // after the code below.
        switch (notify) {
            case 1:
            case 2:
                if (commentPage != null) {
                    // The work below runs only when the comment page itself is on top;
                    // resumePending is still cleared either way.
                    if (windowManager.getCurrentWindow() == commentPage) {
                        if (commentPage.coverView != null) {
                            commentPage.coverView.clearExtraViews();
                        }
                        // Loads the comment url deferred by state 6. With index 1 the flags are
                        // appended with "&" whatever the url already holds, so "page?x=1" becomes
                        // "page?x=1&ignore_video=1&from_comments=1". An empty coverUrl loads null.
                        if (pendingUrlLoad && commentPage != null) {
                            VideoItemView page = commentPage;
                            String pageUrl = commentData.coverUrl;
                            String url;
                            if (!TextUtils.isEmpty(pageUrl)) {
                                if (commentData.index == 1) {
                                    if (!pageUrl.contains("ignore_video=1")) {
                                        pageUrl = pageUrl + "&ignore_video=1";
                                    }
                                    if (!pageUrl.contains("from_comments=1")) {
                                        pageUrl = pageUrl + "&from_comments=1";
                                    }
                                }
                                url = UrlUtils.normalize(pageUrl);
                            } else {
                                url = null;
                            }
                            // pauseAndDetach removes the web view from bodyLayout, so it is
                            // attached again here, invisible (4), when it has no parent.
                            if (page.commentView.getParent() == null) {
                                page.bodyLayout.addView(page.commentView, new RelativeLayout.LayoutParams(-1, -1));
                                page.commentView.setVisibility(4);
                            }
                            page.commentView.mFrom = 0;
                            // The reveal task is posted before loadUrl and runs 20 ms later, after
                            // the load has started.
                            page.mHandler.postDelayed(new RevealWebViewTask(page), 20L);
                            page.commentView.loadUrl(url);
                            pendingUrlLoad = false;
                        }
                        if (commentPage == null) {
                            break;
                        }
                        // With autoplay the card plays at once; otherwise the player listener
                        // moves to the card, the transition end is sent and HideVideoTask runs
                        // after 200 ms.
                        if (commentData.autoPlay) {
                            commentPage.videoView.clickPlay();
                        } else {
                            VideoPlayManager.getInstance().switchListener(commentPage.videoView);
                            dispatcher.sendEmptyMessageSync(MessageIds.VIDEO_TRANSITION_END);
                            mHandler.postDelayed(new HideVideoTask(this), 200);
                        }
                        // Arms the one-time drop of the next update for index 7, and tells home it
                        // is not active while the comments are shown.
                        reloadNeeded = true;
                        dispatcher.sendMessageSync(MessageIds.NOTIFY_HOME_ACTIVE, false);
                    }
                    resumePending = false;
                }
                break;
            case 3: {
                // The share timeout is dropped, but shareInProgress stays set until cancelShare or
                // state 6 clears it.
                if (shareTimeoutTask != null) {
                    mHandler.removeCallbacks(shareTimeoutTask);
                }
                shareTimeoutTask = null;
                if (windowManager.getCurrentWindow() == commentPage) {
                    // wasPlaying is written only when the comment video is playing; otherwise it
                    // keeps its previous value.
                    if (isCurrentVideoPlaying()) {
                        wasPlaying = commentPage.videoView.hasPlayerView();
                    }
                    int height = commentPage.videoView.contentLayer.getHeight();
                    int width = commentPage.videoView.contentLayer.getWidth();
                    Rect area = new Rect(0, 0, width, height);
                    dispatcher.sendEmptyMessageSync(MessageIds.VIDEO_TRANSITION_START);
                    // Only a card that holds a player view sends the play request, with
                    // ThumbnailOnlyCallback; home is made active and a Paused state is broadcast
                    // either way.
                    if (commentPage.videoView.hasPlayerView()) {
                        VideoPlayManager.getInstance().sendPlayRequest(area,
                                new ThumbnailOnlyCallback(this));
                    }
                    dispatcher.sendMessageSync(MessageIds.NOTIFY_HOME_ACTIVE, true);
                    EventDispatcher.getInstance().dispatch(
                            DispatchEvent.create(FrameworkConstants.PLAY_STATE_CHANGED, MediaPlayerHost.Paused));
                }
                break;
            }
            case 6: {
                // Hiding ends any share, hides the web view and marks the url for reload on
                // return; cancelling ResumeTask stops a reset scheduled by an earlier state 7.
                shareInProgress = false;
                if (webWindow != null) {
                    webWindow.onHide();
                    pendingUrlLoad = true;
                }
                VideoPlayManager.getInstance().pendingPlay = true;
                if (delayedResetTask != null) {
                    mHandler.removeCallbacks(delayedResetTask);
                }
                dispatcher.sendMessageSync(MessageIds.NOTIFY_HOME_ACTIVE, true);
                break;
            }
            case 7: {
                // After this, handlers that need the page or web view see null and do nothing
                // until OPEN_COMMENT_WINDOW builds a new page.
                if (webWindow != null) {
                    webWindow = null;
                    pendingUrlLoad = false;
                }
                commentPage = null;
                VideoPlayManager.getInstance().pendingPlay = false;
                final AbstractWindow topWindow = windowManager.getRootWindow();
                try {
                    if (topWindow instanceof MainFrame) {
                        // Assumes the root MainFrame's current tab shows a CardListView. Any
                        // other layout throws, is reported, and the remaining steps still run.
                        CardListView listView = (CardListView) ((ChannelFeedView)
                                ((ChannelView) ((MainFrame) topWindow).contentWindow)
                                .getCurrentTabView()).getActiveView();
                        // Feed video widgets lose their isDataBound flag, so each one is bound to
                        // its data again when shown.
                        int count = listView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = listView.getChildAt(i);
                            if ((child instanceof VideoWidget)
                                    && ((VideoWidget) child).isDataBound) {
                                ((VideoWidget) child).isDataBound = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    ExceptionHandler.reportError();
                }
                delayedResetTask = new ResumeTask(this);
                // Resume work waits 50 ms, and a state 6 arriving in that time cancels it.
                mHandler.postDelayed(delayedResetTask, 50);
                VideoPlayManager.getInstance().notifyPlayState(2);
                dispatcher.sendMessageSync(MessageIds.NOTIFY_HOME_ACTIVE, false);
                break;
            }
            default:
                break;
        }
        super.onWindowStateChange(window, notify);
    }

    /**
     * True only when the play manager's current VideoSource key equals commentData.videoUrl; a
     * reply that is not a VideoSource, or an empty url, gives false.
     */
    private boolean isCurrentVideoPlaying() {
        VideoSource currentVideo = null;
        Object reply = VideoPlayManager.getInstance().dispatcher.sendEmptyMessageSync(MessageIds.GET_PLAYING_VIDEO);
        if (reply != null && reply instanceof VideoSource) {
            currentVideo = (VideoSource)reply;
        }
        String key = currentVideo != null ? currentVideo.key : null;
        if (!TextUtils.isEmpty(commentData.videoUrl) && commentData.videoUrl.equals(key)) {
            return true;
        }
        return false;
    }

    private void pauseAndDetach() {
        AbstractWindow topWindow = windowManager.getTopWindow();
        // Web teardown and exit state apply only when a VideoItemView is on top; the exit state
        // includes the video when this page's video is playing.
        if (topWindow instanceof VideoItemView) {
            if (webWindow != null && commentPage != null) {
                webWindow.onPause();
                webWindow.stopLoading();
                webWindow.setVisibility(4);
                // Removing the view here is what lets the state 1/2 handler attach it again if the
                // page returns.
                commentPage.bodyLayout.removeView(commentPage.commentView);
                webWindow.clearContent();
            }
            if (isCurrentVideoPlaying()) {
                topWindow.setWindowState(WindowStateConst.EXIT_WITH_VIDEO);
            } else {
                topWindow.setWindowState(WindowStateConst.EXIT);
            }
        }

        // Runs even when the top window is not a VideoItemView, as long as the page and its video
        // info exist.
        if (commentPage != null && commentPage.videoInfo != null) {
            BottomBar.onPageClosed(commentPage.videoInfo.coverUrl);
        }
    }

    @Override
    public void onWindowExit(boolean immediately) {
        // Both this and event 304 run pauseAndDetach, so each way of leaving stops the web view
        // and sets the exit state.
        pauseAndDetach();
        super.onWindowExit(immediately);
    }

    @Override
    public void onNotify(DispatchEvent event) {
        if (event != null && event.id == FrameworkConstants.ARTICLE_INFO_LOADED) {
            Message msg = (Message) event.data;
            if (msg != null) {
                // The article info is cached on the window on top, keyed by its web view's
                // page id, under "infoflow_info" where getExtra reads it.
                AbstractWindow window = windowManager.getCurrentWindow();
                if (window instanceof VideoItemView) {
                    VideoItemView page = (VideoItemView) window;
                    // Only a FavoriteResponse is handled; the per-page map is created on first use
                    // and the info is stored under "infoflow_info".
                    if (msg.obj instanceof FavoriteResponse) {
                        FavoriteResponse fav = (FavoriteResponse) msg.obj;
                        HashMap<String, Object> extras;
                        String handle = page.commentView.pageId;
                        extras = (HashMap<String, Object>) page.dataCache.get(handle);
                        if (extras == null) {
                            extras = new HashMap<String, Object>();
                            page.dataCache.put(handle, extras);
                        }
                        extras.put("infoflow_info", fav);
                        // With index 10 and no player in the card yet, the card loads the
                        // article's own video, its first thumbnail url given as the last argument,
                        // and starts playing; no thumbnails gives "".
                        if (!page.videoView.hasPlayerView() && commentData != null && commentData.index == 10) {
                            String url = "";
                            if (fav.thumbnails != null && fav.thumbnails.size() > 0) {
                                url = ((ImageInfo) fav.thumbnails.get(0)).url;
                            }
                            page.loadVideo(fav.articleId, fav.videoUrl, fav.title, fav.position, url);
                            page.videoView.clickPlay();
                        }
                        // The favorite button state is read from commentPage's own cache, which
                        // the code does not require to be the window on top.
                        VideoItemView currentPage = commentPage;
                        fav = currentPage == null ? null : (FavoriteResponse) currentPage.getExtra(
                                currentPage.commentView.pageId, "infoflow_info");
                        if (fav != null) {
                            currentPage.controlBar.setItemSelected("favo_item", Favorites.isFavorite(fav.articleId));
                        }
                    }
                }
            }
        }
    }

    // Opens links to the article shown in the current page through the framework instead of the web view.
    private final class CommentUrlInterceptor extends UrlInterceptor {

        private CommentUrlInterceptor() {
        }

        /**
         * Compares the article id of the target url with that of the web view's current history
         * item; only equal non-null ids send the url as OPEN_URL through the dispatcher and return
         * true. For example "?aid=abc1" against "?wm_aid=abc1&x=2" both give "abc1". Otherwise
         * false lets the web view load it.
         */
        @Override
        public boolean shouldOverrideUrl(String url) {
            boolean sameArticle = false;
            if (CommentWindow.this.webWindow != null && CommentWindow.this.webWindow.webView != null) {
                // A missing web view or an empty history keeps sameArticle false, so the web view
                // handles the url.
                WebBackForwardList history = CommentWindow.this.webWindow.webView.copyBackForwardList();
                if (history != null && history.getSize() > 0) {
                    String currentUrl = history.getCurrentItem().getUrl();
                    String targetId = extractArticleId(url);
                    String currentId = extractArticleId(currentUrl);
                    sameArticle = targetId != null && currentId != null && targetId.equals(currentId);
                }
            }
            if (!sameArticle) {
                return false;
            }
            LoadUrlParams params = new LoadUrlParams();
            params.url = url;
            Message message = Message.obtain();
            message.what = MessageIds.OPEN_URL;
            message.obj = params;
            CommentWindow.this.dispatcher.sendMessageDelayed(message, 0L);
            return true;
        }

        // Reads the alphanumeric value of the "wm_aid=" or "aid=" parameter.
        private String extractArticleId(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // "aid=" also matches inside "wm_aid=", so a found "wm_aid=" takes priority along with
            // its longer key length.
            int index = url.indexOf("aid=");
            int wmIndex = url.indexOf("wm_aid=");
            if (wmIndex >= 0) {
                index = wmIndex;
            }
            int keyLength = wmIndex >= 0 ? "wm_aid=".length() : "aid=".length();
            if (index >= 0) {
                int start = keyLength + index;
                // A key at the very end, as in "x?aid=", gives start equal to the length and
                // returns null.
                if (start < url.length() && start >= 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = start; i < url.length(); i++) {
                        char ch = url.charAt(i);
                        // The ranges 48–57, 97–122 and 65–90 are ASCII digits, lowercase and
                        // uppercase letters. Reading stops at the first other character, so
                        // "wm_aid=Ab9_z" yields "Ab9", and a value starting with "&" yields "".
                        byte value = (byte) ch;
                        if ((value < 48 || value > 57) && (value < 97 || value > 122) && (value < 65 || value > 90)) {
                            break;
                        }
                        builder.append(ch);
                    }
                    return builder.toString();
                }
            }
            return null;
        }
    }
}
