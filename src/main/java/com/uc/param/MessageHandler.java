package com.uc.param;

import com.uc.param.model.CommandMessage;

/** Handles a configuration message the server sends under a key. */
public interface MessageHandler {
    void onConfigChanged(CommandMessage commandMessage);
}
