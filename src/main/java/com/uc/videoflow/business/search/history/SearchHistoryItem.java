/*
 * Wraps one search query string as a history entry.
 */
package com.uc.videoflow.business.search.history;

public final class SearchHistoryItem {
    public String query;

    public SearchHistoryItem(String query) {
        this.query = query;
    }
}
