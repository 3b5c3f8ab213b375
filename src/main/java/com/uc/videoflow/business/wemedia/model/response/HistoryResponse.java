/*
 * Parses one page of private messages plus its page type and has-more flag from a JSON object.
 */
package com.uc.videoflow.business.wemedia.model.response;

import com.uc.videoflow.business.wemedia.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of private messages. pageType 1 means the page continues the local list; any other
 * value replaces it.
 */
public final class HistoryResponse {

    public List<ChatMessage> messages;

    public int pageType;

    /**
     * Private and read only through hasMore, so only fromJson sets it; an absent has_more reads as
     * false.
     */
    private boolean more;

    public final boolean hasMore() {
        return more;
    }

    public static HistoryResponse fromJson(JSONObject data) {
        HistoryResponse response = new HistoryResponse();
        response.pageType = data.optInt("page_type");
        response.more = data.optBoolean("has_more");
        response.messages = new ArrayList<>();
        JSONArray array = data.optJSONArray("messages");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for a non-object entry and ChatMessage.fromJson
                // returns null for null, so such entries are dropped. messages is never null: it
                // is empty when the array is missing.
                ChatMessage message = ChatMessage.fromJson(array.optJSONObject(i));
                if (message != null) {
                    response.messages.add(message);
                }
            }
        }
        return response;
    }
}
