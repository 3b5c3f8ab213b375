/*
 * Handles the answer for an older page of subscribers. On success it calls removeSubscribers, then
 * mergeSubscribers with true as the third argument, the same pair LocalAccountCallback calls with
 * false. Unlike that class, it leaves firstLoad and the stored top entries untouched.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.List;

/**
 * An older page of subscribers: appended under the list.
 */
final class RemoteSubscriberCallback implements ResponseCallback {

    final SubscribeManager owner;

    RemoteSubscriberCallback(SubscribeManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(Object result, List keys) {
        List list = (List) result;
        // A null result is ignored, with no merge and no listener notified.
        if (list == null) {
            return;
        }
        SubscribeManager.removeSubscribers(owner, list);
        SubscribeManager.mergeSubscribers(owner, list, true, true);
    }

    @Override
    public final void onError(ErrorInfo error, List keys) {
        owner.notifyListeners(new SubscribeDataRequest(error));
    }
}
