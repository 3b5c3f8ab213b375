/*
 * Exposes the manager's live subscriber list as an ItemSource: getCode gives its size and invoke
 * gives the entry at an index; extra arguments are ignored.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.data.ItemSource;

/**
 * Serves the manager's subscribers by index.
 */
final class SubscriberDataSource implements ItemSource {

    final SubscribeManager owner;

    SubscriberDataSource(SubscribeManager manager) {
        this.owner = manager;
    }

    @Override
    public final Object invoke(int position, Object... args) {
        // An out-of-range index, negative ones included, yields null instead of throwing; position
        // 3 on a list of 3 gives null.
        return position >= 0 && position < owner.subscribers.size() ? owner.subscribers.get(position) : null;
    }

    @Override
    public final int getCode(Object... args) {
        return owner.subscribers.size();
    }
}
