/*
 * Merges a page of earlier messages ahead of the held ones and tells listeners how many were
 * added.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.model.response.HistoryResponse;

import java.util.List;

/**
 * 加载更早消息
 */
final class OlderLoadListener implements ResponseCallback {
    final WeMediaChatController owner;

    OlderLoadListener(WeMediaChatController chatController) {
        this.owner = chatController;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        HistoryResponse historyResponse = (HistoryResponse) result;
        if (historyResponse != null && historyResponse.messages != null) {
            int size = owner.messages.size();
            // The messages are prepended via atTop true, yet the event flag below is false; a null
            // response notifies nothing.
            owner.addMessages(true, historyResponse.messages);
            owner.notifyListeners(new ListUpdateEvent(false,
                    owner.messages.size() - size, historyResponse.hasMore()));
        }
    }

    @Override
    public final void onError(ErrorInfo errorInfo, List list) {
        // After a failure, more may be requested only while fewer than 10 messages are held.
        owner.notifyListeners(new ListUpdateEvent(false, 0, owner.messages.size() < 10));
    }
}
