/*
 * Holds the process-wide search history in a singleton that is created lazily. It also holds the
 * path of the file that SearchHistoryLoader reads and SearchHistorySaver writes. getKeyword looks
 * up a query by list index.
 */
package com.uc.videoflow.business.search.history;

import java.util.ArrayList;
import java.util.List;

import com.uc.base.system.StoragePaths;

public final class SearchHistory {
    static final String historyFilePath = StoragePaths.getRootPath() + "search/search_history";
    public List items = new ArrayList();

    public static SearchHistory getInstance() {
        return Holder.instance;
    }

    public static String getKeyword(int position) {
        List list = Holder.instance.items;
        // Valid indexes run from 0 to size-1; e.g. with 3 items, positions 0 to 2 return a query,
        // while -1 or 3 return null.
        return (position < 0 || position > list.size() + -1) ? null : ((SearchHistoryItem) list.get(position)).query;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is created
     * once, on first use.
     */
    private static final class Holder {
        private static SearchHistory instance = new SearchHistory();
    }
}
