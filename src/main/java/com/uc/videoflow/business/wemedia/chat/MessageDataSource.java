/*
 * Exposes the controller's live message list by position and by count. invoke reads the list
 * directly, so position must be below getCode's result or List.get throws.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.data.ItemSource;

final class MessageDataSource implements ItemSource {
    final WeMediaChatController owner;

    MessageDataSource(WeMediaChatController chatController) {
        this.owner = chatController;
    }

    @Override
    public final Object invoke(int position, Object[] args) {
        return owner.messages.get(position);
    }

    @Override
    public final int getCode(Object... args) {
        return owner.messages.size();
    }
}
