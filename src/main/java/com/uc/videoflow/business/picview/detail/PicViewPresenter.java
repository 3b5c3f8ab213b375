/*
 * Controls the picture viewer: it opens gallery or page-indicator windows for a content item,
 * keeps the number of stacked gallery windows capped, loads and caches a related-content header
 * per channel and item, and routes favorite removal, comment pages and sharing. Framework messages
 * drive opening and refreshing, while window commands and callbacks drive favorites and sharing.
 * Sharing here runs as a ShareTask or DefaultShareTask posted to TaskScheduler, which ends in the
 * static shareImage building the intent and sending it to FrameworkManager. currentItem carries an
 * item across a login prompt to onEvent, which finishes the favorite removal once login succeeds.
 */
package com.uc.videoflow.business.picview.detail;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.ImageFileUtils;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.infoflow.sdk.core.constant.ItemTypes;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.feed.sdk.core.repo.FeedRepository;
import com.uc.feed.sdk.core.repo.RepositoryCallback;
import com.uc.feed.sdk.core.net.ChatSection;
import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.feed.sdk.core.request.task.FeedRequest;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.OpenUrlParams;
import com.uc.framework.WindowStateConst;
import com.uc.framework.controller.ControllerContext;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.UiListener;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.StatsRecorder;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.picview.PicViewWindow;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.share.model.ShareTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class PicViewPresenter extends BaseWindowController implements PicDataListener
{

    /**
     * Cap on gallery windows in the stack; openPicView trims lower ones before a new window would
     * go past it.
     */
    private int maxWindowCount;
    /**
     * Related-content lists keyed "channelId|itemId", filled by CommentResultHandler with lists of
     * at least four entries and checked by openPicView before any fetch.
     */
    PicViewCache commentCache;
    /**
     * Item waiting for the user to log in before its favorite is removed; onEvent clears it after
     * a successful login.
     */
    private ContentItem currentItem;

    public PicViewPresenter(ControllerContext controllerContext, UiListener uilistener)
    {
        super(controllerContext, uilistener);
        maxWindowCount = 3;
        commentCache = new PicViewCache();
    }

    @Override
    public final void onStateChanged(AbstractWindow window, byte state)
    {
        // On state 7, the viewer counts as closed once no gallery window is left in the stack and
        // VideoFlowStat.isInfoflowCard says no for the current window.
        if (state == 7)
        {
            boolean notInfoflowCard;
            if (!VideoFlowStat.getInstance().isInfoflowCard(windowManager.getCurrentWindow()))
                notInfoflowCard = true;
            else
                notInfoflowCard = false;
            if (getPicWindows().size() == 0 && notInfoflowCard)
                StatsRecorder.getInstance().onPicViewClosed();
        }
    }

    @Override
    public final boolean onCommand(int command, EventMessage params, EventMessage result)
    {
        // Command 343 removes the item from favorites. A logged-out user is sent to login first,
        // and the item is kept in currentItem so onEvent can finish the job. An item not in
        // favorites is left alone, and the command counts as handled even without an item.
        if (command == 343)
        {
            ContentItem item = (ContentItem)params.get(EventKeys.CONTENT_ITEM);
            if (item != null)
                if (!AccountService.getInstance().isLoggedIn())
                {
                    messageDispatcher.sendEmptyMessageDelayed(MessageIds.MSG_SHOW_LOGIN, 0L);
                    currentItem = item;
                } else
                if (Favorites.isFavorite(item.getId()))
                    removeFavorite(item);
            return true;
        } else
        if (command >= 307 && command <= 312)
        {
            // A share target of a picture window's menu (PicViewWindow.sendShareCommand): the shown
            // picture, with the link of the item the window shows when it has one (a page's pictures
            // may come without).
            ContentItem item = (ContentItem)params.get(EventKeys.KEY_EXTRA);
            if (item != null)
            {
                // The target name travels in KEY_ARG2 and is matched by ShareTask when the
                // scheduler runs it; the stat is recorded right away.
                TaskScheduler.post(0, new ShareTask(this, (String)params.get(EventKeys.KEY_ARG2), item,
                        (PicItem)params.get(EventKeys.KEY_ARG1), (Bitmap)params.get(EventKeys.KEY_BITMAP)));
                StatsRecorder.getInstance().recordShare(item);
            }
            return true;
        } else
        {
            // Every other command goes to the base controller.
            return super.onCommand(command, params, result);
        }
    }

    /**
     * The picture gallery windows in the window stack, topmost first.
     */
    final List getPicWindows()
    {
        List windows = new java.util.ArrayList();
        // Walks down the stack with getWindowBelow until null; windows of other types are skipped
        // but don't stop the walk.
        AbstractWindow window = windowManager.getCurrentWindow();
        while (window != null)
        {
            if (window instanceof PicGalleryWindow)
                windows.add(window);
            window = windowManager.getWindowBelow(window);
        }
        return windows;
    }

    /**
     * The gallery window on top of the stack, or null when another window is shown.
     */
    final PicGalleryWindow getCurrentGalleryWindow()
    {
        AbstractWindow window = windowManager.getCurrentWindow();
        return window instanceof PicGalleryWindow ? (PicGalleryWindow) window : null;
    }

    @Override
    public final void openDefault(ContentItem item)
    {
        // Opens at the first picture with open type 3, which takes the gallery path since only 1
        // and 4 select the page indicator window.
        openPicView(item, 0, 3, null);
    }

    @Override
    public final void handleMessage(Message message)
    {
        int what = message.what;
        // Here arg2 is the picture index and arg1 the open type; the bundle, when present,
        // supplies the channel id and the rect that a page indicator window zooms from.
        if (what == MessageIds.MSG_OPEN_PIC_VIEW)
        {
            if (message.obj instanceof ContentItem)
            {
                ContentItem item = (ContentItem)message.obj;
                Bundle bundle = message.getData();
                Rect rect = null;
                if (bundle != null)
                {
                    // Bundle.getLong returns 0 for a missing key, so a bundle without "channelId"
                    // resets the item's channel to 0.
                    item.channelId = bundle.getLong("channelId");
                    rect = (Rect)bundle.getParcelable("rect");
                }
                openPicView(item, message.arg2, message.arg1, rect);
            }
        } else
        {
            if (what == MessageIds.MSG_UPDATE_COMMENT_COUNT)
            {
                String itemId = (String)message.obj;
                int count = message.arg1;
                PicGalleryWindow galleryWindow = getCurrentGalleryWindow();
                if (galleryWindow != null)
                    galleryWindow.onCommentCountUpdate(itemId, count);
                return;
            }
            if (what == MessageIds.MSG_REFRESH_PIC_LIST && (message.obj instanceof ContentItem))
            {
                ContentItem item = (ContentItem)message.obj;
                if (item != null && item.getPicData().images != null)
                {
                    // The rebuilt list goes through toPicInfoList, so it is converted and
                    // de-duplicated the same way as when the window opened; only a PicViewWindow
                    // on top receives it.
                    List pics = toPicInfoList(item.getPicData().images);
                    AbstractWindow window = windowManager.getCurrentWindow();
                    if (window instanceof PicViewWindow)
                        ((PicViewWindow)window).setItems(pics, item);
                    return;
                }
            }
            // a page's gallery: the swipe guide over the picture shown (the page drops it when it goes)
            AbstractWindow window = windowManager.getCurrentWindow();
            if (what == MessageIds.SHOW_GALLERY_HINT && window instanceof PicViewWindow
                    && ((PicViewWindow)window).getCurrentTabView() instanceof com.uc.videoflow.business.picview.PicViewPage)
            {
                com.uc.videoflow.business.picview.PicViewPage page = (com.uc.videoflow.business.picview.PicViewPage)((PicViewWindow)window).getCurrentTabView();
                // The tip is created once per page; later hint messages do nothing while guideTip
                // is still set.
                if (page.guideTip == null)
                {
                    page.guideTip = new com.uc.videoflow.business.picview.PicViewGuideTip(mContext, null);
                    page.addView(page.guideTip, -1, -1);
                }
            }
        }
    }

    /**
     * Builds and pushes the viewer window for item, starting at picture index. Open types 1 and 4
     * get a PageIndicatorWindow, and any other type a PicGalleryWindow with favorite marker,
     * comment count and related-content header. Nothing opens when the item's image list is null
     * or empty, and rect is only used by the page indicator window.
     */
    private void openPicView(ContentItem item, int index, int openType, final Rect rect)
    {
        List images;
        images = item.getPicData().images;
        if (images != null)
        {
            boolean multiplePics;
            if (images.size() == 0)
                return;
            final List picList = toPicInfoList(images);
            List windows = getPicWindows();
            // The list is topmost first, so positions from maxWindowCount-1 onward are the lowest
            // windows. With three stacked, the one at position 2 goes and a new gallery window
            // brings the count back to three; with five, positions 2, 3 and 4 go. windows is a
            // separate list, so removing from the manager doesn't shift the loop.
            if (windows.size() >= maxWindowCount)
            {
                for (int pos = maxWindowCount - 1; pos < windows.size(); pos++)
                {
                    PicGalleryWindow oldWindow = (PicGalleryWindow)windows.get(pos);
                    windowManager.removeWindow(oldWindow, false);
                    oldWindow.onDetach();
                }

            }
            // Open types 1 and 4 use the page indicator viewer instead of the gallery
            if (4 == openType || 1 == openType)
            {
                final PageIndicatorWindow pageIndicatorWindow = new PageIndicatorWindow(mContext, callbacks, this, this);
                pageIndicatorWindow.currentItem = item;
                // pendingIndex receives the open type, not the picture index; the index goes to
                // selectTab.
                pageIndicatorWindow.pendingIndex = openType;
                pageIndicatorWindow.dataSource = new PicPagerAdapter(pageIndicatorWindow.getContext(), pageIndicatorWindow, null);
                pageIndicatorWindow.dataSource.setItems(picList);
                if (pageIndicatorWindow.tabBar != null)
                    pageIndicatorWindow.tabBar.setAdapter(pageIndicatorWindow.dataSource);
                pageIndicatorWindow.setUiVisible(false);
                pageIndicatorWindow.showBars();
                pageIndicatorWindow.updateIndicator(0);
                pageIndicatorWindow.selectTab(index);
                // The zoom target is set only when the index points into the converted list, which
                // can be shorter than the source images once repeats are dropped.
                if (rect != null && index >= 0 && index < picList.size())
                {
                    PageIndicatorWindow.PageTarget pageTarget = new PageIndicatorWindow.PageTarget();
                    pageTarget.url = ((PicItem)picList.get(index)).url;
                    pageTarget.rect = rect;
                    pageTarget.index = index;
                    pageIndicatorWindow.lastTab = pageTarget;
                    pageIndicatorWindow.setTransitionType(WindowStateConst.TRANSITION_ZOOM);
                }
                windowManager.pushWindow(pageIndicatorWindow, true);
                return;
            }
            final PicGalleryWindow picGalleryWindow = new PicGalleryWindow(mContext, callbacks, this, this, this);
            // In channel 10013 a single picture opens with the content area hidden; other
            // channels, or more than one picture, show it.
            if (item.channelId == 10013L)
            {
                if (picList.size() > 1)
                    multiplePics = true;
                else
                    multiplePics = false;
            } else
            {
                multiplePics = true;
            }
            boolean showContent = multiplePics;
            // Paging state is reset for the fresh window before its adapter is attached.
            picGalleryWindow.maxTabIndex = 0;
            picGalleryWindow.reachedEnd = false;
            picGalleryWindow.currentItem = item;
            picGalleryWindow.pendingIndex = openType;
            picGalleryWindow.dataSource = new PicPagerAdapter(picGalleryWindow.getContext(), picGalleryWindow, picGalleryWindow.commentHandler);
            picGalleryWindow.dataSource.setItems(picList);
            if (picGalleryWindow.tabBar != null)
                picGalleryWindow.tabBar.setAdapter(picGalleryWindow.dataSource);
            picGalleryWindow.updateTabState(0);
            // The count carried on the item shows at once; a MSG_REQUEST_COMMENT_COUNT for the
            // same item is posted after the window is pushed.
            if (!TextUtils.isEmpty(picGalleryWindow.currentItem.getPicData().commentUrl))
                picGalleryWindow.onCommentCountUpdate(picGalleryWindow.currentItem.getId(), picGalleryWindow.currentItem.getPicData().commentCount);
            if (TextUtils.isEmpty(picGalleryWindow.currentItem.getId()))
            {
                picGalleryWindow.attachHeader(true);
                if (picGalleryWindow.commentBar != null)
                    picGalleryWindow.commentBar.setVisibility(8);
                if (picGalleryWindow.titleBar != null)
                    picGalleryWindow.titleBar.actionButton.setVisibility(8);
            } else
            {
                picGalleryWindow.attachHeader(false);
            }
            if (showContent)
                picGalleryWindow.showContent(false);
            else
                picGalleryWindow.hideContent(false);
            // Albums prefer the album title and fall back to the item title even when that is
            // empty; other items keep the window's default title when theirs is empty.
            if (item.getItemType() == ItemTypes.ALBUM)
            {
                String title;
                if (StringUtils.isNotEmpty(item.getPicData().albumTitle))
                    title = item.getPicData().albumTitle;
                else
                    title = item.getBasicInfo().title;
                picGalleryWindow.setTitle(title);
            } else
            if (!TextUtils.isEmpty(item.getBasicInfo().title))
                picGalleryWindow.setTitle(item.getBasicInfo().title);
            picGalleryWindow.selectTab(index);
            // Open type 0 gets the default transition; other types keep whatever transition the
            // window already has.
            if (openType == 0)
                picGalleryWindow.setTransitionType(WindowStateConst.TRANSITION_DEFAULT);
            windowManager.pushWindow(picGalleryWindow, true);
            // Description visibility follows favorite state here, and FavoriteDeleteCallback turns
            // it off after a successful removal.
            if (item != null)
                picGalleryWindow.setDescriptionVisible(Favorites.isFavorite(item.getId()));
            if (!TextUtils.isEmpty(item.getPicData().commentUrl))
            {
                String itemId = item.getId();
                Message message = new Message();
                message.obj = itemId;
                message.what = MessageIds.MSG_REQUEST_COMMENT_COUNT;
                messageDispatcher.sendMessageDelayed(message, 0L);
            }
            // Related content is looked up by "channelId|itemId", e.g. channel 5 and item "a1"
            // give "5|a1". A cached list goes straight to the gallery window on top. Otherwise a
            // feed request asks for 6 entries, and CommentResultHandler caches the answer when at
            // least four usable entries come back.
            if (4 != openType)
            {
                String itemId = item.getId();
                long channelId = item.channelId;
                String cacheKey = channelId + "|" + itemId;
                if (commentCache.cache.containsKey(cacheKey))
                {
                    PicGalleryWindow currentWindow = getCurrentGalleryWindow();
                    if (currentWindow != null)
                        currentWindow.dataSource.setHeader((CommentList)commentCache.cache.get(cacheKey));
                } else
                {
                    CommentResultHandler resultHandler = new CommentResultHandler(this, cacheKey);
                    FeedRepository repository = FeedRepository.getInstance();
                    ListCallbackAdapter callbackAdapter = new ListCallbackAdapter(itemId, resultHandler);
                    RequestContext requestContext = new RequestContext();
                    requestContext.addParam("cid=", channelId);
                    requestContext.addParam("count=", 6);
                    requestContext.addParam("content_cnt=", 6);
                    RepositoryCallback repositoryCallback = new RepositoryCallback(repository, callbackAdapter);
                    RequestContext preparedContext = UrlHelper.prepare(requestContext);
                    FeedRequest request = new FeedRequest(preparedContext, repositoryCallback);
                    request.itemId = itemId;
                    // The request's cid is read back from the prepared context, with -1 when that
                    // parameter is absent; Long.parseLong throws NumberFormatException for a
                    // non-numeric value.
                    String cid = (String)preparedContext.params.get("cid=");
                    if (cid == null)
                        cid = "-1";
                    request.cid = Long.parseLong(cid);
                    request.requestContext = preparedContext;
                    ChatSection.getInstance().submit(request);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Converts ImageInfo entries to PicItem, copying url, description, size and type. The
     * LinkedHashSet then drops entries that PicItem's equals and hashCode treat as repeats,
     * keeping first-seen order; an empty input gives an empty list.
     */
    private static List toPicInfoList(List list)
    {
        List picList;
        LinkedHashSet uniquePics;
        picList = new ArrayList(list.size());
        ImageInfo imageInfo;
        PicItem picItem;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); picList.add(picItem))
        {
            imageInfo = (ImageInfo)iterator.next();
            picItem = new PicItem();
            picItem.url = imageInfo.url;
            picItem.description = imageInfo.description;
            picItem.width = imageInfo.width;
            picItem.height = imageInfo.height;
            picItem.type = imageInfo.type;
        }

        uniquePics = new LinkedHashSet(picList);
        return new ArrayList(uniquePics);
    }

    @Override
    public final Object queryMessage(Message message)
    {
        // Answers two queries: whether a gallery window is on top, and that window's item. Any
        // other query, or the item query with no gallery window on top, gets null.
        if (message.what == MessageIds.MSG_IS_PIC_VIEW_SHOWING)
            return Boolean.valueOf(getCurrentGalleryWindow() != null);
        if (message.what == MessageIds.MSG_GET_CURRENT_PIC_ITEM)
        {
            PicGalleryWindow galleryWindow = getCurrentGalleryWindow();
            if (galleryWindow != null)
                return galleryWindow.currentItem;
        }
        return null;
    }

    private void removeFavorite(ContentItem item)
    {
        // The outcome arrives in FavoriteDeleteCallback, which updates the window on success and
        // shows a tip on failure.
        if (item != null)
            Favorites.removeFavorite(item.getId(), new FavoriteDeleteCallback(this));
    }

    @Override
    public final void onEvent(DispatchEvent dispatchEvent)
    {
        super.onEvent(dispatchEvent);
        // Finishes a favorite removal deferred by command 343. After either kind of successful
        // login, the pending item is removed if it is still a favorite and the slot is cleared;
        // other statuses leave it pending.
        if (dispatchEvent.id == FrameworkConstants.ACCOUNT_STATUS_CHANGED)
        {
            Bundle bundle = (Bundle)dispatchEvent.payload;
            if (bundle != null)
            {
                int status = bundle.getInt("status");
                if (currentItem != null && (status == LoginManager.LOGIN_OK || status == LoginManager.THIRD_LOGIN_OK))
                {
                    if (Favorites.isFavorite(currentItem.getId()))
                        removeFavorite(currentItem);
                    currentItem = null;
                }
            }
        }
    }

    @Override
    public final void onLoadError(ContentItem item, boolean showInput)
    {
        // Opens the item's comment page in a new window with a query holding the business
        // parameters, an input flag when showInput is set, and the comment count. Nothing happens
        // without a comment URL.
        if (item != null)
        {
            String commentUrl = item.getPicData().commentUrl;
            String commentCount = String.valueOf(item.getPicData().commentCount);
            if (!StringUtils.isEmpty(commentUrl))
            {
                OpenUrlParams urlParams = new OpenUrlParams();
                urlParams.openInNewWindow = true;
                String bizParams;
                if (showInput)
                    bizParams = "uc_biz_str=S:custom|C:comment|K:true|N:true&" + "showinput=1";
                else
                    bizParams = "uc_biz_str=S:custom|C:comment|K:true|N:true";
                String query = bizParams + "&" + "commentcnt" + "=" + commentCount;
                String url;
                // Placement depends on "?" and "#" found past the first character. With both, the
                // query goes in front of the fragment, so "a?x=1#f" becomes "a?x=1&Q#f". With only
                // one of them it is appended after "&", and with neither it starts a new query
                // with "?".
                if (commentUrl.indexOf("?") > 0 && commentUrl.indexOf("#") > 0)
                    url = commentUrl.replace("#", "&" + query + "#");
                else
                if (commentUrl.indexOf("?") > 0 || commentUrl.indexOf("#") > 0)
                    url = commentUrl + "&" + query;
                else
                    url = commentUrl + "?" + query;
                urlParams.url = url;
                Message message = new Message();
                message.obj = urlParams;
                message.what = MessageIds.MSG_OPEN_URL;
                messageDispatcher.sendMessageSync(message);
            }
        }
    }

    @Override
    public final void onShareClick(EventMessage eventMessage)
    {
        // The share event carries the picture, the channel name ShareTask matches, the preview
        // bitmap and the item; sharing and its stat happen only for an item with a URL.
        PicItem picItem = (PicItem)eventMessage.get(EventKeys.KEY_ITEM);
        String channelName = (String)eventMessage.get(EventKeys.KEY_SHARE_CHANNEL);
        Bitmap bitmap = (Bitmap)eventMessage.get(EventKeys.KEY_PREVIEW_BITMAP);
        ContentItem item = (ContentItem)eventMessage.get(EventKeys.KEY_BIZ_DATA);
        if (item != null && !StringUtils.isEmpty(item.getUrl()))
        {
            TaskScheduler.post(0, new ShareTask(this, channelName, item, picItem, bitmap));
            StatsRecorder.getInstance().recordShare(item);
        }
    }

    @Override
    public final void onBitmapLoaded(ContentItem item, PicItem picItem, Bitmap bitmap)
    {
        // Same URL check as onShareClick, but DefaultShareTask shares with no target, which leads
        // to the generic share message.
        if (item != null && !StringUtils.isEmpty(item.getUrl()))
        {
            TaskScheduler.post(0, new DefaultShareTask(this, item, picItem, bitmap));
            StatsRecorder.getInstance().recordShare(item);
        }
    }

    /**
     * Builds share parameters from the item's title and URL and the picture's description, saves
     * the bitmap to a temp file to attach, and sends the result to FrameworkManager. With no
     * target the intent goes out as MSG_SHARE. With a target, the intent is stored on the target
     * and the target is sent as MSG_SHARE_TO_TARGET.
     */
    static void shareImage(ContentItem item, PicItem picItem, Bitmap bitmap, ShareTarget shareTarget)
    {
        ShareParams shareParams = ShareParams.create();
        shareParams.title = item.getBasicInfo().title;
        shareParams.mimeType = "image/*";
        String url = item.getUrl();
        // URLs holding the marker tested here get two parameters set through UrlUtils.setParam
        // before sharing; other URLs pass unchanged.
        if (!StringUtils.isEmpty(url) && url.contains("zzd_from=uc"))
        {
            url = UrlUtils.setParam(url, "pagetype", "share");
            url = UrlUtils.setParam(url, "btifl", "channel");
        }
        shareParams.url = url;
        shareParams.content = picItem.description;
        String imagePath = ImageFileUtils.saveToTempFile(bitmap);
        // The file path is only set when saving gave a path and the file exists, so a failed save
        // shares without an attachment.
        if (!StringUtils.isEmpty(imagePath))
        {
            File file = new File(imagePath);
            if (file.exists())
                shareParams.filePath = file.getAbsolutePath();
        }
        shareParams.sourceType = 1;
        shareParams.imageSourceType = 1;
        Message message = Message.obtain();
        if (shareTarget == null)
        {
            message.what = MessageIds.MSG_SHARE;
            message.obj = shareParams.toIntent();
        } else
        {
            shareParams.target = shareTarget.id;
            shareTarget.intent = shareParams.toIntent();
            message.what = MessageIds.MSG_SHARE_TO_TARGET;
            message.obj = shareTarget;
        }
        message.arg1 = 1;
        FrameworkManager.getInstance().sendMessage(message);
    }

    @Override
    public final void onDataReady(CommentList commentList)
    {
        // Collects the related items' ids in list order and hands them to the repository; an empty
        // list submits an empty id list.
        List ids = new ArrayList();
        ContentItem item;
        for (Iterator iterator = commentList.items.iterator(); iterator.hasNext(); ids.add(item.getId()))
            item = (ContentItem)iterator.next();

        FeedRepository.getInstance().submitItemIds(ids);
    }
}
