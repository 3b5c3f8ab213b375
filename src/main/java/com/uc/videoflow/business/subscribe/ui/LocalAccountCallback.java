package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.List;

/**
 * Newer subscribers (or the first page): accounts already listed are replaced, the new ones go
 * on top, and the first entries are stored.
 */
final class LocalAccountCallback implements ResponseCallback {

    final SubscribeManager owner;

    LocalAccountCallback(SubscribeManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(Object result, List keys) {
        List list = (List) result;
        if (list == null) {
            return;
        }
        SubscribeManager.removeSubscribers(owner, list);
        SubscribeManager.mergeSubscribers(owner, list, false, true);
        owner.firstLoad = false;
        SubscribeManager.saveTopSubscribers(owner);
    }

    @Override
    public final void onError(ErrorInfo error, List keys) {
        owner.notifyListeners(new SubscribeDataRequest(error));
    }
}
