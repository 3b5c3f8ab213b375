package com.uc.infoflow.sdk.core.feed;

import com.uc.infoflow.sdk.core.model.article.Article;

/**
 * Told when the server sent new values of an article, on the main thread.
 */
public interface ArticleUpdateListener {
    void onArticleUpdated(Article item);
}
