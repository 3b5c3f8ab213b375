/*
 * Exposes SubscriptionManager's feedGroups as an ItemSource: invoke returns the FeedGroupData at a
 * position and getCode returns the list size, both reading whatever list SubscribeDataCallback
 * last stored.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.wemedia.model.FeedGroupData;

final class SubscribeListAdapter implements ItemSource {
    final SubscriptionManager owner;

    SubscribeListAdapter(SubscriptionManager subscribeManager) {
        owner = subscribeManager;
    }

    @Override
    public final Object invoke(int position, Object... args) {
        return (FeedGroupData) owner.feedGroups.get(position);
    }

    @Override
    public final int getCode(Object... args) {
        return owner.feedGroups.size();
    }
}
