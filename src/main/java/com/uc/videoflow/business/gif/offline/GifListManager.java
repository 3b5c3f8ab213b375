/*
 * Keeps the one shared list of GIF items for the offline GIF feed and broadcasts it to listeners.
 * Items arrive from a local table through dataListener and from the network through fetcher. Each
 * fetched page is appended to items, written back through dataLoader and handed to cache for
 * preloading. Items already flagged as read are held in pendingReports and later batch-updated by
 * id through dataLoader. Every change ends in dispatchItems, which fires a LIST_CHANGED ListEvent
 * on the main thread, posting a NotifyRunnable when called from another thread.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.wemedia.database.query.DbValues;
import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.humorgif.net.GifListLoader;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GifListManager extends EventNotifier implements GifListLoader.LoadCallback {
    /**
     * ListResultListener replaces this list with each local query result; it stays null until the
     * first result arrives.
     */
    public List items; // 要显示的item列表项
    public DataListener dataListener = new ListResultListener(this);
    public EntityDao dataLoader;
    /**
     * Items already marked read are taken out of items and kept here until flushPendingReports
     * updates them by id; onLoadFailed also shows them as a fallback when the list is empty.
     */
    List pendingReports;
    GifListLoader fetcher;
    GifCacheLoader cache;
    /**
     * Set when the local query left no unread items; the next non-empty fetch clears it instead of
     * flushing pendingReports.
     */
    boolean noMoreData;

    /**
     * The instance is created when Holder is first initialised, so every caller shares the same
     * manager.
     */
    public static final class Holder {
        private static GifListManager instance = new GifListManager();

        public static GifListManager getInstance() {
            return instance;
        }
    }

    private GifListManager() {
        StorageContext storage = StorageContext.Holder.getInstance();
        EntityDao dao = new EntityDao(storage.dbHolder, new GifOfflineSchema(), storage.executor, storage.callbackExecutor);
        dao.selector = new DbValues(new ArticleEventType[]{}, new Boolean[]{});
        dataLoader = dao;
        fetcher = new GifListLoader(this);
        cache = new GifCacheLoader();
    }

    /**
     * Both the cache lookup and the callback use the free-flow form of url, not the url passed in.
     * When a cache file already exists, the callback fires at once; otherwise a download starts
     * and reports completion through CacheReadyAdapter.
     */
    public final void loadGif(String url, GifCacheLoader.ReadyCallback callback) {
        GifCacheLoader cache = this.cache;
        String freeFlowUrl = FreeFlowHelper.toFreeFlowUrl(url);
        InfoFlowImageLoader.getInstance();
        File file = InfoFlowImageLoader.getCacheFile(freeFlowUrl);
        if (file != null && file.exists()) {
            callback.onReady(freeFlowUrl);
        } else {
            InfoFlowImageLoader.getInstance().download(new CacheReadyAdapter(cache, callback), freeFlowUrl, cache.displayOptions, 3);
        }
    }

    /**
     * index is the position the UI has reached. Example with 10 items: index 7 gives 9 - 7 = 2, so
     * the next page is requested after the last item's pos; index 6 gives 3, and nothing happens.
     */
    public final void checkLoadMore(int index) {
        if (items != null && items.size() > 0) {
            if (((items.size() - 1) - index) <= 2) {
                fetcher.loadMore(((GifItem) items.get(items.size() - 1)).pos);
            }
        } else {
            // With no items yet, the fetch starts from the first page.
            fetcher.loadMore(0);
        }
    }

    @Override
    public final void onLoadFailed() {
        if (items != null) {
            // This runs only when nothing is on screen. It shows the read items held back from the
            // local result again, so the list is not left empty.
            if (items.isEmpty() && (pendingReports != null) && pendingReports.size() > 0) {
                items.addAll(pendingReports);
                dispatchItems();
            }
        }
    }

    @Override
    public final void onDataLoaded(List items) {
        if (items != null) {
            if (items.size() > 0) {
                // New pages go after what is already shown, then are stored and preloaded.
                this.items.addAll(items);
                dataLoader.insertAll(items);
                cache.preload(items);
                // After a local result with no unread items, the first fetched page only resets
                // the flag and leaves pendingReports in place; later pages flush them.
                if (noMoreData) {
                    noMoreData = false;
                } else // 从网络成功拉取到了新的数据
                {
                    flushPendingReports();
                }
                dispatchItems();
            }
        }

        if (items == null || items.size() <= 0) // 这次拉取没有数据
        {
            // An empty or unparseable page restarts from the first page. DeliverTask clears the
            // loader's loading flag before this callback, so the single-request guard does not
            // drop this retry.
            fetcher.loadMore(0); // 从头再来一次
        }
    }

    /**
     * Each pending item becomes a one-element argument array holding its itemId, matching the
     * single idColumn key, and all of them go in one batch update. Example: pending ids a and b
     * give [[a], [b]]. The list is cleared right after queuing, so a second call does nothing
     * until new read items are collected.
     */
    final void flushPendingReports() {
        if (pendingReports != null && pendingReports.size() > 0) {

            List idList = null;
            if (pendingReports != null && pendingReports.size() > 0) {
                idList = new ArrayList();
                for (int i = 0; i < pendingReports.size(); i++) {
                    GifItem item = (GifItem) pendingReports.get(i);
                    idList.add(new String[]{item.itemId});
                }
            }
            if (idList != null && idList.size() > 0) {
                dataLoader.batchUpdateAsync(new ArticleEventType[]{GifOfflineSchema.idColumn}, idList);
            }
            pendingReports.clear();
        }
    }

    /**
     * NotifyRunnable reads items when it runs, not when it is posted, so listeners get the list as
     * it is at that moment.
     */
    final void dispatchItems() {
        if (TaskScheduler.isMainThread()) {
            notifyListeners(new ListEvent(Item.Kind.LIST_CHANGED, items));
        } else {
            TaskScheduler.post(2, new NotifyRunnable(this));
        }
    }
}
