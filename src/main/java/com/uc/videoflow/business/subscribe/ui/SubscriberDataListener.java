/*
 * Takes a stored subscriber list and merges it into the manager only while the manager's own list
 * is empty.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.database.DataListener;

import java.util.List;

/**
 * The stored subscribers: shown while the list is still empty.
 */
final class SubscriberDataListener implements DataListener {

    final SubscribeManager owner;

    SubscriberDataListener(SubscribeManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onResult(Object result) {
        // A non-List result, null included, is ignored; the emptiness check keeps a stored copy
        // that arrives late out of a list that is already filled.
        if (result instanceof List && owner.subscribers.isEmpty()) {
            SubscribeManager.mergeSubscribers(owner, (List) result, true, true);
        }
    }
}
