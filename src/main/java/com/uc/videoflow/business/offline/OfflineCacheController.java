/*
 * Drives offline caching of videos: it starts caching from a message, tracks the downloads, reacts
 * to network changes and serves the cache window's item actions. Starting a cache inserts an
 * OfflineItem, then resolves the page through MediaResolveCallback, which starts a download and
 * records it in taskUrls. Download progress comes back through onDownloadProgress and is mapped
 * through taskUrls to the item's page URL in OfflineManager. List changes arrive through onChanged
 * into cacheItems, which the panel displays once the cache window has been opened. Window state
 * sets the paused flag, and that flag changes how showErrorTips counts errors.
 */
package com.uc.videoflow.business.offline;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.NetworkChange;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.StorageHelper;
import com.uc.base.system.TimeUtil;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.param.UcParamService;
import com.uc.feed.sdk.model.data.item.ArticleItem;
import com.uc.feed.json.ArticleInfo;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerEnvironment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.tip.TipViewFactory;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.download.DownloadProgressListener;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.FlowPackageStat;
import com.uc.videoflow.base.stat.FunctionStat;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.media.common.VideoApi;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.media.mediaplayer.MediaDataTypes;
import com.uc.videoflow.business.media.mediaplayer.PlayerCallbacks;
import com.uc.videoflow.business.media.mediaplayer.VideoSource;
import com.uc.videoflow.business.newuserguide.GuideStatistics;
import com.uc.videoflow.business.newuserguide.interest.FollowGuidePopup;
import com.uc.videoflow.business.notification.ArouseNotifier;
import com.uc.videoflow.business.notification.CountImageCallback;
import com.uc.videoflow.business.offline.cache.DeleteFilesTask;
import com.uc.videoflow.business.offline.cache.ListRequest;
import com.uc.videoflow.business.offline.cache.OfflineItem;
import com.uc.videoflow.business.offline.cache.OfflineManager;
import com.uc.videoflow.business.offline.cache.VideoOfflineTable;
import com.uc.videoflow.business.offline.ui.OfflineTipDialog;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OfflineCacheController extends AbstractController implements WindowCallbacks, EventListener, DownloadProgressListener, Listener {
    /**
     * Maps a download task id (the resolved video URL) to the page URL of its offline item; the
     * shown code only adds entries, in MediaResolveCallback.
     */
    Map taskUrls = new HashMap();
    /**
     * The panel pushed when the cache window opens; it stays null until then, so most callers
     * check it before refreshing.
     */
    private OfflineCachePanel adapter;
    /**
     * Latest item list delivered by a ListRequest; it is null until onChanged runs or getCacheList
     * creates an empty list.
     */
    private List cacheItems;
    /**
     * Set by onStateChanged; while true, showErrorTips reports a count of 1 without scanning the
     * tasks.
     */
    private boolean paused;
    /**
     * One shared callback for every resolve request this controller makes.
     */
    private PlayerCallbacks.SourceCallback resolveCallback;

    public OfflineCacheController(ControllerEnvironment environment) {
        super(environment);
        this.resolveCallback = new MediaResolveCallback(this);

        // Registering here routes list updates to onChanged and download events to
        // onDownloadProgress for the controller's whole lifetime.
        OfflineManager.Holder.getInstance().addListener(this);
        InfoFlowDownloader.getInstance().addListener(this);
    }

    @Override
    public final void handleMessage(Message message) {
        String pageUrl;

        // Each open builds a fresh panel and pushes it as a new window.
        if (MessageIds.OPEN_OFFLINE_CACHE_WINDOW == message.what) {
            adapter = new OfflineCachePanel(mContext, this, this);
            // Passes cacheItems directly, so the panel receives null if no list update has arrived
            // yet.
            adapter.setItems(cacheItems);
            windowManager.pushWindow(adapter, true);

            // Clears pending notifications from the arouse handler with key 4 once the user has
            // opened the cache.
            ArouseNotifier.Holder.INSTANCE.handlers.getHandler(4).cancelAll();
        } else if (MessageIds.START_OFFLINE_CACHE == message.what) {
            // The bundle carries the article fields read by preStartCacheVideo, and obj carries
            // the ArticleInfo used for the guide and the statistics.
            Bundle data = message.getData();
            ArticleInfo info = (ArticleInfo) message.obj;
            
            if (data != null) {
                pageUrl = data.getString("page_url");
                if (!StringUtils.isEmpty(pageUrl)) {
                    // The card_download parameter gates caching: "0" blocks every video, "2"
                    // blocks non-wemedia videos, and any other value allows caching; for example
                    // "2" with a bundle lacking "wemedia" reads false and is blocked.
                    if ("0".equals(UcParamService.getInstance().get("card_download"))) {
                        TipManager.getInstance().showToast(ThemeUtil.getStringById(R.string.video_offline_cache_not_support), 0);
                    } else if ("2".equals(UcParamService.getInstance().get("card_download")) && !data.getBoolean("wemedia")) {
                        TipManager.getInstance().showToast(ThemeUtil.getStringById(R.string.video_offline_cache_not_support), 0);
                    } else if (OfflineManager.Holder.getInstance().findByPageUrl(pageUrl) == null) {
                        // Only a page URL not already in the offline list starts a new cache; an
                        // empty page URL is ignored silently.
                        this.preStartCacheVideo(data, pageUrl, info);
                    } else {
                        TipManager.getInstance().showToast(ThemeUtil.getStringById(R.string.video_offline_cache_exist), 0);
                    }
                }
            }
        } else {
            // Resumes every tracked task that still exists and has not reached state 2, the state
            // onDownloadProgress treats as completed.
            if (message.what == MessageIds.RESUME_ALL_DOWNLOADS) {
                if (taskUrls != null && taskUrls.size() > 0) {
                    Iterator iterator = taskUrls.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry taskEntry = (Map.Entry) iterator.next();
                        String temp = (String) taskEntry.getKey();
                        DownloadTask task = InfoFlowDownloader.getInstance().queryTask(temp);
                        if (task != null && task.state != 2) {
                            InfoFlowDownloader.getInstance();
                            InfoFlowDownloader.resumeTask(temp);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns Boolean true if any tracked task exists and is not completed, false if none is, and
     * null for every other message id.
     */
    @Override
    public final Object isDownloading(Message message) {
        Boolean isDown = null;
        DownloadTask task;
        if (message.what == MessageIds.QUERY_DOWNLOADING) {
            if (taskUrls != null && taskUrls.size() > 0) {
                Iterator taskiterator = taskUrls.entrySet().iterator();
                while (taskiterator.hasNext()) {
                    Map.Entry taskEntry = (Map.Entry) taskiterator.next();
                    task = InfoFlowDownloader.getInstance().getTask((String) taskEntry.getKey());
                    // A paused task (state 1) also counts as downloading here, because only state
                    // 2 is excluded.
                    if (task != null && task.state != 2) {

                        return true;
                    }
                }
            }
            isDown = false;
        }
        return isDown;
    }

    @Override
    public final void onNotification(DispatchEvent message) {
        // Loads all stored rows asynchronously into the manager's callback.
        if (message.id == FrameworkConstants.NOTIFY_INIT_OFFLINE_DATA) {
            OfflineManager instance = OfflineManager.Holder.getInstance();
            instance.store.queryAllAsync(instance.callback);

        } else if (message.id == FrameworkConstants.NOTIFY_NETWORK_STATE_CHANGED) {
            // Acts only on a change to a connected non-wifi network; losing the connection or
            // moving to wifi changes nothing here.
            if (message.payload instanceof NetworkChange) {
                NetworkChange section = (NetworkChange) message.payload;
                if (!section.isWifi) {
                    if (section.isConnected) {
                        Iterator taskiterator = taskUrls.entrySet().iterator();
                        while (taskiterator.hasNext()) {
                            Map.Entry taskEntry = (Map.Entry) taskiterator.next();
                            String temp = (String) taskEntry.getKey();
                            DownloadTask task = InfoFlowDownloader.getInstance().getTask(temp);
                            // Only unfinished tasks are touched; completed downloads keep their
                            // files.
                            if (task != null && task.state != 2) {
                                //temp 是taskid
                                if (!FreeFlowHelper.isFreeFlowActive()) {
                                    // Without free flow, mobile data is not used: the task is
                                    // paused and a toast is shown for each such task.
                                    InfoFlowDownloader.getInstance();
                                    InfoFlowDownloader.pauseTask(temp);
                                    TipManager.getInstance()
                                            .showToast(ThemeUtil.getStringById(R.string.video_offline_cache_not_wifi_tips), 0);
                                } else {
                                    // With free flow active, the task is removed and its page
                                    // resolved again, so that MediaResolveCallback starts a fresh
                                    // download that carries the free-flow URL.
                                    InfoFlowDownloader.getInstance();
                                    InfoFlowDownloader.removeTask(temp);
                                    OfflineManager offlineManager = OfflineManager.Holder.getInstance();
                                    // Finds the first offline item whose taskId equals this task
                                    // id; if none matches, the task is still removed but nothing
                                    // is restarted.
                                    OfflineItem guessItem = null;
                                    if (!StringUtils.isEmpty(temp) && offlineManager.items != null
                                            && offlineManager.items.size() > 0) {
                                        Iterator itemIterator = offlineManager.items.iterator();
                                        while (itemIterator.hasNext()) {
                                            OfflineItem candidate = (OfflineItem) itemIterator.next();
                                            if (temp.equals(candidate.taskId)) {
                                                guessItem = candidate;
                                                break;
                                            }
                                        }
                                    }
                                    if (guessItem != null) {
                                        resolveVideo(guessItem.pageUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (message.id == FrameworkConstants.NOTIFY_MOBILE_NETWORK_CHECK) {
            // Pauses every cached item's task that is in state 0, the state whose progress
            // onDownloadProgress records.
            if (NetworkUtil.isMobileNetwork()) {
                // Calling getCacheList in the condition creates cacheItems when it is null, so the
                // cacheItems.get call below cannot hit a null list.
                for (int i = 0; i < getCacheList().size(); i++) {
                    String taskId = ((OfflineItem) cacheItems.get(i)).taskId;
                    if (StringUtils.isNotEmpty(taskId)) {
                        DownloadTask task = InfoFlowDownloader.getInstance().getTask(taskId);
                        if (task == null) {
                            continue;
                        }
                        if (task.state == 0) {
                            InfoFlowDownloader.getInstance();
                            InfoFlowDownloader.pauseTask(taskId);
                        }

                        if (adapter != null) {
                            adapter.refresh();
                        }
                    }
                }

                // Reported once per check on a mobile network, even if no task was paused.
                FlowPackageStat.reportDownloadPlayPause();
            }
        }
    }

    /**
     * Creates and persists the item before resolving, because MediaResolveCallback only downloads
     * for a page that already has an item; the taskId is filled in later by that callback.
     */
    private void preStartCacheVideo(Bundle bundle, String pageUrl, ArticleInfo info) {
        OfflineItem item;
        item = new OfflineItem();
        item.id = bundle.getString("article_id");
        item.time = TimeUtil.currentTime();
        item.pageUrl = bundle.getString("page_url");
        item.length = bundle.getInt("video_length");
        item.title = bundle.getString("title");
        item.thumbnail = bundle.getString("thumbnail");
        item.wemedia = bundle.getBoolean("wemedia");
        OfflineManager instance3 = OfflineManager.Holder.getInstance();
        // The item goes first in the manager's list, so the newest cache shows at the top.
        instance3.store.insert(item);
        instance3.items.add(0, item);
        instance3.postListUpdate();
        resolveVideo(item.pageUrl);

        // The first cache ever shows the tip dialog and sets the flag, so later caches skip
        // straight to the guide or the link tip.
        if (!PrefsStore.getBoolean("7A84A19888ADEB03627D1CCFCB38DB6D", false)) {
            new OfflineTipDialog(mContext, this).show();
            PrefsStore.setBoolean("7A84A19888ADEB03627D1CCFCB38DB6D", true);
            FunctionStat.reportFunctionShow("1", "0");
        } else if (!mayPopupDailyGuide(info)) {
            // Shown only when no follow guide popped up, so the user sees one prompt per cache at
            // most.
            String hint = ThemeUtil.getStringById(R.string.video_offline_cache_fast_downloading);
            String linkStr = ThemeUtil.getStringById(R.string.video_offline_cache_jump_2_cache_page);
            View tipView = TipViewFactory.createLinkTip(mContext, hint, linkStr, new CacheTipClickListener(this));
            // The link tip stays for 3000 ms, and tapping it opens the cache window through
            // CacheTipClickListener.
            TipManager.getInstance().showView(tipView, 3000);
            FunctionStat.reportFunctionShow("1", "1");
        }

        // gather user behavior
        if (info != null) {
            // Counts go up after mayPopupDailyGuide has run, so the guide check sees the counts
            // from before this click.
            if (!TextUtils.isEmpty(info.authorId)) {
                GuideStatistics.incrementClickCount(info.authorId);
            }

            if (info.categories != null) {
                for (int i = 0; i < info.categories.size(); i++) {
                    ArticleItem articleItem = (ArticleItem) info.categories.get(i);
                    if (!TextUtils.isEmpty(articleItem.categoryId)) {
                        GuideStatistics.incrementClickCount(articleItem.categoryId);
                    }
                }
            }
        }

        // Refreshes the download notification from the current cache list.
        this.updateNotification();
    }

    /**
     * Collects the author id and then each category id, in that order, and pops a follow guide for
     * the first one that has reached GuideStatistics.currentVersion clicks and is not yet
     * followed, if a daily guide may still be shown. For example, an author with 3 clicks against
     * a threshold of 3 gets the popup, the method returns true and the link tip is skipped.
     */
    private boolean mayPopupDailyGuide(ArticleInfo info) {
        boolean mayPopupGuide = false;

        if (info != null) {
            List propertyIds = new ArrayList();
            if (!TextUtils.isEmpty(info.authorId)) {
                propertyIds.add(info.authorId);
            }

            if (info.categories != null) {
                for (int i = 0; i < info.categories.size(); i++) {
                    ArticleItem articleItem = (ArticleItem) info.categories.get(i);
                    if (!TextUtils.isEmpty(articleItem.categoryId)) {
                        propertyIds.add(articleItem.categoryId);
                    }
                }
            }

            // Ids that fail the count or follow test are skipped, and the loop ends at the first
            // popup.
            for (int i = 0; i < propertyIds.size(); i++) {
                String propertyId = (String) propertyIds.get(i);
                int clickCount = GuideStatistics.getClickCount(propertyId);
                if (clickCount >= GuideStatistics.currentVersion && !FollowManager.Singleton.INSTANCE.isFollowed(propertyId)) {
                    if (GuideStatistics.canShowDailyGuide()) {
                        // The author entry is the object read from info.authorId, so it matches by
                        // reference and gets type 1 with the author's name; category ids get type
                        // 2 and no name.
                        String propertyName = (propertyId == info.authorId ? info.authorName : null);
                        int propertyType = (propertyId == info.authorId ? 1 : 2);
                        new FollowGuidePopup(mContext, propertyId, propertyName, 11, propertyType).show();
                        GuideStatistics.markDailyGuideShown();
                        FunctionStat.reportFunctionShow("1", "2");
                        mayPopupGuide = true;
                        break;
                    }
                }
            }
        }

        return mayPopupGuide;
    }

    /**
     * Starts a resolve keyed by page URL, and its result arrives at MediaResolveCallback through
     * resolveCallback.
     */
    private void resolveVideo(String pageUrl) {
        VideoSource videoSource = new VideoSource();
        videoSource.key = pageUrl;
        // The same StateCode value is stored on the source and passed as the request's last
        // argument.
        videoSource.duration = MediaDataTypes.PlayRequest.StateCode.STATE_9;
        VideoApi.getInstance().requestSource(MediaDataTypes.PlayRequest.ScaleMode.MODE_1, videoSource, this.resolveCallback, videoSource.duration);
    }

    /**
     * Pops the top window.
     */
    @Override
    public final void onPageShow() {
        windowManager.popWindow(true);
    }

    /**
     * Only ListRequest updates are taken; cacheItems becomes the request's list, and the panel is
     * updated if it is open.
     */
    @Override
    public final void onChanged(Item data) {
        if (data instanceof ListRequest) {
            cacheItems = ((ListRequest) data).items;

            if (adapter != null) {
                adapter.setItems(getCacheList());
            }
        }
    }

    /**
     * Lazily creates an empty list so callers can iterate without null checks; the next onChanged
     * replaces it.
     */
    private List getCacheList() {
        if (cacheItems == null) {
            cacheItems = new ArrayList();
        }

        return cacheItems;
    }

    /**
     * Window states 1 and 6 set paused, states 3 and 7 clear it, and all other states leave it
     * unchanged.
     */
    @Override
    public final void onStateChanged(AbstractWindow window, byte state) {
        switch (state) {
            case 1:
            case 6:
                paused = true;

                break;
            case 3:
            case 7:
                paused = false;

                break;
        }
    }

    @Override
    public final boolean handleAction(int actionType, EventMessage inArgs, EventMessage outArgs) {
        boolean handled = false;
        
        switch (actionType) {
        // Item tap in the cache window: plays a finished file, or toggles, restarts or starts the
        // download.
        case 22:
            final OfflineItem theItem = (OfflineItem) inArgs.get(EventKeys.OFFLINE_ITEM);
            // Status 1 items are played from disk if their file is present; all others are handled
            // through their download task.
            if (theItem.status == 1) {
                File videoFile = new File(StorageHelper.getOfflineVideoDir() + theItem.fileName);
                if (videoFile.exists()) {
                    String fileName = theItem.fileName;
                    String decodeKey = theItem.decodeKey;
                    // This holds the item's title, and it is sent as the play message's title.
                    final String pageUrl = theItem.title;
                    Message msg = Message.obtain();
                    msg.what = MessageIds.PLAY_OFFLINE_VIDEO;
                    Bundle data = new Bundle();
                    data.putString("title", pageUrl);
                    data.putString("file_name", fileName);
                    data.putString("decode_key", decodeKey);
                    msg.setData(data);
                    dispatcher.sendMessage(msg, 0);
                    
                    // Marking the item viewed in memory and in the store excludes it from
                    // updateNotification's choice of an unviewed item.
                    OfflineManager offlineManager = OfflineManager.Holder.getInstance();
                    if (theItem != null) {
                        theItem.viewStatus = 1;
                        offlineManager.store.update(new ArticleEventType[] {VideoOfflineTable.viewStatusColumn}, new String[] {"1"}, theItem.pageUrl);
                        offlineManager.postListUpdate();
                    }
                    
                    this.adapter.adapter.notifyDataSetChanged();
                    
                    VideoFlowStat.getInstance();
                    VideoFlowStat.reportDownloadPageOp(2);
                } else {
                    // The file is gone, so the item is resolved again when online, marked as not
                    // completed, and the user is told.
                    if (NetworkUtil.isNetworkConnected()) {
                        this.resolveVideo(theItem.pageUrl);
                    }
                    
                    OfflineManager.Holder.getInstance().setCompleted(theItem.pageUrl, false);
                    TipManager.getInstance().showToast(ThemeUtil.getStringById(R.string.video_offline_cache_file_not_exist), 0);
                }
                
                handled = true;
            } else {
                // An empty taskId means no resolve has succeeded yet, so the page is resolved
                // again.
                String taskId2 = theItem.taskId;
                if (StringUtils.isNotEmpty(taskId2)) {
                    DownloadTask task2 = InfoFlowDownloader.getInstance().getTask(taskId2);
                    // The item has a task id but the downloader has no such task, so a new resolve
                    // restarts it.
                    if (task2 == null) {
                        this.resolveVideo(theItem.pageUrl);
                    } else {
                        // A tap pauses a running task (state 0) and resumes a paused one (state
                        // 1); other states only refresh the panel.
                        if (task2.state == 0) {
                            InfoFlowDownloader.getInstance();
                            InfoFlowDownloader.pauseTask(taskId2);

                            VideoFlowStat.getInstance();
                            VideoFlowStat.reportDownloadPageOp(0);
                        } else if (task2.state == 1) {
                            InfoFlowDownloader.getInstance();
                            InfoFlowDownloader.resumeTask(taskId2);
                        }

                        if (this.adapter != null) {
                            this.adapter.refresh();
                        }
                    }
                } else {
                    this.resolveVideo(theItem.pageUrl);
                }
                
                handled = true;
            }
            
            break;
        // Batch delete of the items listed under ITEM_LIST; it reports the action as handled even
        // when that value is not a List.
        case 41:
            if (inArgs.get(EventKeys.ITEM_LIST) instanceof List) {
                final List deleteItems = (List) inArgs.get(EventKeys.ITEM_LIST);
                final OfflineManager mOfflineManager = OfflineManager.Holder.getInstance();
                if (deleteItems != null && deleteItems.size() > 0) {
                    List pageUrls = null;
                    if (deleteItems != null && deleteItems.size() > 0) {
                        pageUrls = new ArrayList();
                        for (int i = 0; i < deleteItems.size(); i++) {
                            OfflineItem offlineItem = (OfflineItem) deleteItems.get(i);
                            // Each row key is a one-element array holding the page URL, matching
                            // the single page-URL column passed to the store.
                            pageUrls.add(new String[] {offlineItem.pageUrl});
                        }
                    }
                    
                    if (pageUrls != null && pageUrls.size() > 0) {
                        mOfflineManager.store.batchUpdateAsync(new ArticleEventType[] {VideoOfflineTable.pageUrlColumn}, pageUrls);
                    }
                    
                    // Each deleted item leaves the manager's list and loses its download task;
                    // items without a task id only leave the list.
                    Iterator deleteIterator = deleteItems.iterator();
                    while (deleteIterator.hasNext()) {
                        OfflineItem deleteItem = (OfflineItem) deleteIterator.next();
                        mOfflineManager.items.remove(deleteItem);
                        if (StringUtils.isNotEmpty(deleteItem.taskId)) {
                            InfoFlowDownloader.getInstance();
                            InfoFlowDownloader.removeTask(deleteItem.taskId);
                        }
                    }
                    
                    mOfflineManager.postListUpdate();
                    // The files are deleted in a background task after the lists are updated.
                    TaskScheduler.post(0, new DeleteFilesTask(mOfflineManager, deleteItems));
                }
                
                // The panel's list is trimmed only while the panel exists; an empty selection
                // removes nothing.
                if (this.adapter != null) {
                    this.getCacheList().removeAll(deleteItems);
                    this.adapter.setItems(this.getCacheList());
                }
            }
            
            handled = true;
            break;
        // Opens the cache window by message and falls into default, so it returns true; action
        // types not listed return false.
        case 442:
            dispatcher.sendEmptyMessage(MessageIds.OPEN_OFFLINE_CACHE_WINDOW, 0);
            handled = true;
        default:
            break;
        }
        
        return handled;
    }

    @Override
    public final void onDownloadProgress(String taskId, int blockIndex, float rate) {
        DownloadTask task = InfoFlowDownloader.getInstance().getTask(taskId);
        // Only type-7 tasks, the ones MediaResolveCallback creates, are handled; the page URL
        // comes from taskUrls.
        if (task != null && task.type == 7) {
            switch (task.state) {
                // State 0 records the downloaded bytes against the total.
                case 0:
                    OfflineManager.Holder.getInstance().updateProgress((String) taskUrls.get(taskId), task.totalSize,
                            task.downloadedSize.get());

                    break;
                // State 1 with errorCode 2 shows the low-storage toast, errorCode 1 shows the
                // error count, and any other code shows nothing.
                case 1:
                    if (task.errorCode == 2) {
                        TipManager.getInstance().showToast(ThemeUtil.getStringById(R.string.video_offline_cache_storage_not_enough), 0);
                    }else if (task.errorCode == 1) {
                        this.showErrorTips();
                    }

                    break;
                // State 2 marks the item completed and sets the progress to totalSize of
                // totalSize, so the bar reads full.
                case 2:
                    OfflineManager.Holder.getInstance().setCompleted((String) taskUrls.get(taskId), true);
                    OfflineManager.Holder.getInstance().updateProgress((String) taskUrls.get(taskId), task.totalSize,
                            task.totalSize);

                    break;
                case 3:
                    this.showErrorTips();

                    break;
            }

            // Refreshes the panel after every type-7 event, whatever its state.
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    /**
     * Shows the error toast with a count filled into the format string.
     */
    final void showErrorTips() {
        TipManager toast = TipManager.getInstance();
        String format = ThemeUtil.getStringById(R.string.video_offline_cache_error_tips);
        Object[] args = new Object[1];
        int errorNum = 1;
        // While paused, the count is fixed at 1; otherwise it can be 0.
        if (!this.paused) {
            // count the tasks that failed or stopped with an error
            errorNum = 0;
            if (taskUrls != null && taskUrls.size() > 0) {
                Iterator iter = taskUrls.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry taskEntry = (Map.Entry) iter.next();
                    DownloadTask task = InfoFlowDownloader.getInstance().getTask((String) taskEntry.getKey());
                    if (task != null) {
                        if (task.state == 3) {
                            errorNum++;
                        } else if (task.state == 1 && task.errorCode == 1) {
                            errorNum++;
                        }
                    }
                }
            }
        }
        
        // For example, three tracked tasks in states 3, 1 with errorCode 1, and 0 give 2.
        args[0] = errorNum;
        toast.showToast(String.format(format, args), 0);
    }

    /**
     * Builds the download notification from the first unviewed cached item and the total number of
     * cached items.
     */
    private void updateNotification() {
        String docId = "";
        String imageUrl = "";
        // viewStatus is set to 1 when an item is played, so the first item with viewStatus of 0 or
        // less is the newest one not yet watched.
        Iterator iter = getCacheList().iterator();
        while (iter.hasNext()) {
            OfflineItem item = (OfflineItem) iter.next();
            if (item.viewStatus <= 0) {
                docId = item.title;
                imageUrl = item.thumbnail;

                break;
            }
        }
        ArouseNotifier arouseNotifier = ArouseNotifier.Holder.INSTANCE;
        // The count covers every cached item, viewed or not.
        int itemCount = getCacheList().size();
        // Nothing is sent while arouse notifications are disabled.
        if (ArouseNotifier.isArouseEnabled()) {
            // With no thumbnail, which includes the case where no unviewed item exists, the
            // notification goes out without an image.
            if (TextUtils.isEmpty(imageUrl)) {
                arouseNotifier.notifyDownload(null, docId, itemCount);
            } else {
                // The image is loaded at the notifier's large size first, and CountImageCallback
                // then posts the notification with the loaded image, the docId and the count.
                String sizedUrl = InfoFlowImageLoader.buildSizedUrl(imageUrl, arouseNotifier.largeImageSize, 1.0f);
                InfoFlowImageLoader.getInstance().loadImage(sizedUrl, arouseNotifier.largeImageSize, arouseNotifier.imageOptions,
                        new CountImageCallback(arouseNotifier, docId, itemCount), 1);
            }
        }
    }

}
