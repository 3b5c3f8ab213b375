/*
 * Routes the video info-flow's traffic: framework events, synchronous and posted messages,
 * numbered commands and listener callbacks are each sorted by id and either handled in place or
 * passed to one of five sub-controllers (article events, home tab, channel window, single-channel
 * pane, we-media). Feed loads start in the command handler and come back through onFeedResponse,
 * which hands each response to the feed view of the channel window, the home widget or the
 * single-channel pane, then may start preloading its articles. Channel lists from ChannelManager,
 * commands or messages all pass through applyChannels, which updates both the channel window and
 * the home tab bar. The home widget and the channel window are created lazily on the first
 * synchronous query and kept on the sub-controllers, while play state and statistics live in
 * shared singletons that many branches read and update.
 */
package com.uc.videoflow.channel.action;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.NetworkChange;
import com.uc.base.location.LocationResult;
import com.uc.base.location.LocationService;
import com.uc.base.push.PushStats;
import com.uc.base.system.NetworkUtils;
import com.uc.base.system.RuntimeState;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ThreadManager;
import com.uc.base.util.device.RomUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.TempPrefs;
import com.uc.base.util.text.StringUtils;
import com.uc.cms.CmsConfig;
import com.uc.cms.data.CmsListener;
import com.uc.cms.data.CmsListenerRegistry;
import com.uc.cms.data.CmsParamStore;
import com.uc.cms.data.CmsSwitches;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.UiHandler;
import com.uc.framework.controller.AbstractController;
import com.uc.framework.controller.ControllerContext;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.ui.widget.FrameworkDialog;
import com.uc.a.a.a.channel.ChannelListListener;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.infoflow.sdk.core.config.base.ClientParams;
import com.uc.infoflow.sdk.core.config.base.InfoFlowConfig;
import com.uc.infoflow.sdk.core.feed.ArticleUpdateListener;
import com.uc.infoflow.sdk.core.feed.ArticleUrlCallback;
import com.uc.infoflow.sdk.core.feed.ChannelData;
import com.uc.infoflow.sdk.core.feed.ChannelUrlCallback;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.infoflow.sdk.core.feed.FeedResponseListener;
import com.uc.infoflow.sdk.core.feed.LocalFeedLoader;
import com.uc.infoflow.sdk.core.feed.request.FeedRequest;
import com.uc.infoflow.sdk.core.feed.response.FeedResponse;
import com.uc.infoflow.sdk.core.model.article.Article;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.article.TopicNode;
import com.uc.infoflow.sdk.core.model.channel.ChannelInfo;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.infoflow.sdk.core.net.NetHelper;
import com.uc.infoflow.sdk.core.net.RequestQueue;
import com.uc.infoflow.sdk.core.net.env.NetEnvironment;
import com.uc.infoflow.sdk.core.net.param.WeMediaQuery;
import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;
import com.uc.infoflow.sdk.core.net.request.RequestOptions;
import com.uc.infoflow.sdk.core.net.request.WeMediaApi;
import com.uc.infoflow.sdk.core.net.task.ArticleUrlRequest;
import com.uc.infoflow.sdk.core.net.task.ChannelUrlRequest;
import com.uc.infoflow.sdk.core.net.task.UserFollowRequest;
import com.uc.feed.sdk.core.type.ItemType;
import com.uc.infoflow.sdk.core.util.NetworkMonitor;
import com.uc.infoflow.sdk.core.worker.TaskWorker;
import com.uc.infoflow.sdk.core.worker.WorkerTask;
import com.uc.infoflow.sdk.core.worker.db.StorageHelper;
import com.uc.settings.SettingsEditor;
import com.uc.settings.SettingsStore;
import com.uc.videoflow.Activation;
import com.uc.videoflow.R;
import com.uc.videoflow.base.InfoFlowBootstrap;
import com.uc.videoflow.base.command.CommandHandler;
import com.uc.videoflow.base.command.CommandParams;
import com.uc.videoflow.base.command.ParamKeys;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.download.core.DownloadDatabase;
import com.uc.videoflow.base.cache.PreloadManager;
import com.uc.videoflow.base.preload.PreloadTask;
import com.uc.videoflow.base.stat.FeedLoadStats;
import com.uc.videoflow.base.stat.PlayDurationStats;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.base.stat.VideoStats;
import com.uc.videoflow.base.stat.channel.ChannelStats;
import com.uc.videoflow.business.account.AccountPages;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.detail.VideoDetailData;
import com.uc.videoflow.business.detail.VideoDetailWindow;
import com.uc.videoflow.business.guide.VideoTabClickTime;
import com.uc.videoflow.business.media.VideoHost;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.notification.ArouseNotifier;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.channel.helper.ChannelNetState;
import com.uc.videoflow.channel.helper.ChannelRefreshTimer;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.helper.ChannelRequestHelper;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;
import com.uc.videoflow.channel.widget.channel.ChannelWindow;
import com.uc.videoflow.channel.widget.channel.ChannelPage;
import com.uc.videoflow.channel.widget.channel.FollowChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.IndicatorInitTask;
import com.uc.videoflow.channel.widget.channel.ItemCallbackTask;
import com.uc.videoflow.channel.widget.channel.bar.ChannelBar;
import com.uc.videoflow.channel.widget.layout.ParsedLayout;
import com.uc.videoflow.main.MainFrame;
import com.uc.videoflow.sdk.SdkParams;
import com.uc.videoflow.sdk.adapter.NetworkAdapter;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener in several registries: the constructor adds it to the event dispatcher
 * and the CMS listener registry, registerChannelListener adds it to ChannelManager, and every feed
 * request started in command 23 passes it as the response listener, so onFeedResponse sees each
 * feed load that this controller starts.
 */
public class InfoFlowController extends AbstractController implements FeedResponseListener,
        ArticleUpdateListener, ChannelListListener,
        CmsListener, CommandHandler {
    private static final String TAG = InfoFlowController.class.getName();
    private boolean ready = false;
    private UiHandler mainHandler = new UiHandler("InfoFlowController", Looper.getMainLooper());
    private InfoFlowBootstrap.ResumeListener pendingChannel;

    /**
     * The five sub-controllers are all built in the constructor with a back reference to this
     * controller; articleController gets the first chance at every command and event, and the
     * others own the views that the message and command branches below read and update.
     */
    private InfoFlowEventHandler articleController;
    private ChannelTabActionHandler homeController;
    private ChannelUiController channelController;
    private ChannelActionHandler feedController;
    private WeMediaController wemediaController;

    /**
     * Event registrations come first, then the shared network environment gets its adapter and
     * InfoFlowConfig, so both are in place before any sub-controller is constructed.
     */
    public InfoFlowController(ControllerContext context) {
        super(context);
        // bind event callback
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_STARTUP);

        // Each register call subscribes this controller to one event id; onEvent then branches on
        // event.id to handle it.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_APP_EXIT);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_FOREGROUND_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_CONFIG_READY);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_INIT_FINISHED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_USER_LOGIN);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_NETWORK_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_ACCOUNT_STATUS);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_COMMENT_COUNT_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_PARAMS_UPDATED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_TAB_CHANGED);

        NetEnvironment.Holder.getInstance().adapter = new NetworkAdapter();
        InfoFlowConfig infoflowConfig = InfoFlowConfig.getInstance();
        NetEnvironment.Holder.getInstance().config = infoflowConfig;
        // Channel loading's network state starts as not ready each time this controller is built.
        ChannelNetState.getInstance().ready = false;
        // 标记业务初始化完成状态
        ready = false;
        // 模块controller
        channelController = new ChannelUiController(
                mContext, mWindowManager, uiTarget, this);
        // The channel UI controller shares this controller's settings object; onFeedResponse later
        // posts REFRESH_LOCAL_CHANNEL through that object's message dispatcher.
        channelController.settings = settings;
        feedController = new ChannelActionHandler(mContext, mWindowManager, this);
        homeController = new ChannelTabActionHandler(mContext, this);
        articleController = new InfoFlowEventHandler(mContext,
                mMessageDispatcher, mWindowManager, this);

        // The player manager is a singleton, so from here on it posts through this controller's
        // message dispatcher.
        VideoPlayManager.getInstance().dispatcher = mMessageDispatcher;
        // The we-media controller owns the mainHandler that commands 5 and 0xe8 schedule messages
        // 1, 2 and 3 on.
        wemediaController = new WeMediaController(this);

        CmsListenerRegistry.getInstance().addListener(this);
        // The download database opened here is closed again in the EVENT_APP_EXIT branch of
        // onEvent.
        DownloadDatabase.init(mContext);
    }

    /**
     * Answers synchronous messages by message.what: statistics messages add the current play state
     * to the Bundle in message.obj and report it, while view and data queries return an object.
     * Every branch without its own return also reaches the superclass call at the end, so handled
     * statistics messages are passed on there as well.
     */
    @Override
    public final Object handleMessageSync(Message message) {
        if (message.what == MessageIds.STAT_VIDEO_START) {
            if (message.obj != null && message.obj instanceof Bundle) {
                boolean isPlayCompleted = false;
                Bundle bundle = (Bundle) message.obj;
                // The Bundle is changed in place before reporting, so the sender's Bundle
                // afterwards holds the last URL, current channel id and source page too.
                bundle.putString("", VideoPlayManager.getInstance().lastUrl);
                bundle.putLong("", VideoPlayManager.getInstance().currentId);
                bundle.putString("page", PlayerState.getInstance().pageFrom);
                VideoFlowStat.getInstance();
                VideoFlowStat.reportPlayStart(bundle);
                // A non-zero result clears the tracker's prepared flag; a zero result leaves the
                // flag as it was.
                if (bundle.getInt("result") != 0) {
                    PlayerStateTracker.InstanceHolder.getInstance().isPrepared = isPlayCompleted;
                }
            }
        } else if (message.what == MessageIds.STAT_VIDEO_PAGE) {
            // Page codes for statistics: 1 for the follow channel view, 0 for the video detail
            // window, 2 for anything else including no window; the stop and end branches use the
            // same mapping when leaving a page.
            AbstractWindow w = mWindowManager.getCurrentWindow();
            if (w != null && w instanceof FollowChannelView) {
                VideoStats.getInstance().statPageEnter(1);
            } else if (w != null && w instanceof VideoDetailWindow) {
                VideoStats.getInstance().statPageEnter(0);
            } else {
                VideoStats.getInstance().statPageEnter(2);
            }
        } else if (message.what == MessageIds.STAT_VIDEO_PLAY) {
            if (message.obj != null && message.obj instanceof Bundle) {
                Bundle bundle = (Bundle) message.obj;
                // The stopped video's play URL selects the matching Article among the current
                // channel's cached items; the first match wins, and with an empty URL the item
                // stays null and the stop is reported without one.
                String videoUrl = bundle.getString("play_url");
                bundle.putLong("", VideoPlayManager.getInstance().currentId);
                // When the URL is non-empty, channel data must exist for the current channel id,
                // since its item list is iterated directly.
                ChannelData channel = FeedDataManager.getInstance().getChannelData(
                        VideoPlayManager.getInstance().currentId);
                ContentItem item = null;
                if (!TextUtils.isEmpty(videoUrl)) {
                    Iterator iterator = channel.items.iterator();
                    while (iterator.hasNext()) {
                        ContentItem element = (ContentItem) iterator.next();
                        if (element instanceof Article
                                && videoUrl.equals(((Article) element).getMedia().getPlayUrl())) {
                            item = element;
                            break;
                        }
                    }
                }
                bundle.putString("", VideoPlayManager.getInstance().lastUrl);
                // The scene is "1" in the video detail window and "0" in the main frame; in any
                // other window the bundle gets no scene key.
                if (mWindowManager.getCurrentWindow() instanceof VideoDetailWindow) {
                    bundle.putString("scene", "1");
                } else if (mWindowManager.getCurrentWindow() instanceof MainFrame) {
                    bundle.putString("scene", "0");
                }
                VideoFlowStat.getInstance();
                VideoFlowStat.reportPlayStop(bundle, item);
                if (mWindowManager.getCurrentWindow() instanceof FollowChannelView) {
                    VideoStats.getInstance().statPageLeave(1);
                } else if (mWindowManager.getCurrentWindow() instanceof VideoDetailWindow) {
                    VideoStats.getInstance().statPageLeave(0);
                } else {
                    VideoStats.getInstance().statPageLeave(2);
                }
            }
        } else if (message.what == MessageIds.STAT_VIDEO_END) {
            // Unlike the start branch, the end branch clears the prepared flag whenever the
            // message carries a Bundle, whatever the result.
            boolean arg = false;
            if (message.obj != null && message.obj instanceof Bundle) {
                Bundle bundle = (Bundle) message.obj;
                bundle.putString("", VideoPlayManager.getInstance().lastUrl);
                bundle.putLong("", VideoPlayManager.getInstance().currentId);
                bundle.putString("page", PlayerState.getInstance().pageFrom);
                VideoStats.getInstance();
                VideoStats.statVideoEnd(bundle);
                PlayerStateTracker.InstanceHolder.getInstance().isPrepared = arg;
                if (mWindowManager.getCurrentWindow() instanceof FollowChannelView) {
                    VideoStats.getInstance().statPageLeave(1);
                } else if (mWindowManager.getCurrentWindow() instanceof VideoDetailWindow) {
                    VideoStats.getInstance().statPageLeave(0);
                } else {
                    VideoStats.getInstance().statPageLeave(2);
                }
            }
        } else if (message.what == MessageIds.STAT_VIDEO_AUTO_PLAY) {
            if (message.obj != null && message.obj instanceof Bundle) {
                Bundle bundle = (Bundle) message.obj;
                bundle.putLong("", VideoPlayManager.getInstance().currentId);
                // The auto-play flag is reported as 1 or 0 under "isauto" together with the
                // channel id and page.
                bundle.putInt("isauto", PlayerState.getInstance().videoAutoPlay ? 1 : 0);
                bundle.putString("page", PlayerState.getInstance().pageFrom);
                VideoStats.getInstance();
                VideoStats.statAutoPlay(bundle);
            }
        } else if (message.what == MessageIds.MSG_REPORT_PAUSE && message.obj instanceof Bundle) {
            VideoFlowStat.reportPause((Bundle) message.obj);
        } else if (message.what == MessageIds.MSG_REPORT_BEHAVE && message.obj instanceof Bundle) {
            VideoFlowStat.reportPlayerBehavior((Bundle) message.obj);
        } else if (message.what == MessageIds.VIDEO_FORWARD_FIRST) {
        } else if (message.what == MessageIds.VIDEO_FORWARD_SECOND) {
        } else if (message.what == MessageIds.VIDEO_FORWARD_THIRD) {
        } else if (message.what == MessageIds.RELEASE_PLAYER) {
            VideoPlayManager.getInstance().releasePlayer();
        } else if (message.what == MessageIds.OPEN_PLAYING_URL) {
            String url = PlayerState.getInstance().pageUrl;
            if (!TextUtils.isEmpty(url)) {
                // Reopens the playing video's page as a feed-flow URL with no card data, source -1
                // and an empty uid; an empty page URL does nothing.
                openUrl(url, null, -1, "", true);
            }
        } else if (message.what == MessageIds.ATTACH_VIDEO_VIEW) {
            if (message.obj != null && message.obj instanceof View) {
                // A negative arg1 means detach the view from the player; otherwise arg1 is the
                // index at which the view is inserted into the host.
                if (message.arg1 < 0) {
                    VideoPlayManager.getInstance().removeVideoView((View) message.obj);
                } else {
                    VideoPlayManager manager = VideoPlayManager.getInstance();
                    View view = (View) message.obj;
                    int index = message.arg1;
                    // Acts only while the weak reference still holds a host. The view is removed
                    // from its current parent first because an Android view can have only one
                    // parent and adding an attached view throws.
                    if (manager.mediaViewRef != null && manager.mediaViewRef.get() != null) {
                        if (view != null && view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        if (view != null) {
                            ((VideoHost) manager.mediaViewRef.get()).addVideoView(manager.currentId, view, index);
                        }
                    }
                }
            }
        } else if (message.what == MessageIds.GET_PLAYLIST) {
            // A released player gets null; a feed playback gets the channel's video list; a
            // standalone player or live item gets a one-element list.
            VideoPlayManager m = VideoPlayManager.getInstance();
            if (m.released) {
                return null;
            }
            if (m.isPlayingInFeed()) {
                // Walks the current channel's items in order and keeps only feed-video Articles
                // whose bundle conversion succeeds; items [video, article, video] give two
                // bundles. The initial capacity is the item count, an upper bound on the result
                // size.
                int count = FeedDataManager.getInstance().getItemCount(m.currentId);
                ArrayList<Bundle> result = new ArrayList<Bundle>(count);
                for (int i = 0; i < count; i++) {
                    ContentItem item = FeedDataManager.getInstance().getItem(m.currentId, i);
                    if (item instanceof Article) {
                        Article v = (Article) item;
                        if (v.getItemType() == ItemType.TYPE_FEED_VIDEO) {
                            Bundle data = VideoPlayManager.toBundle(v);
                            if (data != null) {
                                result.add(data);
                            }
                        }
                    }
                }
                return result;
            } else if (m.currentVideo instanceof Article) {
                Article currentVideoItem = (Article) m.currentVideo;
                if (currentVideoItem.getItemType() == ItemType.TYPE_PLAYER_VIDEO
                        || currentVideoItem.getItemType() == ItemType.TYPE_PLAYER_LIVE) {
                    Bundle data = VideoPlayManager.toBundle(currentVideoItem);
                    if (data != null) {
                        ArrayList<Bundle> result = new ArrayList<Bundle>();
                        result.add(data);
                        return result;
                    }
                }
                return null;
            }
            return null;
        } else if (message.what == MessageIds.SET_LAST_URL) {
            if (message.obj != null && message.obj instanceof String) {
                VideoPlayManager.getInstance().lastUrl = (String) message.obj;
            }
        } else if (message.what == MessageIds.QUERY_PLAYING_IN_FEED) {
            // Returns the boxed boolean so synchronous callers can query feed playback without a
            // separate state object.
            return VideoPlayManager.getInstance().isPlayingInFeed();
        } else if (message.what == MessageIds.LOAD_NODE) {
            if (message.obj != null && message.obj instanceof String) {
                // Loads the node named by the string for channel 10008 with no callback;
                // non-string objects are ignored.
                FeedDataManager.getInstance().loadNode(10008L, (String) message.obj, false, null, null);
            }
        } else if (MessageIds.GET_HOME_CHANNEL_WIDGET == message.what) {
            // The home widget is created at most once, on the first query, and every later query
            // returns the same instance.
            if (homeController.channelWidget == null) {
                homeController.channelWidget = new ChannelView(homeController.mContext, homeController);
                // the channel list may have come before the widget
                applyChannels(ChannelManager.getInstance().getChannels());
            }
            return homeController.channelWidget;
        } else if (MessageIds.GET_CHANNEL_WINDOW == message.what) {
            // The channel window follows the same create-once rule; command 0xc9 relies on this
            // query to build it before opening the channel editor.
            if (channelController.channelView == null) {
                channelController.channelView = new ChannelWindow(channelController.mContext, channelController);
                // the channel list may have come before the window
                applyChannels(ChannelManager.getInstance().getChannels());
            }
            return channelController.channelView;
        } else if (MessageIds.GET_CURRENT_CHANNEL_ID == message.what) {
            // Passing -1 makes getChannelIdForTab ask the dispatcher which tab has focus.
            return getChannelIdForTab(-1);
        }
        return super.handleMessageSync(message);
    }

    @Override
    public final void handleMessage(Message message) {
        ShareData shareData = null;
        if (message.what == MessageIds.INSERT_ARTICLE) {
            if (message != null && message.obj != null && message.obj instanceof JSONObject) {
                // Builds an Article from a JSON card description; opt methods return defaults for
                // absent keys instead of throwing, and the channel id falls back to 100 when
                // absent.
                JSONObject jsonObject = (JSONObject) message.obj;
                Article article = new Article();
                article.setDocId(jsonObject.optString(""));
                article.setUrl(jsonObject.optString("url"));
                article.getMedia().sourceUrl = jsonObject.optString("");
                article.setTitle(jsonObject.optString("title"));
                article.getMedia().extra = jsonObject.optString("");
                article.setCommentCount(jsonObject.optInt(""));
                long channelId = jsonObject.optLong("", 100L);
                // sourceType 1 also keeps this article out of the preloading in onFeedResponse,
                // which preloads only sourceType 0 articles.
                article.getMedia().sourceType = 1;
                JSONArray images = jsonObject.optJSONArray("image");
                // An absent or empty image array leaves the article's images as they were;
                // otherwise each array element becomes one ImageInfo, in order.
                if (images != null && images.length() > 0) {
                    List<ImageInfo> imageItems = new ArrayList<ImageInfo>();
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject object = images.optJSONObject(i);
                        imageItems.add(new ImageInfo(object));
                    }
                    article.setImages(imageItems);
                }
                articleController.insertArticle(channelId, article, -1, true);
            }
        } else if (MessageIds.REFRESH_LOCAL_CHANNEL == message.what) {
            // an inserted item or a new answer: the channel pages show the cached feeds again
            refreshChannelViews();
        } else if (MessageIds.OPEN_FEED == message.what) {
            if (message.obj instanceof ShareData) {
                shareData = (ShareData) message.obj;
            }
            // When obj is not a ShareData, shareData is still null here, and addChannel receives
            // null.
            feedController.addChannel(shareData);
        } else if (message.what == MessageIds.LOAD_ARTICLE_URL) {
            String url = (String) message.obj;
            // Resolves an article URL through the shared request queue; the callback is built with
            // the feed data manager and this controller, and an empty URL sends nothing.
            if (!StringUtils.isEmpty(url)) {
                FeedDataManager dispatcher = FeedDataManager.getInstance();
                RequestOptions req = RequestOptions.defaults();
                ArticleUrlCallback callback = new ArticleUrlCallback(dispatcher, this);
                ArticleUrlRequest request = new ArticleUrlRequest(url, NetHelper.prepare(req), callback);
                RequestQueue.getInstance().enqueue(request);
            }
        } else if (MessageIds.STOP_PLAYBACK == message.what) {
            // Both stop-playback ids lead to the same stopPlayback call.
            VideoPlayManager.getInstance().stopPlayback();
        } else if (MessageIds.STOP_PLAYBACK_SECONDARY == message.what) {
            VideoPlayManager.getInstance().stopPlayback();
        } else if (MessageIds.SET_RESUME_LISTENER == message.what) {
            // Anything that is not a ResumeListener, null included, clears the home handler's
            // callback.
            if (message.obj instanceof InfoFlowBootstrap.ResumeListener) {
                homeController.setCallback((InfoFlowBootstrap.ResumeListener) message.obj);
            } else {
                homeController.setCallback(null);
            }
        } else if (MessageIds.LOAD_CHANNEL_URL == message.what) {
            if (message.obj != null) {
                // Drops the first nine characters of obj's string form: "123456789rest" gives
                // "rest". A string shorter than nine characters makes substring throw.
                String clientId = message.obj.toString().substring(9);
                FeedDataManager dispatcher = FeedDataManager.getInstance();
                // The URL request is tied to the home tab's current channel id, read at the moment
                // the message is handled.
                long currentCpId = homeController.getCurrentChannelId();
                RequestOptions req = new RequestOptions();
                ChannelUrlCallback callback = new ChannelUrlCallback(dispatcher, currentCpId, 2, this);
                ChannelUrlRequest request = new ChannelUrlRequest(callback, NetHelper.prepare(req));
                // The remaining string is set as the request URL after construction, before the
                // request is queued.
                request.mUrl = clientId;
                RequestQueue.getInstance().enqueue(request);
            }
        } else if (message.what == MessageIds.OPEN_CHANNEL) {
            if (message.obj instanceof ShareData) {
                // OPEN_CHANNEL and OPEN_CHANNEL_LINK both end in openChannel; objects of any other
                // type are ignored.
                openChannel((ShareData) message.obj);
            }
        } else if (message.what == MessageIds.OPEN_CHANNEL_LINK) {
            if (message.obj instanceof ShareData) {
                openChannel((ShareData) message.obj);
            }
        } else if (message.what == MessageIds.OPEN_FEED_BY_NAME) {
            // obj must be a String (or null) and arg1 carries the channel type passed on to
            // openFeedByName.
            openFeedByName((String) message.obj, message.arg1);
        } else if (message.what == MessageIds.SHARE_BUNDLE) {
            share((Bundle) message.obj);
        } else if (MessageIds.UPDATE_CHANNEL_ITEM == message.what) {
            if (message.obj instanceof ChannelInfo) {
                ChannelInfo channel = (ChannelInfo) message.obj;
                if (homeController.channelWidget != null) {
                    // Finds the channel in the home widget's adapter by id and records that id as
                    // refreshed on the adapter's entry; a channel the adapter lacks, or a missing
                    // widget, changes nothing.
                    ChannelInfo target = homeController.channelWidget.channelAdapter.findChannelById(channel.getChannelId());
                    if (target != null) {
                        target.refreshedId = channel.getChannelId();
                    }
                }
            }
        } else if (MessageIds.UPDATE_HOT_CHANNELS == message.what) {
            // obj is passed on as an unchecked List of hot channels.
            homeController.updateHotChannels((List) message.obj);
        } else if (MessageIds.HIDE_HOME_TIP == message.what) {
            // 8 is Android's View.GONE, so the home tip is hidden.
            homeController.setTipVisibility(8);
        } else if (MessageIds.MSG_CHANNELS_UPDATED == message.what) {
            // the interest guide's reordered channel list: the home tabs follow it
            applyChannels((List) message.obj);
        } else if (MessageIds.OPEN_DOWNLOAD_TASK == message.what && message.obj instanceof com.uc.videoflow.base.download.DownloadTask) {
            // a finished download's card button opens the file (an app package for installing)
            java.io.File file = new java.io.File(((com.uc.videoflow.base.download.DownloadTask) message.obj).getFilePath());
            // The MIME type comes from the file name's extension: "clip.mp4" gives "mp4" and then
            // "video/mp4"; an unknown extension yields a null type, which is passed on as is.
            String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.getName()));
            // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an
            // activity.
            mContext.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW)
                    .setDataAndType(android.net.Uri.fromFile(file), type).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.EVENT_INIT_FINISHED) {
            // The first-init timestamp is written only when none greater than zero is stored, so
            // later inits keep the first value.
            if (SettingsStore.getLong("", 0L) <= 0L) {
                SettingsStore.setLong("",
                        System.currentTimeMillis());
            }

            SdkParams suData = SdkParams.Holder.getInstance();
            // Client parameters are reset, refilled with title, device id and city, and only then
            // applied, so apply never sees a half-filled set.
            suData.reset();
            ClientParams suParams = suData.clientParams;
            suParams.specialTitle = ResTools.getString(R.string.infoflow_simple_special_title);

            String utdid = SettingsStore.getStringValue("");
            // A stored device id is reused; otherwise one is fetched, and only a non-empty result
            // is stored.
            if (StringUtils.isEmpty(utdid)) {
                utdid = com.d.a.b.getUtdid(AppContext.getApplicationContext());
                if (StringUtils.isNotEmpty(utdid)) {
                    SettingsEditor.putString("", utdid);
                    // The id is read back from the store after writing, so the value used matches
                    // what was persisted.
                    utdid = SettingsStore.getStringValue("");
                }
            }
            suData.clientParams.mUtdid = utdid;

            ClientParams cityParams = suData.clientParams;
            LocationService.init();
            LocationResult location = LocationService.getLocation();
            // The location's city is tried first; a null location passes null to encodeCity, and
            // an empty result falls back to the CMS cp_param.
            String city = SdkParams.encodeCity(location != null ? location.city : null);
            if (StringUtils.isEmpty(city)) {
                // cp_param is a ";"-separated list of "key:value" pairs with spaces removed: "a:1;
                // city:xy" yields "xy". Pairs without a colon are skipped, the first city pair
                // wins, and the value keeps everything after the first colon, so "city:a:b" gives
                // "a:b".
                String cpParam = CmsParamStore.getInstance().getValue("cp_param");
                String cityValue = null;
                if (!StringUtils.isEmpty(cpParam)) {
                    String[] pairs = StringUtils.split(cpParam, ";");
                    for (String pair : pairs) {
                        String entry = pair.replace(" ", "");
                        int indexOf = entry.indexOf(":");
                        if (-1 != indexOf) {
                            String key = entry.substring(0, indexOf);
                            String value = entry.substring(indexOf + 1);
                            if (key.equals("city")) {
                                cityValue = value;
                                break;
                            }
                        }
                    }
                }
                city = SdkParams.encodeCity(cityValue);
            }
            cityParams.city = city;
            suData.apply();

            ChannelRefreshTimer.reset();
            // The pending channel is dropped on each init, before the local channel fetch is
            // posted.
            pendingChannel = null;
            // Fetch local channel
            mMessageDispatcher.postEmpty(MessageIds.FETCH_LOCAL_CHANNEL, 0L);
            // 是否显示通知栏push
            SettingsStore.setStringValue("",
                    CmsSwitches.getInstance().get("push_enable_notify_prior"));

            // Activation is requested again whenever server parameters are updated.
            Activation.request();

        } else if (event.id == FrameworkConstants.EVENT_AFTER_STARTUP) {
            // Each CMS switch becomes true only when its integer equals 1; any other value stores
            // false.
            SettingsStore.setBoolean("",
                    CmsConfig.getInt("info_general_card_style") == 1 ? true : false);
            SettingsStore.setBoolean("",
                    CmsConfig.getInt("info_three_image_save_traffic") == 1 ? true : false);
            // Adds this controller to ChannelManager only when the network is connected and the
            // runtime is initialized.
            registerChannelListener();

            if (NetworkUtils.isWifi(mContext)) {
                SettingsStore.setBoolean("",
                        true);
            }

            ChannelManager.getInstance().syncChannels(null);

            ArouseNotifier notifier = ArouseNotifier.Holder.INSTANCE;
            // Offline, notification handlers 1, 3, 4 and 5 are cancelled; online, handler 2 is
            // scheduled only on the ROM types checked.
            if (!NetworkUtils.isConnected(AppContext.getApplicationContext())) {
                notifier.handlers.getHandler(1).cancelAll();
                notifier.handlers.getHandler(3).cancelAll();
                notifier.handlers.getHandler(4).cancelAll();
                notifier.handlers.getHandler(5).cancelAll();
            } else {
                if (RomUtils.isNotificationRom() || RomUtils.isLegacyNotificationRom()) {
                    notifier.handlers.getHandler(2).schedule(null);
                }
            }
            // Handler 5 is scheduled whenever arouse is enabled, even right after the offline
            // branch cancelled it.
            if (ArouseNotifier.isArouseEnabled()) {
                notifier.handlers.getHandler(5).schedule(null);
            }

        } else if (event.id == FrameworkConstants.EVENT_FOREGROUND_CHANGED) {
            // A null data value would fail on unboxing, so this event must always carry a Boolean.
            boolean isShow = (Boolean) event.data;
            VideoStats stat = VideoStats.getInstance();
            if (isShow) {
                // On return to the foreground, a session is restarted only if one was running when
                // the app went to the background, and the page enter is re-reported only if the
                // leave was recorded.
                if (stat.pendingResume) {
                    stat.pendingResume = false;
                    if (stat.sessionStart <= 0L) {
                        stat.sessionStart = System.currentTimeMillis();
                    }
                    stat.lastActive = stat.sessionStart;
                }
                if (stat.pendingPageStat) {
                    stat.pendingPageStat = false;
                    stat.statPageEnter(stat.currentPage);
                }
            } else {
                // Going to the background ends a running session and remembers that it ran, so the
                // next foreground can restart it.
                boolean hadSession = false;
                if (stat.sessionStart > 0L) {
                    stat.sessionStart = 0L;
                    stat.lastActive = 0L;
                    hadSession = true;
                }
                stat.pendingResume = hadSession;
                // statPageLeave's result is kept so the next foreground re-enters the same page
                // only when the leave was actually recorded.
                stat.pendingPageStat = stat.statPageLeave(stat.currentPage);
            }
            PlayDurationStats durationStats = PlayDurationStats.getInstance();
            // Play-duration tracking is finished only on going to the background and only while a
            // timed session is open.
            if (durationStats.startTime > 0L && durationStats.session != null && !isShow) {
                durationStats.finish();
            }
            if (channelController.channelView != null) {
                ChannelWindow channelWindow = channelController.channelView;
                // Only windows whose state equals 1001 get onForeground; others are left untouched
                // when the app returns.
                if (isShow && 1001 == channelWindow.state) {
                    channelWindow.onForeground();
                }
            }
            if (homeController.channelWidget != null) {
                ChannelView widget = homeController.channelWidget;
                if (isShow && 1001 == widget.state) {
                    widget.onForeground();
                }
            }
        } else if (event.id == FrameworkConstants.EVENT_APP_EXIT) {
            TaskWorker worker = TaskWorker.getInstance();
            StorageHelper storage = worker.storage;
            //  清理资源
            try {
                storage.readableDb.close();
                storage.writableDb.close();
            } catch (Throwable e) {
            }

            // Looper.quit drops messages still queued, so work posted to the worker after this
            // point does not run.
            worker.workHandler.getLooper().quit();

            // 关闭下载器
            DownloadDatabase.close();

        } else if (event.id == FrameworkConstants.STARTUP_DELAY_1S) {
            // the start's delayed duty of this controller (bound to STARTUP_DELAY_1S): the we-media
            // update check and its timer (command 5)
            handleCommand(5, (CommandParams) null, (CommandParams) null);
        } else if (event.id == FrameworkConstants.EVENT_STARTUP) {

        } else if (event.id == FrameworkConstants.EVENT_NETWORK_CHANGED) {
            if (event != null) {
                NetworkChange n = (NetworkChange) event.data;
                if (n != null) {
                    new StringBuilder("wifi : ").append(n.isWifi).append(" connected : ").append(n.isConnected);
                    // With a usable network, the feed data manager's cache is cleared and every
                    // shown feed list is asked to redraw.
                    if (NetworkMonitor.getInstance().isAvailable()) {
                        FeedDataManager.getInstance().clearCache();
                        refreshChannelViews();
                    }

                    ChannelNetState loader = ChannelNetState.getInstance();
                    // The network type is 1 for Wi-Fi and 2 for any other change, including a
                    // disconnect.
                    if (n.isWifi) {
                        loader.networkType = 1;
                    } else {
                        loader.networkType = 2;
                    }
                    // The listener registration is retried on each change, since it only succeeds
                    // while connected and initialized.
                    registerChannelListener();
                }
            }
            // The refresh timer is reset on every network event, even when the event carries no
            // data.
            ChannelRefreshTimer.reset();
        } else if (event.id == FrameworkConstants.EVENT_ACCOUNT_STATUS) {
            if (event.data instanceof Bundle) {
                Bundle bundleData = (Bundle) event.data;
                int status = bundleData.getInt("status");
                // For status 101 or 105 and a signed-in user with a non-empty uid, the user's
                // follow list is requested; other statuses send nothing.
                if (status == 101 || status == 105) {
                    DataBundle userInfo =
                            AccountService.getInstance().getUser();
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.mUid)) {
                        String uid = userInfo.mUid;
                        RequestOptions req = RequestOptions.defaults();
                        UidRequestCallback callback = new UidRequestCallback(this);
                        UserFollowRequest request = new UserFollowRequest(uid, NetHelper.prepare(req), callback);
                        RequestQueue.getInstance().enqueue(request);
                    }
                }
            }
        } else if (event.id == FrameworkConstants.EVENT_USER_LOGIN) {
        } else if (event.id == FrameworkConstants.EVENT_COMMENT_COUNT_CHANGED) {
            Bundle data = (Bundle) event.data;
            if (data != null) {
                String docId = data.getString("");
                // A count of -1 means one new comment: an article showing 5 becomes 6. Any other
                // count replaces the value, so 12 sets 12.
                int totalCount = data.getInt("count");
                if (!StringUtils.isEmpty(docId)) {
                    ContentItem item = FeedDataManager.getInstance().findItem(docId);
                    if (item instanceof Article) {
                        if (totalCount == -1) {
                            ((Article) item).setCommentCount(((Article) item)
                                    .getMedia().commentCount + 1);
                        } else {
                            ((Article) item).setCommentCount(totalCount);
                        }
                    }
                }
            }
        } else if (event.id == FrameworkConstants.EVENT_PARAMS_UPDATED) {
            SdkParams.Holder.getInstance().apply();
            Activation.request();
            // the refresh intervals are server parameters: on a first start the shown channel loads once they arrive
            if (homeController.channelWidget != null && 1001 == homeController.channelWidget.state) {
                homeController.channelWidget.onForeground();
            }
        } else if (event.id == FrameworkConstants.EVENT_TAB_CHANGED) {

            // The tab indices come from the HashMap keys "newIndex" and "oldIndex", which must
            // both hold Integers.
            int position = (Integer) ((HashMap) event.data).get("newIndex");
            int lastPosition = (Integer) ((HashMap) event.data).get("oldIndex");

            // Any pending red-dot refresh is cancelled on every tab change, before a new one may
            // be scheduled.
            if (homeController.refreshTask != null) {
                ThreadManager.removeRunnable(homeController.refreshTask);
            }

            if (position == 0) {
                VideoTabClickTime tabClick = VideoTabClickTime.getInstance();
                // 604800000 ms is 7 × 24 × 3600 × 1000, seven days; a tab-0 click eight days after
                // the last one (691200000 ms) passes and triggers the dot command.
                if ((System.currentTimeMillis() - tabClick.lastClickTime) > 604800000L) {
                    CommandParams params = CommandParams.obtain();
                    params.put(ParamKeys.INDEX, 0);
                    params.put(ParamKeys.FLAG, false);
                    // Command 330 runs with index 0 and flag false, then a RefreshDotTask is
                    // posted 300 ms later on thread type 2.
                    homeController.commandHandler.handleCommand(330, params, null);
                    params.recycle();
                    homeController.refreshTask = new RefreshDotTask(homeController);
                    ThreadManager.postDelayed(2,
                            homeController.refreshTask,
                            300L);
                }
                // The click time is recorded on each switch to tab 0, after the check, so the
                // check always compares with the previous click; it is kept in memory and in
                // preferences.
                VideoTabClickTime tabClick1 = VideoTabClickTime.getInstance();
                tabClick1.lastClickTime = System.currentTimeMillis();
                TempPrefs.putLong("sp_key_click_video_tab_last_time", tabClick1.lastClickTime);
            }

            // Only a real tab change updates the current channel: tab 0 uses the home channel, -1
            // the focused tab, and any other index sets -1 on the player manager and stats.
            if (position != lastPosition) {
                long channelId = -1L;
                if (position == 0) {
                    channelId = getChannelIdForTab(0);
                } else if (position == -1) {
                    channelId = getChannelIdForTab(-1);
                }
                VideoPlayManager.getInstance().setCurrentId(channelId);
                VideoStats.getInstance().setChannel(channelId);
            }
            // 停留在频道首页tab
            VideoStats.getInstance();
            VideoStats.statTabStay(position);

        } else if (event.id == FrameworkConstants.EVENT_INDICATOR_READY) {
            if (homeController.channelWidget != null) {
                ChannelView widget = homeController.channelWidget;
                // The indicator setup runs once per install: the flag is stored before the task is
                // posted, and the task fires one second later on the widget.
                if (!SettingsStore.getBoolean("", false)) {
                    SettingsStore.setBoolean("", true);
                    widget.postDelayed(new IndicatorInitTask(widget), 1000L);
                }
            }
        }
    }

    /**
     * isConnected alone would cover Wi-Fi as well; without an initialized runtime no listener is
     * added and channel list changes do not reach onChannelsChanged.
     */
    private void registerChannelListener() {
        if ((NetworkUtils.isWifi(mContext) || NetworkUtils.isConnected(mContext))
                && RuntimeState.isInitialized()) {
            ChannelManager.getInstance().addListener(InfoFlowController.this);
        }
    }

    /**
     * An empty URL posts nothing. For a card (ContentItem), the open-URL parameters take the card
     * data built by the info-flow message factory, replacing what the plain factory set.
     */
    private void openUrl(String url, Object blockInfo, int fromSource, String arkUid, boolean isFeedFlow) {
        if (!TextUtils.isEmpty(url)) {
            Message message = UrlMessageFactory.create(url, blockInfo, fromSource, arkUid, isFeedFlow);
            if (blockInfo instanceof ContentItem) {
                // the page gets the card's data as the web window reads it (the "infoflow_info" map)
                ((com.uc.framework.OpenUrlParams) message.obj).obj = ((com.uc.framework.OpenUrlParams)
                        ShareMessageFactory.buildInfoFlowMessage(url, blockInfo, fromSource, arkUid, isFeedFlow).obj).obj;
            }
            mMessageDispatcher.postMessage(message, 0L);
        }
    }

    @Override
    public final void onFeedResponse(long id, FeedResponse response) {
        if (response != null) {
            int requestType = response.requestType;
            // Only network responses remove the channel's operation tips; cached ones leave them
            // in place.
            if (!response.fromCache) {
                // 移除频道运营数据
                ChannelTipsStore.removeTips("", Long.valueOf(id));
            }
            if (channelController.channelView != null) {
                // The tab showing this channel id receives the result, and loadmore is true only
                // when that tab is the current one.
                int tabIndex = channelController.channelView.getTabPosition(id);
                ChannelWindow channelWindow = channelController.channelView;
                boolean loadmore = channelController.channelView.getCurrentTab() == tabIndex;
                if (channelWindow.channelPager != null) {
                    View view = channelWindow.channelPager.getTabView(tabIndex);
                    if (view instanceof ChannelFeedView) {
                        ((ChannelFeedView) view).onDataResult(loadmore, response);
                    }
                }
                // A NEW load posts REFRESH_LOCAL_CHANNEL, which handleMessage turns into
                // refreshChannelViews on the next message pass.
                if (response.loadType == LoadType.NEW) {  // Notify channel window refresh local.
                    channelController.settings.mMessageDispatcher.postEmpty(MessageIds.REFRESH_LOCAL_CHANNEL, 0L);
                }
            }

            VideoStats.getInstance();
            VideoStats.statFeedResponse(id, response);

            if (9 == requestType) {
                SingleChannelUiManager pane = feedController.channelManager;
                if (pane.currentChannel != null) {
                    pane.currentChannel.setData(response);
                }
            } else if (2 == requestType) { // home feed flow
                // ChannelManager is told of a refresh only for network loads that are not LOCAL;
                // home loads pass the home handler, other types pass this controller.
                if (!response.fromCache &&
                        response.loadType != LoadType.LOCAL) {
                    ChannelManager.getInstance().notifyRefreshed(homeController);
                }
                if (homeController.channelWidget != null) {
                    int position = homeController.channelWidget.indexOfChannel(id);
                    ChannelView widget = homeController.channelWidget;
                    boolean loadMore = (
                            homeController.channelWidget.getCurrentTab() == position);
                    if (widget.tabPager != null) {
                        View view = widget.tabPager.getTabView(position);
                        if (view instanceof ChannelFeedView) {
                            ChannelFeedView feedView = (ChannelFeedView) view;
                            // A cached NEW response in REFRESH mode reaches the feed view 300 ms
                            // later through ItemCallbackTask; every other response is delivered at
                            // once.
                            if (response.fromCache && response.loadType == LoadType.NEW
                                    && response.mode == FeedResponse.Mode.REFRESH) {
                                widget.postDelayed(new ItemCallbackTask(widget, feedView, loadMore, response), 300L);
                            } else {
                                feedView.onDataResult(loadMore, response);
                            }
                        }
                    }
                }

            } else {
                if (!response.fromCache &&
                        response.loadType != LoadType.LOCAL) {
                    ChannelManager.getInstance().notifyRefreshed(InfoFlowController.this);
                }
            }
            // Preloading is skipped when the CMS switch is "0" or the WebView core type is 2;
            // otherwise each Article with sourceType 0 and layout type other than 8 gets its own
            // PreloadTask on the thread pool.
            if (response.items != null && RuntimeState.isPreloadEnabled()) {
                PreloadManager preload = PreloadManager.getInstance();
                if ("0".equals(
                        CmsSwitches.getInstance().get("infoflow_enable_preload")) ||
                        WebView.getCoreType() == 2) {
                } else {
                    List<ContentItem> items = response.items;
                    for (ContentItem item : items) {
                        if (item instanceof Article) {
                            Article v = (Article) item;
                            boolean canPreload = v.getMedia().sourceType == 0
                                    && v.getContent().layoutType != 8;
                            if (canPreload) {
                                ThreadManager.execute(new PreloadTask(preload, v));
                            }
                        }
                    }
                }
            }
            // Push statistics record only network loads, with the value "3".
            if (!response.fromCache) {
                PushStats.reportFeedLoaded(id, "3");
            }
        }
    }

    @Override
    public final void onChannelsChanged(List items) {
        applyChannels(items);
    }

    @Override
    public final void onCmsUpdate(int what, int arg, HashMap extras) {
    }

    @Override
    public final void onArticleUpdated(Article item) {
        if (item != null) {
            Message message = new Message();
            message.what = MessageIds.ARTICLE_COUNT_UPDATED;
            message.obj = item.getId();
            message.arg1 = item.getMedia().commentCount;
            mMessageDispatcher.postMessage(message, 0L);
        }
    }

    /**
     * The channel window receives the full list while the home tab bar receives only subscribed
     * channels; a null or empty list changes neither. Views that do not exist yet are skipped and
     * pick the list up on creation.
     */
    private void applyChannels(List<ChannelInfo> items) {
        if (items != null && items.size() > 0) {
            List<ChannelInfo> categories = new ArrayList<ChannelInfo>();
            for (ChannelInfo tab : items) {
                if (tab.subscribed) {
                    categories.add(tab);
                }
            }
            if (channelController.channelView != null) {
                ChannelWindow channelWindow = channelController.channelView;
                // The old and new lists are converted before updateChannels so the window can
                // compare them; the stored list is replaced afterwards, so the next call compares
                // against this one.
                List old = ChannelWindow.toChannelList(channelWindow.channelList);
                List dst = ChannelWindow.toChannelList(items);
                channelWindow.updateChannels(old, dst);

                channelWindow.channelList = items;
                if (channelWindow.channelModel != null) {
                    channelWindow.channelModel.setChannels(dst);
                    channelWindow.channelModel.notifyDataSetChanged();
                }
            }
            //函数调用：修改顶部tab控件 (the home tabs are the subscribed channels)
            if (items != null && items.size() > 0) {
                if (homeController.channelWidget != null)
                    homeController.channelWidget.updateChannels(categories);
            }

        }
    }

    /**
     * Asks every feed list to redraw from current data: each tab of the channel window, the
     * single-channel pane's view and each home tab. A window or widget without a model or adapter
     * counts zero tabs.
     */
    public final void refreshChannelViews() {
        if (channelController.channelView != null) {
            ChannelWindow window = channelController.channelView;
            int count = window.channelModel == null ? 0 : window.channelModel.getCount();
            for (int i = 0; i < count; i++) {
                View childView = channelController.channelView.getTabViewAt(i);
                if (childView instanceof ChannelFeedView) {
                    ((ChannelFeedView) childView).notifyDataSetChanged();
                }
            }
        }

        SingleChannelUiManager pane = feedController.channelManager;
        if (pane.currentChannel != null) {
            pane.currentChannel.getChannelView().notifyDataSetChanged();
        }
        // 视频频道
        ChannelTabActionHandler channel1 = homeController;
        if (channel1.channelWidget != null) {
            ChannelView widget = channel1.channelWidget;
            int count = widget.channelAdapter == null ? 0 : widget.channelAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View childView = homeController.channelWidget.getTabViewAt(i);
                if (childView instanceof ChannelFeedView) {
                    ((ChannelFeedView) childView).notifyDataSetChanged();
                }
            }
        }
    }

    /** The events of the sub-controllers and views: handled as the command of the same id. */
    @Override
    public final boolean handleEvent(int id, com.uc.videoflow.base.event.EventMessage msg,
            com.uc.videoflow.base.event.EventMessage result) {
        // the card events keep all their values (views, items) on the way to the item handler
        if (articleController.onEvent(id, msg, result)) {
            return true;
        }
        CommandParams request = CommandParams.fromEvent(msg);
        // a message that is its own reply (388) gets back the values put into the request
        CommandParams response = result == null ? null : result == msg ? request : CommandParams.obtain();
        // Values in the command response are copied back into result. When result is msg, the
        // response is the request itself, so what the command put into the request returns to the
        // caller, and it is recycled once as the request. A null result gives no response, and
        // nothing is copied.
        boolean handled = handleCommand(id, request, response);
        if (response != null) {
            response.copyTo(result);
        }
        if (response != null && response != request) {
            response.recycle();
        }
        if (request != null) {
            request.recycle();
        }
        return handled;
    }

    @Override
    public final boolean handleCommand(int what, CommandParams request, CommandParams response) {
        // Commands that articleController handles stop here. A case that breaks, usually because
        // the request is null, reaches the final return true, so only unknown ids return false.
        if (articleController.handleCommand(what, request, response)) {
            return true;
        }
        switch (what) {
            case 0x2:
                if (request != null) {
                    // Hands the channel list to ChannelManager with this controller as the
                    // listener.
                    List items = (List) request.get(ParamKeys.CHANNEL_LIST);
                    ChannelManager.getInstance().updateChannels(items, this);
                    return true;
                }
                break;
            case 0x4:
                if (request != null) {
                    int itemIndex = (Integer) request.get(ParamKeys.ITEM_INDEX);
                    int parentIndex = (Integer) request.get(ParamKeys.PARENT_INDEX);
                    // The selected channel becomes the player manager's and the statistics'
                    // current channel; the request must carry a Long channel id.
                    long currentId = (Long) request.get(ParamKeys.CHANNEL_ID);
                    VideoPlayManager.getInstance().setCurrentId(currentId);
                    VideoStats.getInstance().setChannel(currentId);
                    ChannelStats.onChannelSelected(currentId);
                    return true;
                }
                break;
            case 0x5: {
                // Resets the single-channel pane, then posts we-media message 1 after 300 ms,
                // message 2 after 3 s only if the last check is older than the interval, and
                // message 3 after one full interval. With a 600000 ms interval and a last check
                // 700000 ms ago, message 2 goes out.
                feedController.channelManager.resetState();
                WeMediaController wemedia = wemediaController;
                wemedia.mainHandler.sendEmptyMessageDelayed(1, 300L);
                long lastCheck = SettingsStore.getLongValue("");
                long interval = WeMediaController.getCheckInterval();
                if (System.currentTimeMillis() - lastCheck > interval) {
                    wemedia.mainHandler.sendEmptyMessageDelayed(2, 3000L);
                }
                // Removing message 3 before resending keeps only one periodic check pending.
                wemedia.mainHandler.removeMessages(3);
                wemedia.mainHandler.sendEmptyMessageDelayed(3, interval);
            }
            return true;
            case 0x6: {
                if (request != null) {
                    // Defaults: empty URL, source -1 and feed flow true; an empty URL ends in
                    // openUrl posting nothing.
                    String url = (String) request.get(ParamKeys.URL,
                            "");
                    Object blockInfo = request.get(ParamKeys.TARGET);
                    String arkUid = (String) request.get(ParamKeys.UID);
                    int sourceType = (Integer) request.get(ParamKeys.SOURCE, -1);
                    boolean isNativePage = (Boolean) request.get(ParamKeys.FEED_FLOW, Boolean.valueOf(true));
                    openUrl(url, blockInfo, sourceType, arkUid, isNativePage);
                }
                return true;
            }

            case 11:
                if (request != null) {
                    boolean recover = (Boolean) request.get(ParamKeys.RECOVER);
                    FrameworkDialog dialog = (FrameworkDialog) request.get(ParamKeys.DIALOG);
                    // A recovered dialog reports 0 in arg1, any other answer -1, with the dialog
                    // as obj.
                    mMessageDispatcher.postWithArgs(MessageIds.DIALOG_RESULT, recover ? 0 : -1, 0, dialog);
                    return true;
                }
                break;
            case 13:
                return true;
            case 17:
                if (request != null) {
                    long currentId = (Long) request.get(ParamKeys.CHANNEL_ID);
                    int sourceType = (Integer) request.get(ParamKeys.SOURCE, Integer.valueOf(0));
                    boolean isPreloadLocal = (Boolean)
                            request.get(ParamKeys.PRELOAD_LOCAL, Boolean.valueOf(true));
                    // The local cache is read only when the channel has no items yet; the worker
                    // receives message 3 with a LocalFeedLoader task whose index is -1.
                    int count = FeedDataManager.getInstance().getItemCount(currentId);
                    if (count <= 0) { // No cache and wait for loading request done.
                        FeedDataManager dispatcher = FeedDataManager.getInstance();
                        long currentTimeMillis = System.currentTimeMillis();
                        TaskWorker worker = TaskWorker.getInstance();
                        LocalFeedLoader loader = new LocalFeedLoader(dispatcher, currentId, currentTimeMillis,
                                sourceType, isPreloadLocal, this);
                        WorkerTask task = new WorkerTask();
                        task.callback = loader;
                        task.channelId = currentId;
                        task.index = -1;
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = task;
                        worker.taskHandler.sendMessage(message);
                    }
                    return true;
                }
                break;
            case 23:
                if (request != null) {
                    // Builds a feed request from the command values. Absent optional values leave
                    // the request's own defaults; IS_NEW defaults to true, giving NEW, and false
                    // gives HISTORY.
                    FeedRequest param = new FeedRequest();
                    param.channelId = (Long) request.get(ParamKeys.CHANNEL_ID);
                    param.tag = (String) request.get(ParamKeys.TAG);
                    if (request.get(ParamKeys.FORCE_REFRESH) instanceof Boolean) {
                        param.forceRefresh = (Boolean) request.get(ParamKeys.FORCE_REFRESH);
                    }
                    if (request.get(ParamKeys.PAGE_SIZE) instanceof Integer) {
                        param.pageSize = (Integer) request.get(ParamKeys.PAGE_SIZE);
                    }
                    if (request.get(ParamKeys.EXTRA_PARAMS) instanceof String) {
                        param.extraParams = (String) request.get(ParamKeys.EXTRA_PARAMS);
                    }
                    param.source = (Integer) request.get(ParamKeys.SOURCE, Integer.valueOf(0));
                    param.loadType = (Boolean) request.get(ParamKeys.IS_NEW, Boolean.TRUE) ?
                            LoadType.NEW : LoadType.HISTORY;
                    param.isAuto = (Boolean) request.get(ParamKeys.IS_AUTO, Boolean.FALSE);
                    param.extra = ChannelRequestHelper.getExtra();
                    if (request.get(ParamKeys.POSITION) instanceof Integer) {
                        param.position = (Integer) request.get(ParamKeys.POSITION);
                    }
                    if (request.get(ParamKeys.TAB) instanceof Integer) {
                        int tab = (Integer) request.get(ParamKeys.TAB);
                        // Tabs 19 and 23 add the "discovery" tab parameter to the request.
                        if (tab == 19 ||
                                tab == 23) {
                            param.addParam("tab=", "discovery");
                        }
                    }
                    // A first-page request cancels any pending feed-load timeout statistic.
                    if (param.isFirstPage()) {
                        FeedLoadStats statFeed = FeedLoadStats.Holder.getInstance();
                        if (statFeed.timeoutTask != null) {
                            ThreadManager.removeRunnable(statFeed.timeoutTask);
                        }
                    }
                    // The "wemedia" category applies to only one first-page request of channel 100
                    // after the flag is set, because the flag and the update dot are cleared right
                    // after.
                    if (param.channelId == 100L
                            && param.isFirstPage()) {
                        param.category = wemediaController.wemediaFeed ?
                                "wemedia" :
                                null;
                        WeMediaController wemedia = wemediaController;
                        wemedia.wemediaFeed = false;
                        wemedia.setUpdateDot(false);
                    }
                    PlayDurationStats durationStats = PlayDurationStats.getInstance();
                    // Play-duration tracking starts with the first feed request that finds no
                    // session open.
                    if (durationStats.session == null) {
                        durationStats.start();
                    }
                    FeedDataManager.getInstance().requestFeed(param,
                            this);
                    return true;
                }
                break;
            case 25:
                refreshChannelViews();
                return true;
            case 0x1E:
                if (request != null) {
                    long parentId = (Long) request.get(ParamKeys.CHANNEL_ID);
                    // Scrolls the channel window to the channel with source -1.
                    channelController.scrollToChannel(parentId, -1);
                    return true;
                }
                break;
            case 35:
                mWindowManager.exit();
                return true;
            case 0x25:
                if (request != null) {
                    // A we-media channel scrolls the home tabs; a channel already open in the
                    // single-channel pane is reloaded; any other channel scrolls the channel
                    // window with source 4.
                    long channelId = (Long) request.get(ParamKeys.CHANNEL_ID);
                    boolean isWemedia = (Boolean) request.get(ParamKeys.IS_WEMEDIA, Boolean.valueOf(false));
                    if (isWemedia) {
                        homeController.scrollToItem(channelId, true, false, 4);
                        return true;
                    }
                    SingleChannelUiManager pane = feedController.channelManager;
                    long currentChannelId = pane.currentChannel != null ?
                            pane.currentChannel.getChannelId() : -1L;
                    if (currentChannelId == channelId) {
                        SingleChannelUiManager pane1 = feedController.channelManager;
                        if (pane1.currentChannel != null &&
                                channelId ==
                                        pane1.currentChannel.getChannelId()) {
                            pane1.currentChannel.reloadChannel();
                        }
                        return true;
                    } else {
                        channelController.scrollToChannel(channelId, 4);
                        return true;
                    }
                }
                break;
            case 0xcb: {
                if (response != null) {
                    // Reports the last tab whose right edge lies at or left of the add button's
                    // left edge, or -1 without a channel window.
                    int key = ParamKeys.SELECTED_INDEX;
                    int selected;
                    if (channelController.channelView != null) {
                        ChannelWindow channelWindow = channelController.channelView;
                        List tabBounds = channelWindow.contentHolder.getChannelBar().getChildRects();
                        ChannelBar tabLayout = channelWindow.contentHolder.getChannelBar();
                        int[] location = new int[2];
                        tabLayout.addButton.getLocationInWindow(location);
                        int left = location[0];
                        int top = location[1];
                        int right = location[0] + tabLayout.addButton.getWidth();
                        int bottom = tabLayout.addButton.getHeight() + location[1];
                        Rect rect = new Rect(left, top, right, bottom);
                        selected = 0;
                        int size = tabBounds.size();
                        // The loop stops at the first tab that reaches past the button. With right
                        // edges 100, 200, 300 and the button at 250, index 0 and 1 pass and 300
                        // stops it, giving 1; if the first tab already passes, selected stays 0.
                        for (int i = 0; i < size && ((Rect) tabBounds.get(i)).right <= rect.left; i++) {
                            selected = i;
                        }
                    } else {
                        selected = -1;
                    }
                    response.put(key, selected);
                    return true;
                }
                break;
            }
            case 0xcc:
                if (request != null) {
                    // the list that ChannelAddCallback puts (EventKeys.CHANNEL_LIST)
                    List<ChannelInfo> items = (List<ChannelInfo>)
                            request.get(ParamKeys.CHANNEL_LIST);
                    applyChannels(items);
                    return true;
                }
                break;
            case 0xcd: {
                // The request must not be null, since the tab index is read without a check.
                int channelId = (Integer) request.get(ParamKeys.TAB_INDEX);
                channelController.scrollToChannel(channelId, -1);
                return true;
            }
            case 0xce:
                if (response != null) {
                    int key = ParamKeys.IS_EDITING;
                    // False without a channel window or model; otherwise the model's edit mode.
                    boolean value = channelController.channelView == null ? false
                            : channelController.channelView.channelModel != null && channelController.channelView.channelModel.editMode;
                    response.put(key, value);
                    return true;
                }
                break;
            case 0xe2: {
                if (request != null) {
                    // Sends the wrapped message synchronously to this controller; a non-Integer id
                    // sends nothing but still counts as handled.
                    Object objID = request.get(ParamKeys.MESSAGE_ID);
                    if (objID instanceof Integer) {
                        Message message = Message.obtain();
                        message.what = ((Integer) objID).intValue();
                        message.obj = request.get(ParamKeys.MESSAGE_OBJ);
                        sendMessageSync(message);
                    }
                    return true;
                }
                break;
            }

            case 0xe5: {
                wemediaController.refreshUpdates();
                return true;
            }
            case 0xe6: {
                // A callback already registered, or null, is not added again; the list keeps weak
                // references, so it does not keep callbacks alive.
                WeMediaController.WeMediaCallback wemediaCallback =
                        (WeMediaController.WeMediaCallback) request.get(ParamKeys.TARGET);
                if (wemediaCallback != null && wemediaController.indexOfCallback(wemediaCallback) < 0) {
                    wemediaController.callbacks.add(
                            new WeakReference<WeMediaController.WeMediaCallback>(wemediaCallback));
                }
                return true;
            }
            case 0xe7: {
                WeMediaController wemedia = wemediaController;
                WeMediaQuery query = (WeMediaQuery) request.get(ParamKeys.WEMEDIA_QUERY);
                WeMediaQueryCallback callback = new WeMediaQueryCallback(wemedia, query);
                // The query's uid, cursor and count become the we-media API call; the request must
                // hold a query.
                WeMediaApi.query(query.uid, query.cursor, query.count, RequestOptions.defaults(), callback);
                return true;
            }
            case 0xe8: {
                // A missing source gives -1. The update dot is always cleared, and only source 0
                // reschedules message 3; a CMS value of 30 minutes gives 30 × 60 × 1000 = 1800000
                // ms.
                int rc = ((Integer) CommandParams.getOrDefault(request,
                        ParamKeys.SOURCE, -1));
                wemediaController.setUpdateDot(false);
                if (rc == 0) {
                    long delayTime = CmsConfig.
                            getInt("info_flow_channel_wemedia_check_update_time")
                            * 60L * 1000L;
                    wemediaController.mainHandler.removeMessages(3);
                    wemediaController.
                            mainHandler.sendEmptyMessageDelayed(3, delayTime);
                }
                return true;
            }
            case 0xeb: {
                // The channel defaults to 10008; without a node, nothing loads and the case still
                // counts as handled.
                long channelId = (Long)
                        CommandParams.getOrDefault(request,
                                ParamKeys.CHANNEL_ID, 10008L);
                TopicNode wewatchNode = (TopicNode)
                        CommandParams.getOrDefault(request, ParamKeys.NODE, null);
                if (wewatchNode != null) {
                    FeedDataManager.getInstance().loadNode(channelId,
                            wewatchNode.getName(), true, wewatchNode,
                            new NodeLoadCallback(this));
                    return true;
                }
            }
            break;
            case 0x101:
                // Closes the video page and reports play state 2 to the player manager.
                mMessageDispatcher.postEmpty(MessageIds.CLOSE_VIDEO_PAGE, 0L);
                VideoPlayManager.getInstance().notifyPlayState(2);
                return true;
            case 0x10a:
                AccountPages.open(AppContext.mContext);
                return true;
            case 0x127:
                if (request != null) {
                    // In a ChannelPage the pane scrolls with duration first and distance second;
                    // the home feed view takes distance first.
                    int dist = (Integer) request.get(ParamKeys.SCROLL_DISTANCE);
                    int during = (Integer) request.get(ParamKeys.SCROLL_DURATION);
                    if (mWindowManager.getCurrentWindow() instanceof ChannelPage) {
                        if (feedController.channelManager != null) {
                            feedController.channelManager.scrollBy(during, dist);
                        }
                    } else {
                        if (homeController.channelWidget != null) {
                            View channelView = homeController.channelWidget.getCurrentTabView();
                            if (channelView instanceof ChannelFeedView) {
                                ChannelFeedView viewPager = (ChannelFeedView) channelView;
                                viewPager.smoothScrollBy(dist, during);
                            }
                        }
                    }

                    return true;
                }
                break;
            case 0x12F: {
                // Builds player data from an Article card; any other item only breaks out and
                // counts as handled.
                ContentItem wewatchNode = (ContentItem)
                            request.get(ParamKeys.ITEM);
                if (wewatchNode instanceof Article) {
                    Article v = (Article) wewatchNode;
                    VideoDetailData playerData = new VideoDetailData();

                    playerData.layout = (ParsedLayout) request.get(ParamKeys.INDEX);
                    playerData.title = v.getContent().title;
                    playerData.poster = v.getMedia().getPosterUrl();
                    playerData.thumbUrl = Article.pickThumbnail(v.getMedia()).url;
                    // External media use the source URL and type 7; others use the article URL and
                    // type 1.
                    playerData.url = v.getMedia().isExternal ?
                            v.getMedia().sourceUrl : v.getUrl();
                    playerData.videoUrl = v.getMedia().getPlayUrl();
                    playerData.duration = v.getMedia().duration;
                    playerData.type = v.getMedia().isExternal ?
                            7 : 1;
                    playerData.id = v.getId();
                    // FLAG true means no controls; the request must hold a Boolean there.
                    playerData.withControls = !(Boolean) request.get(ParamKeys.FLAG);
                    request.put(ParamKeys.PLAYER_DATA, playerData);
                    // The request carries the player data in PLAYER_DATA and is sent synchronously
                    // to OPEN_PLAYER.
                    mMessageDispatcher.sendMessageSync(MessageIds.OPEN_PLAYER, request);
                    return true;
                }
            }
            break;
            case 0x149:
                return true;
            case 0x14a: {
                // Posts SHOW_HOME_DOT with the tab index in arg1 and the boxed flag in obj.
                int index = (Integer) request.get(ParamKeys.INDEX);
                boolean show = (Boolean) request.get(ParamKeys.FLAG);
                Message showMessage = Message.obtain();
                showMessage.what = MessageIds.SHOW_HOME_DOT;
                showMessage.arg1 = index;
                showMessage.obj = show;
                mMessageDispatcher.postMessage(showMessage, 0L);
                return true;
            }
            case 0x14b: {
                mMessageDispatcher.postEmpty(MessageIds.HOME_ACTION, 0L);
                return true;
            }
            case 0x156: {
                return true;
            }
            case 0x168:
                if (response != null) {
                    // Replies with the current window, which may be null.
                    response.put(ParamKeys.TARGET,
                            mWindowManager.getCurrentWindow());
                    return true;
                }
                break;
            case 0x16a:
                if (request != null) {
                    // Like 0xe2 but posted asynchronously, and an Integer INDEX is copied into
                    // arg1.
                    Object objID = request.get(ParamKeys.MESSAGE_ID);
                    if (objID instanceof Integer) {
                        Message message = Message.obtain();
                        message.what = ((Integer) objID).intValue();
                        message.obj = request.get(ParamKeys.MESSAGE_OBJ);
                        Object data = request.get(ParamKeys.INDEX);
                        if (data != null && data instanceof Integer) {
                            message.arg1 = (Integer) data;
                        }
                        sendMessage(message);
                    }
                    return true;
                }
                break;
            case 0x171: {
                String name = (String) request.get(ParamKeys.NAME);
                String url = (String) request.get(ParamKeys.URL, "");
                long currentId = (Long)
                        request.get(ParamKeys.CHANNEL_ID, Long.valueOf(-1L));
                String wemediaName = (String) request.get(ParamKeys.WEMEDIA_NAME, "");
                // A non-empty URL opens as a web page, not feed flow, with the name passed to
                // openUrl's uid argument; otherwise the feed opens by name with type 22.
                if (!StringUtils.isEmpty(url)) {
                    openUrl(url, null, -1, name, false);
                } else {
                    openFeedByName(name, 22);
                }
                return true;
            }
            case 0x17c: {
                String tag = (String) request.get(ParamKeys.SUBSCRIBE_TAG);
                boolean subscribe = (Boolean) request.get(ParamKeys.IS_SUBSCRIBE);
                FollowManager.FollowCallback callback = (FollowManager.FollowCallback)
                        request.get(ParamKeys.SUBSCRIBE_CALLBACK);
                // The tag and subscribe flag travel in the message's Bundle, the callback in obj.
                Bundle data = new Bundle();
                data.putString("tag", tag);
                data.putBoolean("is_subscribe", subscribe);
                Message message = Message.obtain();
                message.what = MessageIds.SUBSCRIBE_TAG;
                message.obj = callback;
                message.setData(data);
                sendMessage(message);
                return true;
            }
            case 0x17d: {
                Bundle shareData = (Bundle) request.get(ParamKeys.SHARE_DATA);
                // Shares the Bundle and reports play state 2.
                share(shareData);
                VideoPlayManager.getInstance().notifyPlayState(2);
                return true;
            }
            case 0x180: {
                // Opens channel 315 by posting OPEN_CHANNEL, which handleMessage routes back into
                // openChannel.
                ShareData shareData = new ShareData();
                shareData.channelId = 315L;
                Message shareMessage = Message.obtain();
                shareMessage.what = MessageIds.OPEN_CHANNEL;
                shareMessage.obj = shareData;
                mMessageDispatcher.postMessage(shareMessage, 0L);
                return true;
            }
            case 0x184: {
                long channelId = (Long) request.get(ParamKeys.CHANNEL_ID);
                // For channel 315, a stored count at or below zero asks for the guide; when not
                // muted the guide view is built synchronously and returned in RESULT. Other
                // channels leave the request unchanged.
                if (channelId == 315L) {
                    FollowManager mgr = FollowManager.Singleton.INSTANCE;
                    int times = SettingsStore.getInt("", 0);
                    boolean notMute = !(Boolean)
                            request.get(ParamKeys.IS_MUTED);
                    // 显示新手指引
                    if (times <= 0) {
                        request.put(ParamKeys.SHOW_GUIDE, true);
                        if (notMute) {
                            Message message = Message.obtain();
                            message.what = MessageIds.CREATE_GUIDE_VIEW;
                            message.arg1 = (Integer) request.get(ParamKeys.GUIDE_ARG);
                            Object deco = sendMessageSync(message);
                            request.put(ParamKeys.RESULT, deco);
                            return true;
                        }
                    } else {
                        request.put(ParamKeys.SHOW_GUIDE, false);
                    }
                }
                return true;
            }
            case 0x1b8: {
                mMessageDispatcher.postEmpty(MessageIds.MAIN_ACTION, 0L);
            }
            return true;
            case 0xc9:
                // the home bar's add button: the channel editor belongs to the channel window's controller,
                // whose window (built here on first use) holds the channel list that the editor shows;
                // the editor marks the tab that the home shows
                mMessageDispatcher.sendMessageSync(MessageIds.GET_CHANNEL_WINDOW);
                EventMessage shown = EventMessage.obtain();
                // The home widget must already exist, since its current tab is read without a
                // check.
                shown.put(EventKeys.TAB_INDEX, homeController.channelWidget.getCurrentTab());
                // The channel controller's answer to event 0xc9 becomes this command's result.
                return channelController.handleEvent(what, shown, null);
            default:
                return false;
        }
        // Reached by every case that breaks, so those cases report handled.
        return true;
    }

    /**
     * The string and type are turned into channel share data and opened through the single-channel
     * handler.
     */
    private void openFeedByName(String url, int type) {
        ShareData req = DrawableUtils.createChannelItem(url,
                type);
        feedController.addChannel(req);
    }

    /**
     * Shares through an asynchronous SHARE message with the Bundle as obj.
     */
    private void share(Bundle data) {
        Message message = Message.obtain();
        message.what = MessageIds.SHARE;
        message.obj = data;
        sendMessage(message);
    }

    private void openChannel(ShareData shareData) {
        // Resetting the window stack happens before any routing.
        if (shareData.resetWindows) {
            mWindowManager.resetWindowStack(true);
        }
        // Home channels, "multiple" display, channel 200 and channels with sub-channels go to the
        // home screen: the stack is reset unless the main frame is showing, and SWITCH_TO_HOME is
        // posted.
        if (ChannelManager.getInstance().isHomeChannel(shareData.channelId)
                || StringUtils.equals(shareData.displayMode, "multiple")
                || shareData.channelId == 200L
                || shareData.subChannelCount > 0) {
            if (!(mWindowManager.getCurrentWindow() instanceof MainFrame)) {
                mWindowManager.resetWindowStack(false);
            }
            mMessageDispatcher.postEmpty(MessageIds.SWITCH_TO_HOME, 0L);
            if (ChannelManager.getInstance().isVideoTabChannel(shareData.channelId)) {
                long parentId = shareData.channelId;
                if (homeController.channelWidget != null) {
                    homeController.scrollToItem(parentId, false, false, -1);
                    ChannelView widget =
                            homeController.channelWidget;
                    ChannelFeedView viewPager = (ChannelFeedView)
                            widget.getCurrentTabView();
                    // Video-tab channels scroll the home tabs and select the channel in the
                    // current tab's header panel; the current tab view must be a ChannelFeedView.
                    viewPager.headerView.videoPanel.selectChannel(parentId);
                }
            } else {
                // Other home-routed channels open in the single-channel pane with no title, no
                // back button and source 23.
                shareData.title = "";
                shareData.showTitle = false;
                shareData.showBack = false;
                shareData.source = 23;
                feedController.addChannel(shareData);
            }
        } else if (shareData.channelId != -1L) {
            // Any other channel with an id opens with ChannelManager's name, or the given title
            // when the name is empty; id -1 opens nothing.
            String name = ChannelManager.getInstance().getChannelName(shareData.channelId);
            shareData.title = StringUtils.isNotEmpty(name) ? name : shareData.title;
            feedController.addChannel(shareData);
        }
    }

    /**
     * Positions -1, 0 and 2 are kept; any other becomes -1 and asks the dispatcher for the focused
     * tab. Tab 0 gives the home channel, -1 the channel window's channel, and 2 gives -1. With 5
     * passed and focus on tab 0, the home channel id is returned.
     */
    private long getChannelIdForTab(int position) {
        long parentId = -1;
        if (position != -1) {
            switch (position) {
                case -1:
                case 0:
                case 2:
                    break;
                default:
                    position = -1;
                    break;
            }
        }
        // 获取焦点tab
        if (position < 0) {
            position = (Integer) mMessageDispatcher.querySync(MessageIds.GET_FOCUSED_TAB);
        }
        if (position == 0) {
            parentId = homeController.getCurrentChannelId();
        } else if (position == -1) {
            ChannelUiController channel = channelController;
            parentId = channel.channelView != null ? channel.channelView.getCurrentChannelId() : -1L;
        }

        return parentId;
    }
}
