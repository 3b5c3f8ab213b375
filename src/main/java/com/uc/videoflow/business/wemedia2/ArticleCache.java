/*
 * Keeps a list of ArticleDataItem per account in memory, fills it from a paged network feed and
 * stores part of it in a local database. fetchPage sends a refresh or a load-more request for 10
 * items. Its callback first checks that the end of the list the request was built from has not
 * changed, then merges the response and calls requestPage. A list may hold one header item of type
 * -10000, which buildItem makes from the account's WemediaInfo, and position lookups and counts
 * skip it. Listeners learn of each change through LoadRequest objects that carry a Kind.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.base.system.TimeUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;
import com.uc.videoflow.business.wemedia.model.FeedItemData;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.wemedia.data.store.SubscribeSchema;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.wemedia.database.query.DbValues;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;
import com.uc.videoflow.business.wemedia.request.RequestTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ArticleCache extends EventNotifier {
    /**
     * The constructor does not set this field. It must be assigned before requestPage runs,
     * because that method reads the account info through it.
     */
    public WemediaManager dataStore;
    public EntityDao listAdapter;
    /**
     * Maps an account id to its list. The same list objects are read by ListDataSource and changed
     * by the callbacks, so they are edited in place rather than replaced.
     */
    public Map itemsByKey;
    /**
     * Maps an account id to the TimeUtil.currentSeconds value of its last accepted refresh
     * response.
     */
    public Map refreshTimes;
    private UserFeedApi requestConfig;

    public ArticleCache() {
        this.itemsByKey = new HashMap();
        this.requestConfig = new UserFeedApi();
        this.refreshTimes = new HashMap();
        StorageContext appContext = StorageContext.Holder.getInstance();
        EntityDao dao = new EntityDao(appContext.dbHolder, new SubscribeSchema(), appContext.executor, appContext.callbackExecutor);
        dao.selector = new DbValues(new ArticleEventType[0], new Boolean[0]);
        this.listAdapter = dao;
    }

    /**
     * Returns the pos of the first non-header item, scanning from the head. It returns -1 when the
     * list is missing, empty or holds only a header, and RefreshCallback compares its captured
     * value against this result.
     */
    final long getMinPos(String key) {
        List items = (List) this.itemsByKey.get(key);
        if (items != null && !items.isEmpty()) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ArticleDataItem di = (ArticleDataItem) it.next();
                if (di.type != -10000) {
                    return di.pos;
                }
            }
        }
        return -1;
    }

    /**
     * Works like getMinPos but scans from the tail. For [header, a(pos 50), b(pos 40)] it returns
     * 40, while getMinPos returns 50.
     */
    final long getMaxPos(String key) {
        List items = (List) this.itemsByKey.get(key);
        if (items != null) {
            if (items.size() <= 0) {
                return -1;
            }
            for (int i = items.size() - 1; i >= 0; i--) {
                ArticleDataItem di = (ArticleDataItem) items.get(i);
                if (di.type != -10000) {
                    return di.pos;
                }
            }
        }
        return -1;
    }

    public final boolean isStale(String key) {
        boolean stale;
        if (!this.refreshTimes.containsKey(key)) {
            stale = true;
        } else if (TimeUtil.currentSeconds() - ((Integer) this.refreshTimes.get(key)) > 300) {
            stale = true;
        } else {
            stale = false;
        }
        return stale;
    }

    public final List getOrCreateList(String key) {
        List list = (List) this.itemsByKey.get(key);
        if (list == null) {
            list = new ArrayList();
            this.itemsByKey.put(key, list);
        }
        return list;
    }

    /**
     * Keeps at most one header per list: the old one is removed first, then a new one is placed by
     * comparing info.time with the item times.
     */
    final void mergeItem(WemediaInfo info, boolean isLoadMore) {
        List oldList = getOrCreateList(info.userId);
        // Drop the existing header item before placing a fresh one.
        Iterator it = oldList.iterator();
        while (it.hasNext()) {
            if (((ArticleDataItem) it.next()).type == -10000) {
                it.remove();
                break;
            }
        }
        // In an empty list a header is added only when there is a welcome, and it has no tail
        // entry.
        if (oldList.isEmpty()) {
            if (info.hasWelcome()) {
                oldList.add(buildItem(info, false));
            }
        } else {
            ArticleDataItem last = (ArticleDataItem) oldList.get(oldList.size() - 1);
            // During load-more, a header older than the last item is appended at the end, again
            // without a tail.
            if (isLoadMore && info.time < last.time && info.hasWelcome()) {
                oldList.add(buildItem(info, false));
            } else if (info.time == 0 || info.time >= last.time) {
                int size = oldList.size();
                int index = 0;
                while (index < size) {
                    if (((ArticleDataItem) oldList.get(index)).time <= info.time) {
                        break;
                    }
                    index++;
                }
                if (index >= size) {
                    index = 0;
                }
                oldList.add(index, buildItem(info, true));
            }
        }
    }

    /**
     * Counts non-header items, giving 0 for an unknown key; requestPage compares this count with
     * the page size of 10.
     */
    final int countValid(String key) {
        int count = 0;
        List items = (List) this.itemsByKey.get(key);
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                if (((ArticleDataItem) it.next()).type != -10000) {
                    count++;
                }
            }
        }
        return count;
    }

    public final void requestPage(String key, boolean needRetry) {
        WemediaInfo info = (WemediaInfo) this.dataStore.getWemediaHolder(key).getData();
        // The header is rebuilt only when the account info asks for a refresh or for more.
        if (info != null && (info.needsRefresh() || info.needsMore())) {
            mergeItem(info, false);
        }
        int count = countValid(key);
        // Fewer than 10 real items sends pos 2, and 10 or more sends pos 1; the second test is
        // just the complement of the first.
        if (count < 10) {
            notifyListeners(new LoadRequest(key, needRetry, 2, Item.Kind.KIND_LOADED));
        } else if (count >= 10) {
            notifyListeners(new LoadRequest(key, needRetry, 1, Item.Kind.KIND_LOADED));
        }
    }

    public final void requestLatest(String key, boolean isRightNow) {
        notifyListeners(new LoadRequest(key, isRightNow, Item.Kind.KIND_LOADING));
    }

    public final boolean hasItems(String key) {
        List list = (List) this.itemsByKey.get(key);
        return (list == null || list.isEmpty()) ? false : true;
    }

    public final void fetchPage(String key, boolean refresh) {
        long maxPos = getMaxPos(key);
        // A refresh is sent when asked for, or when the list has no real item yet (max pos of -1
        // or 0). Otherwise the request continues past the last item using max_pos.
        if (refresh || maxPos <= 0) {
            long minPos = getMinPos(key);
            UserFeedApi userFeedApi = this.requestConfig;
            ResponseCallback refreshCallback = new RefreshCallback(this, minPos);
            RequestBuilder builder = new RequestBuilder();
            HttpRequest request = builder.appendKey(key).appendPath("users/messages/wemedias/").appendPath(key).addIntParam("size", 10);
            request.tag = new RequestTag(RequestTag.Type.WEMEDIA_MESSAGES, key, true);
            request.method = "GET";
            request.decoder = userFeedApi.jsonDecoder;
            // A minPos of -1 means the list has no real item, and the parameter is then left out.
            if (minPos > -1) {
                builder.addLongParam("since_pos", minPos);
            }
            if (UserFeedApi.isEncodeSwitchOn("wm_article_encode_switch")) {
                builder.addHeader("", UserFeedApi.ENCODE_FLAG).decryptor = userFeedApi.decryptor;
            }
            builder.build().enqueue(refreshCallback);
            // Listeners get KIND_LOADING right after the request is queued, with true here and
            // false after a load-more.
            requestLatest(key, true);
        } else {
            UserFeedApi userFeedApi = this.requestConfig;
            // The callback keeps maxPos so it can drop its response if the tail of the list has
            // moved in the meantime.
            ResponseCallback loadMoreCallback = new LoadMoreCallback(this, maxPos);
            RequestBuilder builder = new RequestBuilder();
            HttpRequest request = builder.appendKey(key).appendPath("users/messages/wemedias/").appendPath(key).addLongParam("max_pos", maxPos).addIntParam("size", 10);
            request.tag = new RequestTag(RequestTag.Type.WEMEDIA_MESSAGES, key, false);
            request.method = "GET";
            request.decoder = userFeedApi.jsonDecoder;
            if (UserFeedApi.isEncodeSwitchOn("wm_article_encode_switch")) {
                builder.addHeader("", UserFeedApi.ENCODE_FLAG).decryptor = userFeedApi.decryptor;
            }
            builder.build().enqueue(loadMoreCallback);
            requestLatest(key, false);
        }
    }

    public static ArticleDataItem buildItem(WemediaInfo info, boolean showTail) {
        ArticleDataItem item = new ArticleDataItem();
        item.type = -10000;
        // The header takes the account's time so mergeItem can place it among the items by time; a
        // time of 0 falls back to the clock.
        item.time = info.time == 0 ? System.currentTimeMillis() : info.time;
        if (info.hasWelcome()) {
            FeedItemData welcomeData = new FeedItemData();
            welcomeData.viewType = -30001;
            welcomeData.imageUrl = info.welcomeImage;
            welcomeData.title = ThemeUtil.getStringById(R.string.wemedia_welcome_title) + info.nickname;
            item.addFeedItem(welcomeData);
        }
        // Only mergeItem's placement inside the list asks for the tail entry; placement in an
        // empty list or at the end does not.
        if (showTail) {
            FeedItemData tailData = new FeedItemData();
            tailData.viewType = -30000;
            item.addFeedItem(tailData);
        }
        return item;
    }
}
