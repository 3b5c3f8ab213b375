/*
 * Writes the shared history list to the history file as JSON, in the shape SearchHistoryLoader
 * reads, and is meant to run as a Runnable. Each item adds its query string in list order.
 */
package com.uc.videoflow.business.search.history;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.uc.base.util.file.FileUtils;

public final class SearchHistorySaver implements Runnable {
    final SearchHistory history;

    public SearchHistorySaver(SearchHistory searchHistory) {
        this.history = searchHistory;
    }

    @Override
    public final void run() {
        try {
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < history.items.size(); i++) {
                // put(i, ...) sets index i. As i runs from 0 to size-1 this is the same as
                // appending, e.g. ["a","b"] for two items.
                jSONArray.put(i, ((SearchHistoryItem) history.items.get(i)).query);
            }
            jSONObject.putOpt("video_search", jSONArray);
            // Wraps the inner object, giving {"search_history":{"video_search":[...]}}.
            jSONObject = new JSONObject().putOpt("search_history", jSONObject);
            File file = new File(SearchHistory.historyFilePath);
            // An existing file is deleted before writing; a missing one is first created through
            // FileUtils.createFile.
            if (file.exists()) {
                file.delete();
            } else {
                FileUtils.createFile(SearchHistory.historyFilePath);
            }
            // The whole JSON text is written as UTF-8.
            FileUtils.writeFile(SearchHistory.historyFilePath, jSONObject.toString(), "UTF-8");
        } catch (JSONException e) {
        }
    }
}
