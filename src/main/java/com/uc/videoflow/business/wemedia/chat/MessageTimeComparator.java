package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.wemedia.model.ChatMessage;

import java.util.Comparator;

final class MessageTimeComparator implements Comparator {
    final WeMediaChatController owner;

    MessageTimeComparator(WeMediaChatController chatController) {
        this.owner = chatController;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ChatMessage obj3 = (ChatMessage) obj;
        ChatMessage obj4 = (ChatMessage) obj2;
        if (obj3.timestamp == obj4.timestamp) {
            return 0;
        }
        return obj3.timestamp > obj4.timestamp ? 1 : -1;
    }
}
