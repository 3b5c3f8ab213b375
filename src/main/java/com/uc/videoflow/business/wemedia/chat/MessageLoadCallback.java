/*
 * Receives messages read from storage; only while the controller holds none, it seeds the list
 * with them and then asks the network for newer ones.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.wemedia.model.ChatMessage;

import java.util.List;

final class MessageLoadCallback implements DataListener {
    final WeMediaChatController owner;

    MessageLoadCallback(WeMediaChatController chatController) {
        this.owner = chatController;
    }

    @Override
    public final void onResult(Object result) {
        List<ChatMessage> list = (List) result;
        // A result that arrives after the list was filled is ignored entirely, with no network
        // fetch.
        if (owner.messages.isEmpty()) {
            if (list == null || list.size() <= 0) {
               owner.fetchMessages();
            } else {
                owner.messages.addAll(list);
                // Stored rows are shown before the fetch, with loading more turned off.
                owner.notifyListeners(new ListUpdateEvent(true, owner.messages.size(), false));
                owner.fetchMessages();
            }
        }
    }
}
