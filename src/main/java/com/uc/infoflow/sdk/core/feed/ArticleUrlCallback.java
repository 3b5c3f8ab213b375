/*
 * Handles the answer to an article request. It reads data.item from the JSON and builds a card
 * with channel id 0. Only when that card is an Article does it replace every loaded copy through
 * FeedDataManager.updateItem and then tell the optional listener.
 */
package com.uc.infoflow.sdk.core.feed;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.article.Article;
import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.data.card.model.Card;

import org.json.JSONObject;

/**
 * Takes the server's article for a page URL ({"data": {"item": {...}}}) into the loaded feed and
 * tells the listener.
 */
public class ArticleUrlCallback implements NetCallback {
    private final FeedDataManager manager;
    private final ArticleUpdateListener listener;

    public ArticleUrlCallback(FeedDataManager manager, ArticleUpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject data = result instanceof JSONObject ? ((JSONObject) result).optJSONObject("data") : null;
        JSONObject json = data == null ? null : data.optJSONObject("item");
        Card card = ContentItem.createItem(json, 0L);
        if (card instanceof Article) {
            // updateItem gives the card the channel id of each copy it replaces, so the 0 used to
            // build it does not remain on loaded articles.
            manager.updateItem((Article) card);
            if (listener != null) {
                listener.onArticleUpdated((Article) card);
            }
        }
    }

    /**
     * A failed request leaves the loaded feed unchanged, and the listener is not told.
     */
    @Override
    public void onFailure(int errorCode) {
    }
}
