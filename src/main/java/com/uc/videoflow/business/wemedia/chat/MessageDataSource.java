package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.data.Invoker2;

final class MessageDataSource implements Invoker2 {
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
