package com.uc.framework;

public final class MessageCenter {
    private MessageCenter() {
    }

    /** The framework's messages under the name the follow controller uses. */
    public static FrameworkManager getInstance() {
        return FrameworkManager.getInstance();
    }
}
