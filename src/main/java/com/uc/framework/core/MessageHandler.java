package com.uc.framework.core;

import android.os.Message;

/** What the message dispatcher needs of a controller: run a message, answer a sync message. */
public interface MessageHandler {
    void handleMessage(Message msg);

    Object queryMessage(Message msg);
}
