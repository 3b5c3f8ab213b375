/*
 * Receives the database rows stored for one account. When there are no rows, a network refresh
 * starts. Rows are used only when memory holds nothing for the key; they are shown at once and
 * refreshed from the network if stale, and rows arriving after memory was filled are ignored.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.database.DataListener;

import java.util.List;

public final class OnDataLoaded implements DataListener {
    final ArticleCache owner;
    final String key;

    public OnDataLoaded(ArticleCache articleCache, String key) {
        this.owner = articleCache;
        this.key = key;
    }

    @Override
    public final void onResult(Object result) {
        List items = (List) result;
        if (items == null || items.isEmpty()) {
            this.owner.fetchPage(this.key, true);
        } else if (!this.owner.hasItems(this.key)) {
            this.owner.getOrCreateList(this.key).addAll(0, items);
            this.owner.requestPage(this.key, true);
            if (this.owner.isStale(this.key)) {
                this.owner.fetchPage(this.key, true);
            }
        }
    }
}
