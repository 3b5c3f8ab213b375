/*
 * Receives the result of ColumnManager's asynchronous database query for one wemedia and column
 * pair. It fills the in-memory list from stored rows, notifies listeners, and then always asks the
 * network for a first page. The useVideoRequest flag picks fetchColumnsPage when set and
 * refreshColumns when not.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.wemedia.entity.ArticleEntry;

import java.util.List;

final class ColumnSaveCallback implements DataListener {
    final String columnId;
    /**
     * Chooses which ColumnManager method performs the network request after the database step.
     */
    final boolean useVideoRequest;
    final ColumnManager manager;
    final String wemediaId;

    ColumnSaveCallback(ColumnManager columnManager, boolean useVideoRequest, String wemediaId, String columnId) {
        this.manager = columnManager;
        this.useVideoRequest = useVideoRequest;
        this.wemediaId = wemediaId;
        this.columnId = columnId;
    }

    /**
     * An empty or null result skips the cache and goes straight to a first-page request. Rows
     * arriving after the in-memory list has already been filled are dropped, and no request is
     * made for them.
     */
    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list == null || list.isEmpty()) {
            if (this.useVideoRequest) {
                this.manager.fetchColumnsPage(this.wemediaId, this.columnId, true);
            } else {
                this.manager.refreshColumns(this.wemediaId, this.columnId, true);
            }
        } else if (!this.manager.hasColumns(this.wemediaId, this.columnId)) {
            this.manager.getColumnList(ArticleEntry.create(this.wemediaId, this.columnId)).addAll(list);
            this.manager.loadColumns(this.wemediaId, this.columnId, true);
            if (this.useVideoRequest) {
                this.manager.fetchColumnsPage(this.wemediaId, this.columnId, true);
            } else {
                this.manager.refreshColumns(this.wemediaId, this.columnId, true);
            }
        }
    }
}
