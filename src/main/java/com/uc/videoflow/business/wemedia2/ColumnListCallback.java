/*
 * Handles the response to a first-page column request from ColumnManager. On success it replaces
 * the in-memory list for the wemedia and column pair with the returned items. It tags each item
 * with both ids and rewrites that pair's database rows through the manager's store. It then
 * reports through loadColumns. On failure it notifies listeners with a KIND_THREE request flagged
 * as a first page. The key list is read as wemedia id at index 0 and column id at index 1, the
 * order in which ColumnManager appends its request keys.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.Item.Kind;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.entity.ArticleEntry;
import com.uc.videoflow.business.wemedia.entity.ArticleItem;
import com.uc.videoflow.business.wemedia.entity.response.ColumnResponse;
import com.uc.videoflow.business.wemedia.entity.schema.ColumnSchema;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

final class ColumnListCallback implements ResponseCallback {
    final ColumnManager manager;

    ColumnListCallback(ColumnManager columnManager) {
        this.manager = columnManager;
    }

    /**
     * Fewer than two keys, or a null response, leaves state untouched and sends no notification.
     */
    @Override
    public final void onSuccess(Object response, List list) {
        ColumnResponse columnResponse = (ColumnResponse) response;
        if (columnResponse != null && list != null && list.size() > 1) {
            String wemediaId = (String) list.get(0);
            String columnId = (String) list.get(1);
            ColumnManager columnManager = this.manager;
            // A response without an items list keeps the current cache, but listeners are still
            // notified below.
            if (columnResponse.items != null) {
                ArticleEntry create = ArticleEntry.create(wemediaId, columnId);
                columnManager.getColumnList(create).clear();
                columnManager.getColumnList(create).addAll(columnResponse.items);
                // The list was just created by getColumnList if it was absent, so the stamping and
                // database rewrite run whenever items are present, even for an empty page.
                List cached = (List) columnManager.columnsByKey.get(create);
                if (cached != null) {
                    List arrayList = new ArrayList();
                    for (int i = 0; i < cached.size(); i++) {
                        ArticleItem articleItem = (ArticleItem) cached.get(i);
                        articleItem.wemediaId = create.wemediaId;
                        articleItem.columnId = create.columnId;
                        arrayList.add(articleItem);
                    }
                    // All rows for this pair are deleted before the fresh page is inserted, so the
                    // database ends up mirroring the replaced in-memory list rather than
                    // accumulating stale rows.
                    columnManager.store.deleteAsync(new ArticleEventType[]{ColumnSchema.WEMEDIA_ID, ColumnSchema.COLUMN_ID}, new String[]{create.wemediaId, create.columnId});
                    columnManager.store.insertAllAsync(arrayList);
                }
            }
            // Passes true so listeners see this as a first-page result; loadColumns picks the
            // state from the new list size.
            this.manager.loadColumns(wemediaId, columnId, true);
        }
    }

    /**
     * Failure leaves the cached list as it was and only reports the error for the pair.
     */
    @Override
    public final void onError(ErrorInfo errorInfo, List list) {
        if (list != null && list.size() > 1) {
            String wemediaId = (String) list.get(0);
            String columnId = (String) list.get(1);
            this.manager.notifyListeners(new UserRequest(wemediaId, columnId, true, Kind.KIND_THREE));
        }
    }
}
