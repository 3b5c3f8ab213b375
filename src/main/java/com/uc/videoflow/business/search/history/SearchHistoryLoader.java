/*
 * Fills the shared history list from the history file and is meant to run as a Runnable. It
 * expects JSON shaped like {"search_history":{"video_search":[...]}} and turns each array element
 * into a SearchHistoryItem.
 */
package com.uc.videoflow.business.search.history;

import org.json.JSONArray;
import org.json.JSONObject;

import com.uc.base.util.file.FileUtils;
import com.uc.base.util.text.StringUtils;

public final class SearchHistoryLoader implements Runnable {
    final SearchHistory history;

    public SearchHistoryLoader(SearchHistory searchHistory) {
        this.history = searchHistory;
    }

    @Override
    public final void run() {
        String content = FileUtils.readFile(SearchHistory.historyFilePath);
        // An unread or empty file leaves the list untouched.
        if (!StringUtils.isEmpty(content)) {
            try {
                // If search_history is missing, optJSONObject yields null and the chained call
                // throws; the catch absorbs that.
                JSONArray optJSONArray = new JSONObject(content).optJSONObject("search_history").optJSONArray("video_search");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        // Entries are appended, so if the list already holds items, the file's
                        // entries are added after them.
                        history.items.add(new SearchHistoryItem(optJSONArray.optString(i)));
                    }
                }
            } catch (Exception e) {
                // a missing or malformed history file leaves the list as it is
            }
        }
    }
}
