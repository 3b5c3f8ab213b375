package com.uc.feed.sdk.core.model.article.tab;

import com.uc.feed.sdk.core.model.card.CardItem;

/**
 * A feed item that opens a tab page at {@link #url}.
 */
public class TabModelItem extends CardItem {
    public String url;

    public TabModelItem() {
    }

    @Override
    public String getUrl() {
        return url != null ? url : super.getUrl();
    }
}
