/*
 * Wraps a caller's add-favorite callback: the caller's callback, when present, always gets the
 * result first, and only on success does the owning window run its post-add guide or tip flow for
 * the stored article.
 */
package com.uc.videoflow.business.favorite2;

import com.uc.feed.json.ArticleInfo;
import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteAddCallback implements Callbacks.Callback {
    final FavoriteWindow owner;
    final Callbacks.Callback callback;
    final ArticleInfo article;

    FavoriteAddCallback(FavoriteWindow window, Callbacks.Callback cb, ArticleInfo info) {
        owner = window;
        callback = cb;
        article = info;
    }

    @Override public final void onResult(boolean success, Object data) {
        if (callback != null) callback.onResult(success, data);
        if (success) {
            owner.onFavoriteAdded(article);
        }
    }
}
