/*
 * Applies the result of a send started by sendMessage to storage and to the in-memory message,
 * then notifies listeners so views redraw. The sent message is the first element of list, which
 * matches the message attached to the request.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.model.ChatMessage;
import com.uc.videoflow.business.wemedia.model.response.SendResponse;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;

import java.util.List;

final class SendResultListener implements ResponseCallback {
    final WeMediaChatController owner;

    SendResultListener(WeMediaChatController chatController) {
        this.owner = chatController;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        SendResponse sendResponse = (SendResponse) result;
        if (sendResponse != null && list != null && list.size() != 0) {
            ChatMessage chatMessage = (ChatMessage) list.get(0);
            // The stored row is found by the old local id, so this update must be issued before
            // chatMessage.id is replaced with the server id.
            owner.listAdapter.updateAsync(new ArticleEventType[]{UnreadSchema.COLUMN_ID, UnreadSchema.COLUMN_STATUS},
                    new String[]{sendResponse.id, "0"}, chatMessage.wemediaId, chatMessage.id);
            chatMessage.id = sendResponse.id;
            // Status 0 makes the bubble show no status icon.
            chatMessage.status = 0;
            owner.notifyListeners(null);
        }
    }

    @Override
    public final void onError(ErrorInfo errorInfo, List list) {
        if (list != null && list.size() != 0) {
            ChatMessage chatMessage = (ChatMessage) list.get(0);
            // Status 2 makes the bubble show the failure icon, and a tap on it dispatches a resend
            // event.
            owner.listAdapter.updateAsync(new ArticleEventType[]{UnreadSchema.COLUMN_STATUS},
                    new String[]{"2"}, chatMessage.wemediaId, chatMessage.id);
            chatMessage.status = 2;
            owner.notifyListeners(null);
        }
    }
}
