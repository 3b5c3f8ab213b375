package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.data.DataProvider;

/**
 * The subscriber entry (unread count etc.) of one account, looked up when asked.
 */
public final class ArticleDataSource implements DataProvider {

    final SubscribeManager owner;

    final String wemediaId;

    public ArticleDataSource(SubscribeManager manager, String id) {
        this.owner = manager;
        this.wemediaId = id;
    }

    @Override
    public final Object getData() {
        return owner.findSubscriber(wemediaId);
    }
}
