/*
 * Builds a comment from its JSON object. fromJson gives null for null input, and each missing key
 * leaves its field null rather than an empty string.
 */
package com.uc.infoflow.sdk.core.model.comment;

import org.json.JSONObject;

/**
 * A comment shown with a feed item: {"user_name", "avatar_url", "content"}.
 */
public class ContentComment {
    public String userName;
    public String avatarUrl;
    public String content;

    public ContentComment() {
    }

    public static ContentComment fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ContentComment comment = new ContentComment();
        comment.userName = json.optString("user_name", null);
        comment.avatarUrl = json.optString("avatar_url", null);
        comment.content = json.optString("content", null);
        return comment;
    }
}
