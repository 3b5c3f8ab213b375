package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.database.DataListener;

import java.util.List;

/**
 * Keeps the stored subscribers read for a caller as the manager's list, if it is still empty.
 */
public final class ChannelDataObserver implements DataListener {

    final SubscribeManager owner;

    public ChannelDataObserver(SubscribeManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof List && owner.subscribers.isEmpty()) {
            owner.subscribers.addAll((List) result);
        }
    }
}
