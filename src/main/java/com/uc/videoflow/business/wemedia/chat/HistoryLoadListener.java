/*
 * Handles the newest-page response requested by fetchMessages. It merges the fetched messages into
 * the controller's list, caps the list, notifies listeners, and rewrites the cached rows for the
 * current wemedia.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.model.response.HistoryResponse;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;

import java.util.ArrayList;
import java.util.List;

final class HistoryLoadListener implements ResponseCallback {
    final WeMediaChatController owner;

    HistoryLoadListener(WeMediaChatController chatController) {
        this.owner = chatController;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        HistoryResponse historyResponse = (HistoryResponse) result;
        if (historyResponse != null && historyResponse.messages != null) {
            // Any page type other than 1 replaces the list instead of merging into it, and size is
            // read after this clear.
            if (historyResponse.pageType != 1) {
                owner.clear();
            }
            int size = owner.messages.size();
            // When addMessages returns false, because the response list was empty, nothing is
            // notified or cached.
            if (owner.addMessages(false, historyResponse.messages)) {
                if (owner.messages.size() > 20) {
                    // Drops messages from the tail until 20 remain. Example: 15 held plus 8 new
                    // makes 23, which is trimmed to 20, so listeners are told 5 were added.
                    while (owner.messages.size() > 20) {
                        owner.messages.remove(owner.messages.size() - 1);
                    }
                }
                // Loading more is allowed only if the server reports more and fewer than 10
                // messages are held.
                owner.notifyListeners(new ListUpdateEvent(true, owner.messages.size() - size, historyResponse.hasMore() && owner.messages.size() < 10));
                // The cache for this wemedia is emptied and then refilled with the held messages,
                // at most 20.
                owner.listAdapter.deleteAsync(new ArticleEventType[]{UnreadSchema.COLUMN_WEMEDIA_ID}, new String[]{owner.wemediaId});
                List arrayList = new ArrayList();
                for (int i = 0; i < Math.min(20, owner.messages.size()); i++) {
                    arrayList.add(owner.messages.get(i));
                }
                owner.listAdapter.insertAllAsync(arrayList);
                return;
            }
            return;
        }
        // Without a usable response, the whole list size is reported as added, and loading more
        // stays allowed unless the server said otherwise.
        owner.notifyListeners(new ListUpdateEvent(true, owner.messages.size(), historyResponse != null ? historyResponse.hasMore() : true));
    }

    @Override
    public final void onError(ErrorInfo errorInfo, List list) {
        owner.notifyListeners(new ListUpdateEvent(true, 0, owner.messages.size() < 10));
    }
}
