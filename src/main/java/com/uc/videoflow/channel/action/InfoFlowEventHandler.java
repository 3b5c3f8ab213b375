/*
 * Routes numbered UI events from the video feed's channel pages to their effects: opening URLs or
 * channels, dismissing items, playing videos, sharing, liking, downloading and opening author
 * pages. Events come in through onEvent, or through handleCommand, which copies command parameters
 * into pooled EventMessages first. onEvent handles the item-click ids itself and passes every
 * other id to reactToDirectEvent. Results leave by three routes: events to the listener given at
 * construction (URL opens go out as event 6), Messages posted through the FrameworkDispatcher, and
 * calls on singletons such as VideoPlayManager and VideoFlowStat. A main-looper UiHandler holds
 * the delayed work, which includes the 500 ms click guard and the shared refresh runnable.
 */
package com.uc.videoflow.channel.action;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.base.system.SystemPaths;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.common.param.ParamService;
import com.uc.common.param.ParamState;
import com.uc.a.a.a.cache.PageCache;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.feed.sdk.core.constant.FeedConstants;
import com.uc.feed.sdk.core.controller.FeedController;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.feed.sdk.core.model.article.ChannelLinkItem;
import com.uc.feed.sdk.core.model.article.ConstellationItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.model.article.DismissibleItem;
import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.feed.sdk.core.model.article.LinkItem;
import com.uc.feed.sdk.core.model.article.LiveItem;
import com.uc.feed.sdk.core.model.article.TopicItem;
import com.uc.feed.sdk.core.model.article.VideoLinkItem;
import com.uc.feed.sdk.core.model.article.WebContentItem;
import com.uc.feed.sdk.core.model.article.tab.TabModelItem;
import com.uc.infoflow.sdk.core.model.media.VideoInfo;
import com.uc.feed.sdk.core.model.bean.detail.ArticleDetail;
import com.uc.feed.data.ExtraMap;
import com.uc.framework.BasePanel;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowController;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.core.FrameworkDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.command.CommandParams;
import com.uc.videoflow.base.download.DownloadStatus;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.media.MediaViewHost;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.share.ShareItemProvider;
import com.uc.videoflow.business.share.ShareManager;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.share.model.ShareTarget;
import com.uc.videoflow.channel.action.dislike.PopupParams;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.ShareDialog;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;
import com.uc.videoflow.channel.widget.constellation.ConstellationDialog;
import com.uc.videoflow.channel.widget.item.ChannelItem;
import com.uc.videoflow.webcontent.webwindow.ContentInfo;
import com.uc.videoflow.webcontent.webwindow.InfoFlowUtils;
import com.uc.videoflow.webcontent.webwindow.ShareMenuView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements EventListener, so views can deliver events to it directly. Ids it does not handle
 * make onEvent return false, which lets a caller pass the event on elsewhere.
 */
public final class InfoFlowEventHandler implements EventListener {
    final Context mContext;
    /**
     * Every Message built here is sent through this dispatcher. All of them go with zero delay,
     * either through sendMessageDelayed(message, 0L) or through sendMessage.
     */
    final FrameworkDispatcher mMessageDispatcher;
    /**
     * Used only to find, create and show panel 204, the share menu built for event 105.
     */
    final WindowController mWindowManager;
    /**
     * The outward listener. URL opens are sent to it as event 6 and channel links as event 37;
     * events 25, 231 and 303 are also forwarded to it, and PopupParams receives the same instance.
     */
    final EventListener mEventListener;
    /**
     * Taken from the FROM_DETAIL key of the last click event handled and copied into the event 37
     * sent for a ChannelLinkItem. It defaults to false when the key is absent.
     */
    private boolean mFromDetail;
    // Guards against handling several item clicks in a row.
    boolean mRefreshPosted = false;
    PopupParams mPresenter;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread, whichever
     * thread posted it.
     */
    private UiHandler mHandler;
    /**
     * Shared refresh runnable. It runs directly after some actions (events 127 and 137, and the
     * immediate dismiss path) and is posted with a 500 ms debounce after card clicks.
     */
    Runnable mRefreshTask;

    public InfoFlowEventHandler(Context context, FrameworkDispatcher dispatcher, WindowController windowManager, EventListener eventListener) {
        // The handler is created first because the constructor's other members do not depend on
        // it, and the refresh task only needs this instance.
        this.mHandler = new UiHandler("InfoFlowProxy", Looper.getMainLooper());
        this.mRefreshTask = new ScheduledCallbackRunnable(this);
        this.mContext = context;
        this.mMessageDispatcher = dispatcher;
        this.mWindowManager = windowManager;
        this.mEventListener = eventListener;
        // PopupParams is given the same context and outward listener, so anything it fires reaches
        // the same listener as this class's own events.
        this.mPresenter = new PopupParams(context, this.mEventListener);
    }

    /** A command of the controller, handled as the event of the same id; answers go back into response. */
    public final boolean handleCommand(int what, CommandParams request, CommandParams response) {
        // A null request leaves args null. In that case reactToDirectEvent returns false for any
        // id that onEvent does not handle itself.
        EventMessage args = null;
        if (request != null) {
            args = EventMessage.obtain();
            request.copyTo(args);
        }
        // A result message is created only when the caller supplied a response to fill. Otherwise
        // handlers that write answers, such as event 118, find null and skip writing.
        EventMessage result = response != null ? EventMessage.obtain() : null;
        boolean handled = onEvent(what, args, result);
        if (result != null) {
            // The response is filled from the result before the result is recycled, because a
            // recycled pooled message must not be read again.
            response.fill(result);
            result.recycle();
        }
        if (args != null) {
            args.recycle();
        }
        return handled;
    }

    @Override
    public final boolean onEvent(int id, EventMessage actionArgWrapper, EventMessage actionArgWrapper1) {
        // Starts true and is cleared only in the default branch. So ids 22, 101 and 132 always
        // report handled, even when the guard or null args meant nothing was done.
        boolean reactToDirectEvent = true;
        switch (id) {
            case 22:
            case 101:
            case 132:
                // While mRefreshPosted stays set, later events with these three ids are swallowed
                // with no action. A ChannelResetRunnable is posted 500 ms after the first one so
                // the guarded path is left as that runnable leaves it.
                if (actionArgWrapper != null && !this.mRefreshPosted) {
                    this.mRefreshPosted = true;
                    this.mHandler.postDelayed(new ChannelResetRunnable(this), 500L);
                    // a card's tap (BaseCardView.openDetail, CardClickListener) names its view CARD_VIEW
                    View view = (View) actionArgWrapper.get(EventKeys.SOURCE_VIEW, actionArgWrapper.get(EventKeys.CARD_VIEW));
                    this.mFromDetail = actionArgWrapper.get(EventKeys.FROM_DETAIL, false);
                    // ChannelItem.from unpacks the article, channel id, position, title and URL
                    // that the click event carries.
                    ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                    if (traceInfoWrapper.article != null) {
                        // Recording the clicked article as FeedController's current article
                        // happens before any branch opens it, so screens opened by the branches
                        // can read it.
                        FeedController.getInstance().currentArticle = traceInfoWrapper.article;
                        // The instanceof chain takes the first type that matches. A class passing
                        // two of these tests goes to the earlier branch, so moving branches
                        // changes which handler runs.
                        if (traceInfoWrapper.article instanceof ContentItem) {
                            openItem(traceInfoWrapper.channelId, (ContentItem) traceInfoWrapper.article, traceInfoWrapper.position, false);
                        } else if (traceInfoWrapper.article instanceof LiveItem) {
                            LiveItem liveItem = (LiveItem) traceInfoWrapper.article;
                            int itemPosition = traceInfoWrapper.position;
                            // Live items open only when their info marks them clickable and their
                            // URL is non-empty. Otherwise the click is still reported and marked
                            // read below.
                            if (liveItem != null && liveItem.getInfo().clickable && StringUtils.isNotEmpty(liveItem.getUrl())) {
                                openUrl(liveItem.getUrl(), liveItem, itemPosition);
                            }
                        } else if (traceInfoWrapper.article instanceof TopicItem) {
                            TopicItem topicItem = (TopicItem) traceInfoWrapper.article;
                            int itemPosition = traceInfoWrapper.position;
                            if (topicItem != null && StringUtils.isNotEmpty(topicItem.getUrl())) {
                                openUrl(topicItem.getUrl(), topicItem, itemPosition);
                            }
                        } else if (traceInfoWrapper.article instanceof DismissibleItem) {
                            // A DismissibleItem is removed rather than opened. The view found
                            // above drives the dismiss animation, or is null, which takes the
                            // immediate path.
                            dismissItem(traceInfoWrapper.channelId, view);
                        } else if (traceInfoWrapper.article instanceof ChannelLinkItem) {
                            long channelId = traceInfoWrapper.channelId;
                            // A ChannelLinkItem becomes event 37 to the outward listener with its
                            // channel id and the from-detail flag. The pooled message is recycled
                            // as soon as the listener returns.
                            EventMessage eventMessage = EventMessage.obtain();
                            eventMessage.put(EventKeys.CHANNEL_ID, channelId);
                            eventMessage.put(EventKeys.FROM_DETAIL, this.mFromDetail);
                            this.mEventListener.onEvent(37, eventMessage, null);
                            eventMessage.recycle();
                        } else if (traceInfoWrapper.article instanceof WebContentItem) {
                            WebContentItem webContentItem = (WebContentItem) traceInfoWrapper.article;
                            int itemPosition = traceInfoWrapper.position;
                            if (webContentItem != null && StringUtils.isNotEmpty(webContentItem.getUrl())) {
                                // Unlike the other branches, a web content item passes its own
                                // title through to the open-URL event.
                                dispatchOpenUrl(webContentItem.getUrl(), webContentItem, itemPosition, webContentItem.getInfo().title, true);
                            }
                        } else if (traceInfoWrapper.article instanceof TabModelItem) {
                            TabModelItem tabModelItem = (TabModelItem) traceInfoWrapper.article;
                            int itemPosition = traceInfoWrapper.position;
                            if (tabModelItem != null && StringUtils.isNotEmpty(tabModelItem.url)) {
                                openUrl(tabModelItem.url, tabModelItem, itemPosition);
                            }
                        } else if (traceInfoWrapper.article instanceof ConstellationItem) {
                            ConstellationItem constellationItem = (ConstellationItem) traceInfoWrapper.article;
                            // The constellation item is told about the click before its link
                            // opens. The URL is not checked for emptiness and no track info is
                            // passed.
                            constellationItem.onClick();
                            openUrl(constellationItem.getLinkUrl(), null, traceInfoWrapper.position);
                        } else if (traceInfoWrapper.article instanceof VideoLinkItem) {
                            VideoLinkItem videoLinkItem = (VideoLinkItem) traceInfoWrapper.article;
                            int itemPosition = traceInfoWrapper.position;
                            if (videoLinkItem != null && videoLinkItem.getInfo().clickable && StringUtils.isNotEmpty(videoLinkItem.getUrl())) {
                                openUrl(videoLinkItem.getUrl(), videoLinkItem, itemPosition);
                            }
                        } else if (traceInfoWrapper.article instanceof LinkItem) {
                            // A plain LinkItem opens the URL carried in the event args, not one
                            // read from the item.
                            openUrl((String) actionArgWrapper.get(EventKeys.URL), null, traceInfoWrapper.position);
                        }
                        // Reporting, clearing the channel's tips and marking read run after
                        // whichever branch matched, and also when no branch matched any type.
                        VideoFlowStat.getInstance().reportArticleOnce(traceInfoWrapper.article, traceInfoWrapper.position);
                        ChannelTipsStore.removeTips("", Long.valueOf(traceInfoWrapper.channelId));
                        if (traceInfoWrapper.article instanceof CardItem) {
                            ((CardItem) traceInfoWrapper.article).markAsRead();
                            // Apps-exchange cards are marked read on the card object but are kept
                            // out of MessageDispatcher's read list.
                            if (!DrawableUtils.isAppsExchangeCard(traceInfoWrapper.article)) {
                                MessageDispatcher.getInstance().markRead(traceInfoWrapper.article.getId());
                            }
                            // Removing before posting debounces the refresh. For example, cards
                            // clicked at 0 ms and 300 ms produce a single run at 800 ms, not two
                            // runs.
                            this.mHandler.removeCallbacks(this.mRefreshTask);
                            this.mHandler.postDelayed(this.mRefreshTask, 500L);
                        }
                    }
                }
                break;
            default:
                reactToDirectEvent = false;
                break;
        }
        // Only ids outside the three click ids reach reactToDirectEvent, so its result becomes
        // onEvent's answer for them.
        return reactToDirectEvent ? true : reactToDirectEvent(id, actionArgWrapper, actionArgWrapper1);
    }

    private boolean reactToDirectEvent(int id, EventMessage actionArgWrapper, EventMessage actionArgWrapper1) {
        // Null args mean not handled for every id here, including ids such as 104 and 108 whose
        // work does not read the args.
        if (actionArgWrapper == null) {
            return false;
        }
        boolean reactToDirectEvent = false;
        switch (id) {
            case 100:
            case 102:
                reactToDirectEvent = true;
                // Ids 100, 102, 106, 135 and 237 all take the same path: open the item's URL and
                // report the item once.
                openItemUrl(actionArgWrapper);
                break;
            case 103:
                reactToDirectEvent = true;
                // The player state is refreshed from the current parameter state before the click
                // is passed on, so the video manager sees current settings.
                PlayerState.getInstance().update(ParamState.current());
                VideoPlayManager.getInstance();
                VideoPlayManager.onVideoClicked(actionArgWrapper);
                break;
            case 104:
                reactToDirectEvent = true;
                VideoPlayManager.getInstance().notifyPlayState(1);
                break;
            case 105: {
                reactToDirectEvent = true;
                VideoPlayManager.getInstance().sendPrevious();
                String menuSource = (String) actionArgWrapper.get(EventKeys.MENU_SOURCE);
                ChannelItem channelItem = ChannelItem.from(actionArgWrapper);
                // The share menu is built only when the item has both a title and a URL. Otherwise
                // the previous-item call above is the only effect.
                if (!(StringUtils.isEmpty(channelItem.title) || StringUtils.isEmpty(channelItem.url))) {
                    Rect rect = (Rect) actionArgWrapper.get(EventKeys.ANCHOR_RECT);
                    View actionSrcView = (View) actionArgWrapper.get(EventKeys.SOURCE_VIEW);
                    // MENU_POSITION must be present as an Integer, because it is unboxed directly.
                    int menuPosition = (Integer) actionArgWrapper.get(EventKeys.MENU_POSITION);
                    // The panel is looked up first and created only when missing, so repeated
                    // menus reuse one instance; reset clears what the last use left behind.
                    BasePanel panel = this.mWindowManager.findPanel(204);
                    if (panel == null) {
                        panel = this.mWindowManager.createPanel(204);
                    }
                    if (panel != null && (panel instanceof ShareMenuView)) {
                        ShareMenuView shareMenuView = (ShareMenuView) panel;
                        shareMenuView.reset();
                        shareMenuView.setShareClickListener(new ShareClickListener(this, menuSource, channelItem, rect, actionSrcView, menuPosition));
                        ArrayList shareItems = InfoFlowUtils.getShareItems();
                        String articleId = channelItem.article.getId();
                        // The article must be a ContentItem here; its wemedia flag feeds the
                        // download rule below.
                        boolean isWemedia = ((ContentItem) channelItem.article).getDetail().isWemedia;
                        ArrayList<ContentInfo> arrayList = new ArrayList<>();
                        ContentInfo contentInfo = new ContentInfo();
                        contentInfo.title = "favo";
                        // The favourite icon shows the selected state only for a non-empty id
                        // already in Favorites. Any other item gets the plain icon.
                        if (StringUtils.isNotEmpty(articleId) && Favorites.isFavorite(articleId)) {
                            contentInfo.iconName = "infoflow_menu_collect_select.png";
                        } else {
                            contentInfo.iconName = "infoflow_menu_collect.png";
                        }
                        arrayList.add(contentInfo);
                        // Download is enabled when card_download is "1" for every item, or "2" for
                        // wemedia items only. Any other value adds a disabled entry, so the menu
                        // always lists three extra entries.
                        if ("1".equals(ParamService.getInstance().get("card_download")) || (isWemedia && "2".equals(ParamService.getInstance().get("card_download")))) {
                            ContentInfo downloadInfo = new ContentInfo();
                            downloadInfo.title = "download";
                            downloadInfo.iconName = "video_offline.png";
                            arrayList.add(downloadInfo);
                        } else {
                            ContentInfo disabledDownloadInfo = new ContentInfo();
                            disabledDownloadInfo.title = "download";
                            disabledDownloadInfo.enabled = false;
                            disabledDownloadInfo.iconName = "video_offline_disable.png";
                            arrayList.add(disabledDownloadInfo);
                        }
                        ContentInfo dislikeInfo = new ContentInfo();
                        dislikeInfo.title = "dislike";
                        dislikeInfo.iconName = "video_dislike.png";
                        arrayList.add(dislikeInfo);
                        shareMenuView.setItems(shareItems, arrayList);
                        this.mWindowManager.showPanel(204);
                        // The mask colour is set after showPanel, once the panel is on screen.
                        shareMenuView.setMaskColor(ThemeManager.getInstance().theme.getColor("default_50_black"));
                    }
                }
                break;
            }
            case 106:
                reactToDirectEvent = true;
                openItemUrl(actionArgWrapper);
                break;
            case 107: {
                reactToDirectEvent = true;
                String imageUrl = (String) actionArgWrapper.get(EventKeys.URL);
                FeedController.getInstance();
                // The URL in the event is requested through FeedController's static sendRequest.
                // Nothing is done with the response here.
                FeedController.sendRequest(imageUrl);
                break;
            }
            case 108:
                reactToDirectEvent = true;
                VideoPlayManager.getInstance().sendPrevious();
                break;
            case 109:
                reactToDirectEvent = true;
                VideoPlayManager.getInstance().sendNext();
                break;
            case 110: {
                reactToDirectEvent = true;
                // Marks the item read both on the object and in MessageDispatcher before opening,
                // then tells the outward listener with event 25.
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    itemData.markAsRead();
                    MessageDispatcher.getInstance().markRead(itemData.getId());
                    openUrl(itemData.getUrl(), itemData, traceInfoWrapper.position);
                    this.mEventListener.onEvent(25, null, null);
                    VideoFlowStat.getInstance().reportArticle(itemData, traceInfoWrapper.position);
                }
                break;
            }
            case 111: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    // Channel-style items open as a channel with isPreChannel false and are
                    // reported with tag "8". The early break skips the URL open and the plain
                    // report that follow.
                    if (itemData.getStyle() == FeedConstants.STYLE_CHANNEL) {
                        sendChannelMessage(traceInfoWrapper.channelId, itemData, false);
                        VideoFlowStat.getInstance().reportArticleEx(itemData, traceInfoWrapper.position, true, "8");
                        break;
                    }
                    openUrl(itemData.getUrl(), itemData, traceInfoWrapper.position);
                    VideoFlowStat.getInstance().reportArticle(itemData, traceInfoWrapper.position);
                }
                break;
            }
            case 112: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    FrameworkDispatcher dispatcher = this.mMessageDispatcher;
                    // The share text comes from a resource template whose #link_text# placeholder
                    // is replaced by the article title.
                    String shareText = ThemeUtil.getStringById(R.string.share_optimize_copy_right).replace("#link_text#", itemData.getInfo().title);
                    ShareParams shareParams = ShareParams.create();
                    shareParams.content = shareText;
                    shareParams.mimeType = "text/plain";
                    shareParams.title = itemData.getInfo().title;
                    shareParams.url = itemData.getUrl();
                    shareParams.sourceType = 1;
                    shareParams.invisiblePlatforms = "ShareQRcodeGeneratorReceiver";
                    Message message = Message.obtain();
                    message.what = MessageIds.SHARE;
                    // The share is sent as a plain-text intent in a SHARE message with arg1 3, and
                    // the QR-code receiver is listed as invisible.
                    message.arg1 = 3;
                    message.obj = shareParams.toIntent();
                    dispatcher.sendMessageDelayed(message, 0L);
                    VideoFlowStat.getInstance().reportArticleEx(itemData, traceInfoWrapper.position, false, "1");
                }
                break;
            }
            case 113: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    ExtraMap likeRecord = ExtraMap.create(itemData.getId(), 2);
                    // Optimistic like. For example, counts of 4 likes and 1 dislike become 5 on
                    // the item, and the cached record is written as (1, 5, 1) under page type 2.
                    int likeCount = itemData.getInfo().likeCount + 1;
                    int dislikeCount = itemData.getInfo().dislikeCount;
                    itemData.setLikeCount(likeCount);
                    likeRecord.setPeriods(1, likeCount, dislikeCount);
                    PageCache.getInstance().putPage(2, itemData.getId(), likeRecord);
                    // The server is notified only when the item carries a like URL. The local
                    // count and cache are updated either way.
                    if (StringUtils.isNotEmpty(itemData.getInfo().likeUrl)) {
                        FeedController.getInstance();
                        FeedController.sendRequest(itemData.getInfo().likeUrl);
                    }
                    VideoFlowStat.getInstance().reportArticleEx(itemData, traceInfoWrapper.position, false, "3");
                }
                break;
            }
            case 114: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    ExtraMap dislikeRecord = ExtraMap.create(itemData.getId(), 2);
                    int likeCount = itemData.getInfo().likeCount;
                    // Mirror of the like path. For example, 4 likes and 1 dislike cache the record
                    // (2, 4, 2), with the dislike count written straight into the info.
                    int dislikeCount = itemData.getInfo().dislikeCount + 1;
                    itemData.getInfo().dislikeCount = dislikeCount;
                    dislikeRecord.setPeriods(2, likeCount, dislikeCount);
                    PageCache.getInstance().putPage(2, itemData.getId(), dislikeRecord);
                    if (StringUtils.isNotEmpty(itemData.getInfo().dislikeUrl)) {
                        FeedController.getInstance();
                        FeedController.sendRequest(itemData.getInfo().dislikeUrl);
                    }
                    VideoFlowStat.getInstance().reportArticleEx(itemData, traceInfoWrapper.position, false, "4");
                }
                break;
            }
            case 115:
            case 116: {
                reactToDirectEvent = true;
                // Ids 115 and 116 both open the source URL and differ only in the report tag,
                // "5_1" or "5_2".
                boolean isSecond = id == 116;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    openUrl(itemData.getDetail().sourceUrl, itemData, traceInfoWrapper.position);
                    VideoFlowStat.getInstance().reportArticleEx(itemData, traceInfoWrapper.position, true, isSecond ? "5_2" : "5_1");
                }
                break;
            }
            case 117: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    // Reporting only: the item is logged with tag "6" and nothing is opened.
                    VideoFlowStat.getInstance().reportArticleEx(itemData, traceInfoWrapper.position, false, "6");
                }
                break;
            }
            case 118: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                // the joke video card's keys (humorous VideoClickListener); it reads KEY_UPDATE_PANEL back
                String pageUrl = (String) actionArgWrapper.get(EventKeys.KEY_PLAY_URL);
                MediaViewHost mediaViewHost = (MediaViewHost) actionArgWrapper.get(EventKeys.KEY_MEDIA_HOST);
                // Playback starts only when the media host could be attached as a listener.
                boolean attached = VideoPlayManager.getInstance().attachListener(mediaViewHost);
                if (attached) {
                    VideoPlayManager.getInstance().playVideo(traceInfoWrapper.article, (String) actionArgWrapper.get(EventKeys.KEY_ID), pageUrl, (String) actionArgWrapper.get(EventKeys.KEY_TITLE), false, false, 0, false);
                }
                if (actionArgWrapper1 != null) {
                    // The caller's response gets KEY_UPDATE_PANEL set to true exactly when the
                    // attach failed and nothing was played.
                    actionArgWrapper1.put(EventKeys.KEY_UPDATE_PANEL, !attached);
                }
                if (traceInfoWrapper.article instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) traceInfoWrapper.article;
                    // The "7" report is sent whether or not the attach succeeded, but only for
                    // ContentItem articles.
                    VideoFlowStat.getInstance().reportArticleEx(itemData, traceInfoWrapper.position, false, "7");
                }
                break;
            }
            case 119: {
                reactToDirectEvent = true;
                View actionSrcView1 = (View) actionArgWrapper.get(EventKeys.SOURCE_VIEW);
                // CHANNEL_ID must be present as a Long, because it is unboxed directly. The work
                // is deferred 100 ms on the main thread.
                long channelId = (Long) actionArgWrapper.get(EventKeys.CHANNEL_ID);
                this.mHandler.postDelayed(new ChannelItemRunnable(this, channelId, actionSrcView1), 100L);
                break;
            }
            case 120:
                reactToDirectEvent = true;
                VideoPlayManager.getInstance();
                VideoPlayManager.handleVideoEvent(actionArgWrapper);
                break;
            case 121:
            case 122:
                reactToDirectEvent = true;
                // Ids 121 and 122 share one call, and the flag is true only for 121.
                VideoPlayManager.getInstance().reportPlayStat(id == 121, actionArgWrapper);
                break;
            case 123:
                reactToDirectEvent = true;
                this.mMessageDispatcher.sendMessage(MessageIds.FEED_COMMAND, 1, 0, null);
                break;
            case 124: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper.article instanceof ContentItem) {
                    FeedItem feedItem = traceInfoWrapper.article;
                    if (feedItem instanceof ContentItem) {
                        CardItem cardItem = (ContentItem) feedItem;
                        // An existing download task is found by the card's download URL. Its state
                        // decides the action, so repeated taps cycle it: downloading pauses,
                        // paused resumes, finished opens, failed retries, and any other state does
                        // nothing.
                        DownloadTask downloadTask = InfoFlowDownloader.getInstance().findTask(cardItem.getInfo().downloadUrl);
                        if (downloadTask != null) {
                            switch (DownloadStatus.of(downloadTask.state)) {
                                case DownloadStatus.DOWNLOADING:
                                    InfoFlowDownloader.getInstance();
                                    InfoFlowDownloader.pauseTask(downloadTask.taskId);
                                    break;
                                case DownloadStatus.PAUSED:
                                    InfoFlowDownloader.getInstance();
                                    InfoFlowDownloader.resumeTask(downloadTask.taskId);
                                    break;
                                case DownloadStatus.FINISHED: {
                                    Message message = Message.obtain();
                                    message.obj = downloadTask;
                                    message.what = MessageIds.OPEN_DOWNLOAD_TASK;
                                    this.mMessageDispatcher.sendMessageDelayed(message, 0L);
                                    break;
                                }
                                case DownloadStatus.FAILED:
                                    InfoFlowDownloader.getInstance();
                                    InfoFlowDownloader.retryTask(downloadTask.taskId);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            InfoFlowDownloader.getInstance();
                            String downloadUrl = cardItem.getInfo().downloadUrl;
                            String downloadType = cardItem.getInfo().downloadType;
                            // A new task needs both a download URL and a type. If either is empty
                            // the tap does nothing except the report below.
                            if (!(StringUtils.isEmpty(downloadUrl) || StringUtils.isEmpty(downloadType))) {
                                // The Android APK MIME type becomes a timestamped .apk file name,
                                // for example AppDownload_1234.apk when currentTimeMillis is 1234.
                                if (!StringUtils.isEmpty(downloadType) && downloadType.equals("application/vnd.android.package-archive")) {
                                    downloadType = "AppDownload_" + System.currentTimeMillis() + ".apk";
                                }
                                // A type with no dot is treated as an extension, so "mp4" at 1234
                                // gives AppDownload_1234.mp4. A type that already contains a dot,
                                // including the APK name built above, is used as the file name.
                                String fileName = !downloadType.contains(".")
                                        ? "AppDownload_" + System.currentTimeMillis() + "." + downloadType : downloadType;
                                InfoFlowDownloader.startTask(DownloadTask.Factory.create(downloadUrl, InfoFlowDownloader.DOWNLOAD_PATH, fileName, 5));
                            }
                        }
                    }
                    // Reported with tag "9" whether the tap started, toggled or skipped a
                    // download.
                    VideoFlowStat.getInstance().reportArticleEx((ContentItem) traceInfoWrapper.article, traceInfoWrapper.position, false, "9");
                }
                break;
            }
            case 127: {
                reactToDirectEvent = true;
                FeedItem feedItem = (FeedItem) actionArgWrapper.get(EventKeys.ARTICLE);
                // POSITION must be present as an Integer, because it is unboxed directly.
                int intValue = (Integer) actionArgWrapper.get(EventKeys.POSITION);
                if (feedItem instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) feedItem;
                    itemData.markAsRead();
                    MessageDispatcher.getInstance().markRead(itemData.getId());
                    openUrl(itemData.getUrl(), itemData, intValue);
                    // The refresh runs synchronously here rather than through the 500 ms debounce
                    // used for card clicks.
                    this.mRefreshTask.run();
                }
                break;
            }
            case 128:
                reactToDirectEvent = true;
                playVideoWithCheck(actionArgWrapper);
                break;
            case 133:
                reactToDirectEvent = true;
                actionArgWrapper.get(EventKeys.ARTICLE);
                break;
            case 134: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                // If the item unpacks, the whole args message is forwarded to the outward listener
                // as event 231, and then the article is reported with tag "10".
                if (traceInfoWrapper != null) {
                    this.mEventListener.onEvent(231, actionArgWrapper, null);
                    VideoFlowStat.getInstance().reportArticleEx(traceInfoWrapper.article, traceInfoWrapper.position, false, "10");
                }
                break;
            }
            case 135:
                reactToDirectEvent = true;
                openItemUrl(actionArgWrapper);
                break;
            case 136: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (traceInfoWrapper != null) {
                    // Opens the URL carried by the event rather than one read from the article,
                    // with no track info.
                    openUrl(traceInfoWrapper.url, null, traceInfoWrapper.position);
                    VideoFlowStat.getInstance().reportArticleEx(traceInfoWrapper.article, traceInfoWrapper.position, true, "12");
                }
                break;
            }
            case 137: {
                reactToDirectEvent = true;
                FeedItem feedItem = (FeedItem) actionArgWrapper.get(EventKeys.ARTICLE);
                if (feedItem instanceof ContentItem) {
                    ContentItem itemData = (ContentItem) feedItem;
                    List list = itemData.getDetail().videos;
                    // Decides how a video card plays. With no video list the item opens as a page.
                    // Otherwise the first video decides: playInline, or content type 8 on the
                    // item, means inline playback and anything else opens the page.
                    if (list == null || list.size() <= 0) {
                        playVideoDirect(actionArgWrapper);
                        break;
                    }
                    VideoInfo videoInfo = (VideoInfo) list.get(0);
                    if (videoInfo.playInline || itemData.getInfo().contentType == 8) {
                        playVideoWithCheck(actionArgWrapper);
                        break;
                    }
                    playVideoDirect(actionArgWrapper);
                }
                break;
            }
            case 138:
                reactToDirectEvent = true;
                this.mEventListener.onEvent(303, actionArgWrapper, null);
                VideoFlowStat.getInstance();
                // CHANNEL_ID must be a Long here. The card click is reported with type 1 after
                // forwarding to event 303.
                VideoFlowStat.reportCardClick(1, (Long) actionArgWrapper.get(EventKeys.CHANNEL_ID));
                break;
            case 139:
                reactToDirectEvent = true;
                if (actionArgWrapper != null && (actionArgWrapper.get(EventKeys.ENABLED) instanceof Boolean)) {
                    if (((Boolean) actionArgWrapper.get(EventKeys.ENABLED)).booleanValue()) {
                        // ENABLED set to true switches the player mode only when the current index
                        // is not 1. ENABLED set to false resets progress only when it is 1. A
                        // non-Boolean or missing ENABLED does nothing.
                        if (VideoPlayManager.getInstance().getCurrentIndex() != 1) {
                            VideoPlayManager.getInstance().dispatcher.sendEmptyMessage(MessageIds.PLAYER_MODE_CHANGE);
                            break;
                        }
                    } else if (VideoPlayManager.getInstance().getCurrentIndex() == 1) {
                        VideoPlayManager.getInstance().resetProgress();
                        break;
                    }
                }
                break;
            case 140:
                reactToDirectEvent = true;
                // The tracker's prepared flag is cleared before the state change is broadcast. The
                // broadcast value is ENABLED, and false when it is absent.
                PlayerStateTracker.InstanceHolder.getInstance().isPrepared = false;
                if (actionArgWrapper != null) {
                    if (actionArgWrapper.get(EventKeys.ENABLED, Boolean.FALSE)) {
                        EventDispatcher.getInstance().dispatch(DispatchEvent.create(FrameworkConstants.STATE_FLAG_CHANGED, Boolean.TRUE));
                        break;
                    }
                    EventDispatcher.getInstance().dispatch(DispatchEvent.create(FrameworkConstants.STATE_FLAG_CHANGED, Boolean.FALSE));
                    break;
                }
                break;
            case 236: {
                reactToDirectEvent = true;
                ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                if (!(traceInfoWrapper == null || traceInfoWrapper.article == null)) {
                    // The article is cast to ConstellationItem without a check, so this id must
                    // carry one. The dialog's callback gets both the item and the unpacked click.
                    ConstellationItem constellationItem = (ConstellationItem) traceInfoWrapper.article;
                    ConstellationDialog constellationDialog = new ConstellationDialog(ContextHolder.mContext, constellationItem);
                    constellationDialog.listener = new ChannelRenameCallback(this, constellationItem, traceInfoWrapper);
                    constellationDialog.show();
                    VideoFlowStat.getInstance().reportArticleEx(traceInfoWrapper.article, traceInfoWrapper.position, false, "11");
                }
                break;
            }
            case 237:
                reactToDirectEvent = true;
                openItemUrl(actionArgWrapper);
                break;
            case 328:
                reactToDirectEvent = true;
                if (actionArgWrapper != null) {
                    ChannelItem traceInfoWrapper = ChannelItem.from(actionArgWrapper);
                    // Both the report and the open use the fixed position 1000 in place of the
                    // item's own position.
                    VideoFlowStat.getInstance().reportArticleOnce(traceInfoWrapper.article, 1000);
                    dispatchOpenUrl(traceInfoWrapper.url, traceInfoWrapper.article, 1000, traceInfoWrapper.title, true);
                }
                break;
            case 351:
                reactToDirectEvent = true;
                VideoFlowStat.getInstance();
                // Only a card click of type 9 is reported, with the channel id defaulting to -1
                // when absent.
                VideoFlowStat.reportCardClick(9, actionArgWrapper.get(EventKeys.CHANNEL_ID, Long.valueOf(-1L)));
                break;
            case 381: // a feed card's author row (AuthorClickListener)
            case 370:
                reactToDirectEvent = true;
                if (actionArgWrapper != null) {
                    Message message = new Message();
                    message.what = MessageIds.OPEN_AUTHOR_PAGE;
                    // The article must be a ContentItem. Its author id, name and avatar URL go in
                    // a Bundle carried as the message object.
                    ContentItem authorItem = (ContentItem) ChannelItem.from(actionArgWrapper).article;
                    Bundle bundle = new Bundle();
                    bundle.putString("", authorItem.getDetail().authorId);
                    bundle.putString("name", authorItem.getInfo().authorName);
                    bundle.putString("avatar_url", authorItem.getInfo().avatarUrl);
                    message.obj = bundle;
                    this.mMessageDispatcher.sendMessageDelayed(message, 0L);
                    // The play manager is told of the change (state 2) as the author page opens.
                    VideoPlayManager.getInstance().notifyPlayState(2);
                }
                VideoFlowStat.getInstance();
                // The click is reported with type 2 and a channel id defaulting to -1.
                VideoFlowStat.reportCardClick(2, actionArgWrapper.get(EventKeys.CHANNEL_ID, Long.valueOf(-1L)));
                break;
            default:
                break;
        }
        return reactToDirectEvent;
    }

    /**
     * Plays inline when no new player is needed or the SDK level is above 10. Otherwise only an
     * error tip is shown. NEEDS_NEW_PLAYER must be present as a Boolean, because it is unboxed
     * directly.
     */
    private static void playVideoWithCheck(EventMessage actionArgWrapper) {
        if (!((Boolean) actionArgWrapper.get(EventKeys.NEEDS_NEW_PLAYER)) || Build.VERSION.SDK_INT > 10) {
            FeedItem feedItem = (FeedItem) actionArgWrapper.get(EventKeys.ARTICLE);
            if (feedItem instanceof ContentItem) {
                ContentItem itemData = (ContentItem) feedItem;
                MediaViewHost mediaViewHost = (MediaViewHost) actionArgWrapper.get(EventKeys.MEDIA_VIEW_HOST);
                // Playback starts only if the media host attaches. The fifth argument is true only
                // for content type 8; every other argument is the same in both calls.
                if (VideoPlayManager.getInstance().attachListener(mediaViewHost)) {
                    if (itemData.getInfo().contentType == 8) {
                        VideoPlayManager.getInstance().playVideo(feedItem, itemData.getDetail().getVideoUrl(), itemData.getDetail().getPageUrl(), itemData.getInfo().title, true, true, 0, false);
                    } else {
                        VideoPlayManager.getInstance().playVideo(feedItem, itemData.getDetail().getVideoUrl(), itemData.getDetail().getPageUrl(), itemData.getInfo().title, false, true, 0, false);
                    }
                }
                ChannelItem channelItem = ChannelItem.from(actionArgWrapper);
                // The "7" report is sent even when the attach failed, and uses the position
                // unpacked by ChannelItem rather than the POSITION key.
                VideoFlowStat.getInstance().reportArticleEx(itemData, channelItem.position, false, "7");
                return;
            }
            return;
        }
        TipManager.getInstance().show(ThemeUtil.getStringById(R.string.video_error_tips_play), 0);
    }

    /**
     * Opens a video item as a page: it marks the item read, opens its URL at POSITION, runs the
     * refresh at once and reports the item. Non-ContentItem articles do nothing.
     */
    private void playVideoDirect(EventMessage actionArgWrapper) {
        FeedItem feedItem = (FeedItem) actionArgWrapper.get(EventKeys.ARTICLE);
        int intValue = ((Integer) actionArgWrapper.get(EventKeys.POSITION)).intValue();
        if (feedItem instanceof ContentItem) {
            ContentItem itemData = (ContentItem) feedItem;
            itemData.markAsRead();
            MessageDispatcher.getInstance().markRead(itemData.getId());
            openUrl(itemData.getUrl(), itemData, intValue);
            this.mRefreshTask.run();
            ChannelItem channelItem = ChannelItem.from(actionArgWrapper);
            VideoFlowStat.getInstance().reportArticle(itemData, channelItem.position);
        }
    }

    /**
     * Opens a content item as a page, or as a channel when it is a display-type-1 item with a
     * non-empty sub-item list. The channel id is stored on the item first, so both routes see it.
     */
    public final void openItem(long channelId, ContentItem contentItem, int itemPosition, boolean isPreChannel) {
        if (contentItem != null) {
            contentItem.channelId = channelId;
            if (contentItem.getDetail().displayType != 1 || contentItem.getDetail().subItems == null || contentItem.getDetail().subItems.size() == 0) {
                openUrl(contentItem.getUrl(), contentItem, itemPosition);
            } else {
                sendChannelMessage(channelId, contentItem, isPreChannel);
            }
        }
    }

    private void openItemUrl(EventMessage actionArgWrapper) {
        ChannelItem channelItem = ChannelItem.from(actionArgWrapper);
        // Opens the event's URL with no track info and an empty title. RESET_URL_TOAST is passed
        // through and defaults to true.
        dispatchOpenUrl(channelItem.url, null, channelItem.position, "", actionArgWrapper.get(EventKeys.RESET_URL_TOAST, true).booleanValue());
        VideoFlowStat.getInstance().reportArticleOnce(channelItem.article, channelItem.position);
    }

    /**
     * Sends nothing when the item has no sub-item list. Otherwise the item travels as the message
     * object, arg1 is 1 for a pre-channel open and 0 otherwise, and the channel id goes in the
     * data bundle under "channelId".
     */
    private void sendChannelMessage(long cId, ContentItem contentItem, boolean isPreChannel) {
        if (contentItem != null && contentItem.getDetail().subItems != null) {
            FrameworkDispatcher dispatcher = this.mMessageDispatcher;
            Message message = new Message();
            message.what = MessageIds.OPEN_CHANNEL_CONTENT;
            message.obj = contentItem;
            message.arg1 = isPreChannel ? 1 : 0;
            Bundle bundle = new Bundle();
            bundle.putLong("channelId", cId);
            message.setData(bundle);
            dispatcher.sendMessageDelayed(message, 0L);
        }
    }

    /**
     * Shorthand for the common open: empty title and resetUrlToast true.
     */
    private void openUrl(String url, Object trackInfo, int pos) {
        dispatchOpenUrl(url, trackInfo, pos, "", true);
    }

    /**
     * Packs the open request into a pooled message and sends it to the outward listener as event
     * 6. The message is recycled right after, so the listener must copy anything it needs before
     * returning.
     */
    private void dispatchOpenUrl(String url, Object trackInfo, int pos, String title, boolean resetUrlToast) {
        EventMessage actionArgWrapper = EventMessage.obtain();
        actionArgWrapper.put(EventKeys.URL, url);
        actionArgWrapper.put(EventKeys.TRACK_INFO, trackInfo);
        actionArgWrapper.put(EventKeys.POSITION, pos);
        actionArgWrapper.put(EventKeys.TITLE, title);
        actionArgWrapper.put(EventKeys.RESET_URL_TOAST, resetUrlToast);
        this.mEventListener.onEvent(6, actionArgWrapper, null);
        actionArgWrapper.recycle();
    }

    /**
     * Puts an item into the cached feed of a channel: at position, or at the top when position is
     * negative or past the end. With notify the channel pages reload from the cache.
     */
    public final void insertArticle(long channelId, Object article, int position, boolean notify) {
        com.uc.infoflow.sdk.core.feed.ChannelData data =
                com.uc.infoflow.sdk.core.feed.FeedDataManager.getInstance().getChannelData(channelId);
        if (data == null || data.items == null || article == null) {
            return;
        }
        // The index is clamped. With 3 items, position 5 and position -1 both insert at 0, while
        // position 3 appends at the end because an index equal to the size is allowed.
        int index = position < 0 || position > data.items.size() ? 0 : position;
        data.items.add(index, article);
        if (notify) {
            Message message = Message.obtain();
            message.what = MessageIds.REFRESH_LOCAL_CHANNEL;
            this.mMessageDispatcher.sendMessageDelayed(message, 0L);
        }
    }

    /**
     * Removes an item from a channel. Without a view, or on SDK level 10 or below, the channel
     * refreshes with the dismiss action at once and the refresh task runs. Otherwise a 350 ms
     * animation runs and its listener receives the channel id.
     */
    public final void dismissItem(long cId, View view) {
        if (view == null || Build.VERSION.SDK_INT <= 10) {
            FeedController.getInstance().refreshChannel(cId, FeedConstants.ACTION_DISMISS);
            this.mRefreshTask.run();
            return;
        }
        Animator animator = AnimationUtil.createDismissAnimator(view, 350L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new DismissAnimationListener(this, cId));
        animator.start();
    }

    /**
     * Static, taking the handler explicitly. It sends the video's title, page URL, length,
     * thumbnail, id and wemedia flag as a VIDEO_INFO message, with the article detail as the
     * message object.
     */
    static void sendVideoInfo(InfoFlowEventHandler handler, ChannelItem channelItem) {
        if (channelItem.article instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) channelItem.article;
            Bundle bundle = new Bundle();
            bundle.putString("title", contentItem.getInfo().title);
            bundle.putString("page_url", contentItem.getDetail().getPageUrl());
            ArticleDetail detail = contentItem.getDetail();
            // The length comes from the first video, and is 0 when the list is null, empty or
            // starts with null.
            bundle.putInt("video_length",
                    detail.videos != null && detail.videos.size() > 0 && detail.videos.get(0) != null
                    ? ((VideoInfo) detail.videos.get(0)).length : 0);
            bundle.putString("thumbnail", ContentItem.getThumbnail(contentItem.getDetail()).url);
            bundle.putString("article_id", contentItem.getId());
            bundle.putBoolean("wemedia", contentItem.getDetail().isWemedia);
            Message message = Message.obtain();
            message.setData(bundle);
            message.obj = contentItem.getDetail();
            message.what = MessageIds.VIDEO_INFO;
            handler.mMessageDispatcher.sendMessageDelayed(message, 0L);
            VideoFlowStat.getInstance();
            VideoFlowStat.reportCardClick(4, channelItem.channelId);
        }
    }

    /**
     * The dialog is created before the share call and handed to the result callback, together with
     * the title, URL and image path that callback will need.
     */
    static void showShareDialog(InfoFlowEventHandler handler, String shareKey, String title, String url, String imagePath) {
        ShareDialog shareDialog = new ShareDialog(ContextHolder.mContext);
        ShareManager.getInstance().share(shareKey, new ShareResultCallback(handler, shareDialog, title, url, imagePath));
    }

    static void shareToTarget(InfoFlowEventHandler handler, String title, String url, String imagePath, String targetId) {
        // Picks the first share item whose id contains targetId, leaving target null when none
        // matches.
        Iterator iterator = new ShareItemProvider().getShareItems().iterator();
        ShareTarget target;
        do {
            if (!iterator.hasNext()) {
                target = null;
                break;
            }
            target = (ShareTarget) iterator.next();
        } while (!target.id.contains(targetId));
        String shareUrl = url != null && url.contains("") ? url + "&pagetype=share" : url;
        String shareText = ThemeUtil.getStringById(R.string.share_optimize_copy_right).replace("#link_text#", title);
        ShareParams shareParams = ShareParams.create();
        shareParams.url = shareUrl;
        shareParams.title = title;
        shareParams.content = shareText;
        shareParams.shareMode = 5;
        shareParams.entryType = 3;
        shareParams.summary = ThemeUtil.getStringById(R.string.share_summary);
        shareParams.mimeType = "text/plain";
        // Without an image of its own the share falls back to the default one.
        if (StringUtils.isEmpty(imagePath)) {
            imagePath = SystemPaths.getPath(SystemPaths.getDefaultImageName());
        }
        // Any non-empty image path turns the share into an image share, replacing the plain-text
        // MIME type set above.
        if (StringUtils.isNotEmpty(imagePath)) {
            shareParams.mimeType = "image/*";
            shareParams.imagePath = imagePath;
        }
        shareParams.sourceType = 0;
        // The built intent is stored on the chosen target, and the target travels as the
        // SHARE_TO_TARGET message object.
        target.intent = shareParams.toIntent();
        Message message = Message.obtain();
        message.what = MessageIds.SHARE_TO_TARGET;
        message.obj = target;
        handler.mMessageDispatcher.sendMessageDelayed(message, 0L);
    }
}
