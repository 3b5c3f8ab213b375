/*
 * Orders chat messages by ascending timestamp for addMessages.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.wemedia.model.ChatMessage;

import java.util.Comparator;

final class MessageTimeComparator implements Comparator {
    final WeMediaChatController owner;

    MessageTimeComparator(WeMediaChatController chatController) {
        this.owner = chatController;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ChatMessage first = (ChatMessage) lhs;
        ChatMessage second = (ChatMessage) rhs;
        if (first.timestamp == second.timestamp) {
            return 0;
        }
        // Comparing rather than subtracting avoids overflow on large timestamps; the stable
        // Collections.sort keeps equal timestamps in their incoming order.
        return first.timestamp > second.timestamp ? 1 : -1;
    }
}
