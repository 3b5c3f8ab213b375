/*
 * Handles the response to a next-page column request. It appends the returned items to the cached
 * list only if that list still ends at the maxPos cursor the page was requested with, so pages
 * from an outdated list are dropped. An empty page is reported with KIND_ONE and code 0, and a
 * failure is reported with KIND_THREE flagged as not a first page.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.Item.Kind;
import com.uc.videoflow.business.wemedia.entity.ArticleEntry;
import com.uc.videoflow.business.wemedia.entity.ArticleItem;
import com.uc.videoflow.business.wemedia.entity.response.ColumnResponse;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.List;

final class ColumnRefreshCallback implements ResponseCallback {
    /**
     * Holds the max_pos cursor the page request was sent with, not a count.
     */
    final long columnSize;
    final ColumnManager manager;

    ColumnRefreshCallback(ColumnManager columnManager, long column_size) {
        this.manager = columnManager;
        this.columnSize = column_size;
    }

    /**
     * Finds the current cursor from the last cached item and compares it with the requested one.
     * For example, a request sent at cursor 1234 is ignored if a first-page reload has since made
     * the last item's maxPos 5678.
     */
    @Override
    public final void onSuccess(Object response, List list) {
        ColumnResponse columnResponse = (ColumnResponse) response;
        if (columnResponse != null && list != null && list.size() > 1) {
            String wemediaId = (String) list.get(0);
            String columnId = (String) list.get(1);
            ArticleEntry create = ArticleEntry.create(wemediaId, columnId);
            // An absent or empty list leaves lastPos at -1. ColumnManager only builds this
            // callback for a cursor above 0, so such a reply never matches.
            long requestedPos = this.columnSize;
            long lastPos = -1;
            List cached = (List) this.manager.columnsByKey.get(create);
            if (cached != null && cached.size() > 0) {
                lastPos = ((ArticleItem) cached.get(cached.size() - 1)).maxPos;
            }
            // ignore pages that no longer follow the cached list
            if (requestedPos == lastPos) {
                // A null or empty page stops here without touching the cache.
                if (columnResponse.items == null || columnResponse.items.isEmpty()) {
                    this.manager.notifyListeners(new UserRequest(wemediaId, columnId, false, 0, Kind.KIND_ONE));
                    return;
                }
                // Appends after the existing items so the new last item supplies the next cursor.
                // Passing false marks the notification as a following page.
                this.manager.getColumnList(create).addAll(columnResponse.items);
                this.manager.loadColumns(wemediaId, columnId, false);
            }
        }
    }

    /**
     * The cached list stays as it was; only the error is reported for the pair.
     */
    @Override
    public final void onError(ErrorInfo errorInfo, List list) {
        if (list != null && list.size() > 1) {
            String wemediaId = (String) list.get(0);
            String columnId = (String) list.get(1);
            this.manager.notifyListeners(new UserRequest(wemediaId, columnId, false, Kind.KIND_THREE));
        }
    }
}
