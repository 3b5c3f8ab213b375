/*
 * Runnable that the list controller posts to put a card back on the window stack after removing
 * it; run restores a positive position on the card, then calls detachArticle to push the card
 * again.
 */
package com.uc.videoflow.business.wemedia.article;

import com.uc.videoflow.business.channel.titlebar.WeMediaCardView;

final class ArticleShowTask implements Runnable {
    final WeMediaArticleListController owner;
    final int position;
    final WeMediaCardView article;
    final String articleId;
    final boolean fromCache;

    ArticleShowTask(WeMediaArticleListController owner, int position, WeMediaCardView article, String articleId, boolean fromCache) {
        this.owner = owner;
        this.position = position;
        this.article = article;
        this.articleId = articleId;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        // A zero or negative position leaves the card's current position as it is.
        if (this.position > 0) {
            this.article.setPosition(this.position);
        }
        this.owner.detachArticle(this.article, this.articleId, this.fromCache);
    }
}
