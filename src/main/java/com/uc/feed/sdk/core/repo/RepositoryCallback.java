/*
 * Adapts a network answer to a ListCallback: onSuccess digs the items array out of the parsed JSON
 * and passes the parsed list on, while onError reports a plain failure.
 */
package com.uc.feed.sdk.core.repo;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;
import com.uc.sdk.core.common.callback.ListCallback;
import com.uc.sdk.core.common.net.support.RequestOptions;

import org.json.JSONObject;

import java.util.List;

/**
 * Turns an items answer ({"data": {"items": [...]}}) into feed items for a ListCallback.
 */
public class RepositoryCallback implements RequestOptions {
    private final FeedRepository repository;
    private final ListCallback callback;

    public RepositoryCallback(FeedRepository repository, ListCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response response) {
        // A null answer, or one whose data is not a JSONObject, is handled like an answer with no
        // items, and ContentItem.parseList then gets a null array.
        JSONObject json = response == null || !(response.data instanceof JSONObject) ? null : (JSONObject) response.data;
        JSONObject data = json == null ? null : json.optJSONObject("data");
        List items = ContentItem.parseList(data == null ? null : data.optJSONArray("items"), 0L);
        // With a null callback, both success and error do nothing after parsing.
        if (callback != null) {
            callback.onSuccess(items);
        }
    }

    @Override
    public void onError(RequestError error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public FeedRepository getRepository() {
        return repository;
    }
}
