package com.uc.feed.sdk.core.data;

import com.uc.feed.sdk.core.model.item.BaseItem;

/**
 * The loaded cards of the channels, and the channel the home screen shows.
 */
public final class ArticleCache {
    private static final ArticleCache INSTANCE = new ArticleCache();

    public long currentChannelId = -1L;

    private ArticleCache() {
    }

    public static ArticleCache getInstance() {
        return INSTANCE;
    }

    public int getCount(long channelId) {
        return DataManager.getInstance().getCount(channelId);
    }

    public BaseItem getItem(long channelId, int index) {
        return DataManager.getInstance().getItem(channelId, index);
    }
}
