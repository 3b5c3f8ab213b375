/*
 * Handles the network answer for the whole subscriber list: on success the manager resets, merges
 * and saves, and on failure the error goes to the manager's listeners wrapped in a
 * SubscribeDataRequest.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.List;

/**
 * A full reload of the subscribers: the list and the stored copy are replaced.
 */
final class SubscriberSyncCallback implements ResponseCallback {

    final SubscribeManager owner;

    SubscriberSyncCallback(SubscribeManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(Object result, List keys) {
        List list = (List) result;
        // A null list leaves the current subscribers untouched.
        if (list == null) {
            return;
        }
        // Runs reset, then merge, then save, so the save sees the list as it stands after the
        // merge.
        owner.resetSubscribers(false, false);
        SubscribeManager.mergeSubscribers(owner, list, true, true);
        SubscribeManager.saveTopSubscribers(owner);
    }

    @Override
    public final void onError(ErrorInfo error, List keys) {
        owner.notifyListeners(new SubscribeDataRequest(error));
    }
}
