/*
 * Keeps video column lists per wemedia and column pair in memory, backed by a ColumnSchema table,
 * and drives their loading. A load starts from the database through loadColumnsFromDb and
 * ColumnSaveCallback, then goes to the network for a first page or a next page. Requests are made
 * either by a direct HTTP request in refreshColumns or through requestColumnVideos in
 * fetchColumnsPage. First-page results land in ColumnListCallback, which replaces the list, and
 * next-page results land in ColumnRefreshCallback, which appends. Every stage reports progress to
 * listeners as UserRequest events. The columnsByKey map is shared with these callbacks and with
 * ColumnAccessor, which reads it.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.data.Item.Kind;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.wemedia.database.query.DbValues;
import com.uc.videoflow.business.wemedia.entity.ArticleEntry;
import com.uc.videoflow.business.wemedia.entity.ArticleItem;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.wemedia.entity.schema.ColumnSchema;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;
import com.uc.videoflow.business.wemedia.request.RequestTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ColumnManager extends EventNotifier {
    private ResponseCallback loadCallback;
    private UserFeedApi requestConfig;
    public EntityDao store;
    /**
     * Maps ArticleEntry keys to the ordered list of ArticleItem for that pair. The last item's
     * maxPos serves as the cursor for the next page.
     */
    public Map columnsByKey;

    public ColumnManager() {
        this.loadCallback = new ColumnListCallback(this);
        this.columnsByKey = new HashMap();
        this.requestConfig = new UserFeedApi();
        StorageContext appContext = StorageContext.Holder.getInstance();
        this.store = new EntityDao(appContext.dbHolder, new ColumnSchema(), appContext.executor, appContext.callbackExecutor);
        this.store.selector = new DbValues(new ArticleEventType[0], new Boolean[0]);
    }

    /**
     * Returns the live list for the entry, creating and registering an empty one first. Callers
     * add to or clear the returned list directly.
     */
    final List getColumnList(ArticleEntry entry) {
        List view = (List) this.columnsByKey.get(entry);
        if (view == null) {
            view = new ArrayList();
            this.columnsByKey.put(entry, view);
        }
        return view;
    }

    /**
     * Returns the last cached item, or null when the list is absent or empty. For example, three
     * items give index 2, and none give -1, which maps to null.
     */
    private ArticleItem getLatestItem(ArticleEntry entry) {
        List view = (List) this.columnsByKey.get(entry);
        int lastIndex = (view == null || view.size() <= 0) ? -1 : view.size() - 1;
        return lastIndex != -1 ? (ArticleItem) view.get(lastIndex) : null;
    }

    public final boolean hasColumns(String wemediaId, String columnId) {
        ArticleEntry createEntry = ArticleEntry.create(wemediaId, columnId);
        List view = (List) this.columnsByKey.get(createEntry);
        return view != null && !view.isEmpty();
    }

    /**
     * Notifies listeners that data for the pair is ready. The extra code depends on the cached
     * size against the page size of 15: 14 items send 2, while 15 or more send 1.
     */
    public final void loadColumns(String wemediaId, String columnId, boolean success) {
        ArticleEntry createEntry = ArticleEntry.create(wemediaId, columnId);
        List view = (List) this.columnsByKey.get(createEntry);
        int size = view == null ? 0 : view.size();
        if (size < 15) {
            notifyListeners(new UserRequest(wemediaId, columnId, success, 2, Kind.KIND_ONE));
        } else {
            notifyListeners(new UserRequest(wemediaId, columnId, success, 1, Kind.KIND_ONE));
        }
    }

    public final void startLoad(String wemediaId, String columnId) {
        notifyListeners(new UserRequest(wemediaId, columnId, true, Kind.KIND_FOUR));
    }

    /**
     * Requests a page with a hand-built GET request. With success set, or without a usable cursor,
     * it asks for the first 15 items and routes the answer to ColumnListCallback. Otherwise it
     * asks for the 15 items after the last cached maxPos and routes the answer to a fresh
     * ColumnRefreshCallback.
     */
    public final void refreshColumns(String wemediaId, String columnId, boolean success) {
        ArticleItem latestItem = getLatestItem(ArticleEntry.create(wemediaId, columnId));
        // first page, or no cursor to continue from
        if (success || latestItem == null || latestItem.maxPos <= 0) {
            UserFeedApi userFeedApi = this.requestConfig;
            ResponseCallback responseCallback = this.loadCallback;
            RequestBuilder requestBuilder = new RequestBuilder();
            // The path becomes wemedias/{wemediaId}/columns/{columnId}; the two appended keys come
            // back to the callback as its key list in this order.
            HttpRequest request = requestBuilder.appendPath("wemedias/").appendPath(wemediaId).appendPath("/columns/" + columnId).addIntParam("size", 15).appendKey(wemediaId).appendKey(columnId);
            request.tag = new RequestTag(RequestTag.Type.COLUMN, wemediaId, columnId, true);
            request.method = "GET";
            request.decoder = userFeedApi.columnDecoder;
            // When the remote switch is on, the request carries the encode flag header and a
            // decryptor for the response body.
            if (UserFeedApi.isEncodeSwitchOn("wm_column_encode_switch")) {
                requestBuilder.addHeader("", UserFeedApi.ENCODE_FLAG).decryptor = userFeedApi.decryptor;
            }
            requestBuilder.build().enqueue(responseCallback);
            notifyListeners(new UserRequest(wemediaId, columnId, true, Kind.KIND_FOUR));
            return;
        }
        // Next page: for example, a last cached maxPos of 1234 sends max_pos=1234, and the
        // callback remembers 1234 to check the list has not changed when the reply arrives.
        long maxPos = latestItem.maxPos;
        ResponseCallback createPageCallback = createPageCallback(maxPos);
        UserFeedApi userFeedApi = this.requestConfig;
        ResponseCallback responseCallback = createPageCallback;
        RequestBuilder requestBuilder = new RequestBuilder();
        HttpRequest request = requestBuilder.appendPath("wemedias/").appendPath(wemediaId).appendPath("/columns/" + columnId).addIntParam("size", 15).addLongParam("max_pos", maxPos).appendKey(wemediaId).appendKey(columnId);
        request.tag = new RequestTag(RequestTag.Type.COLUMN, wemediaId, columnId, false);
        request.method = "GET";
        request.decoder = userFeedApi.columnDecoder;
        if (UserFeedApi.isEncodeSwitchOn("wm_column_encode_switch")) {
            requestBuilder.addHeader("", UserFeedApi.ENCODE_FLAG).decryptor = userFeedApi.decryptor;
        }
        requestBuilder.build().enqueue(responseCallback);
        notifyListeners(new UserRequest(wemediaId, columnId, false, Kind.KIND_FOUR));
    }

    /**
     * Queries the stored rows for the pair without blocking. The success flag becomes
     * ColumnSaveCallback's choice between fetchColumnsPage and refreshColumns once the query
     * returns.
     */
    public final void loadColumnsFromDb(String wemediaId, String columnId, boolean success) {
        this.store.queryListAsync(new ArticleEventType[]{ColumnSchema.WEMEDIA_ID, ColumnSchema.COLUMN_ID}, new String[]{wemediaId, columnId}, new ColumnSaveCallback(this, success, wemediaId, columnId));
    }

    /**
     * Works on the pair made of wemediaId used as both ids. With a cached list it can first
     * re-announce that list, then fetches a page. Without one it announces the load start and goes
     * to the database first.
     */
    public final void updateColumns(String wemediaId, boolean success) {
        if (hasColumns(wemediaId, wemediaId)) {
            if (success) {
                loadColumns(wemediaId, wemediaId, success);
            }
            fetchColumnsPage(wemediaId, wemediaId, success);
        } else {
            startLoad(wemediaId, wemediaId);
            loadColumnsFromDb(wemediaId, wemediaId, true);
        }
    }

    /**
     * Does the same first-page or next-page choice as refreshColumns, but through
     * requestColumnVideos. An empty cursor string asks for the first page, and the decimal maxPos
     * asks for the following one.
     */
    final void fetchColumnsPage(String wemediaId, String columnId, boolean success) {
        ArticleItem latestItem = getLatestItem(ArticleEntry.create(wemediaId, columnId));
        if (success || latestItem == null || latestItem.maxPos <= 0) {
            requestConfig.requestColumnVideos(wemediaId, "", this.loadCallback);
            notifyListeners(new UserRequest(wemediaId, columnId, true, Kind.KIND_FOUR));
            return;
        }
        requestConfig.requestColumnVideos(wemediaId, String.valueOf(latestItem.maxPos), createPageCallback(latestItem.maxPos));
        notifyListeners(new UserRequest(wemediaId, columnId, false, Kind.KIND_FOUR));
    }

    private ResponseCallback createPageCallback(long start) {
        return new ColumnRefreshCallback(this, start);
    }

    /**
     * Each call returns a new accessor over this manager's shared map, so it always reflects the
     * current lists.
     */
    public final ItemSource getProvider() {
        return new ColumnAccessor(this);
    }
}
