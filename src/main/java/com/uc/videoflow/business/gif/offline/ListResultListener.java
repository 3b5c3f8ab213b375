/*
 * Handles the local query result for GifListManager. It installs the rows as the manager's items
 * and moves rows already marked read into pendingReports. If no unread rows remain, it starts a
 * network fetch before dispatching.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.videoflow.business.database.DataListener;

import java.util.ArrayList;
import java.util.List;

final class ListResultListener implements DataListener {
    final GifListManager owner;

    ListResultListener(GifListManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object data) {
        List resultList = (List) data;
        // A null result becomes an empty list, so the code below and later appends never see null.
        if (resultList == null) {
            owner.items = new ArrayList();
        } else {
            owner.items = resultList;
        }
        if (owner.pendingReports == null) {
            owner.pendingReports = new ArrayList();
        }
        owner.pendingReports.clear();
        for (int i = 0; i < owner.items.size(); i++) {
            final GifItem item = (GifItem) owner.items.get(i);
            if (item.readStatus) {
                owner.pendingReports.add(item);
            }
        }
        // Removing in a separate pass keeps the index loop above from skipping entries as the list
        // shrinks.
        for (GifItem item : (List<GifItem>) owner.pendingReports) {
            owner.items.remove(item);
        }
        owner.cache.preload(owner.items);
        if (owner.items.size() <= 0) {
            owner.noMoreData = true;
        } else {
            owner.noMoreData = false;
            owner.flushPendingReports();
        }

        // Example: three rows, all read, leave items empty, so the fetch resumes after the pos of
        // the last read row rather than from the start.
        if (owner.noMoreData) {
            if ((owner.pendingReports != null) && (owner.pendingReports.size() > 0)) {
                owner.fetcher.loadMore(((GifItem) owner.pendingReports.get(owner.pendingReports.size() - 1)).pos);
            } else {
                owner.fetcher.loadMore(0);
            }
        }

        owner.dispatchItems();
    }
}
