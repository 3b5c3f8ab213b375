/*
 * Numbers the view types 0 to 3 in declaration order, so count() returns 4.
 */
package com.uc.videoflow.business.wemedia.chat;

public final class MessageViewType {
    /**
     * This must stay above the constants; otherwise its initializer would run after them and reset
     * count() to 0.
     */
    private static int nextValue = 0;

    public static final int VIEW_TYPE_TEXT = nextId();
    public static final int VIEW_TYPE_SENDING = nextId();
    public static final int VIEW_TYPE_FAILED = nextId();
    public static final int VIEW_TYPE_UNSUPPORTED = nextId();

    private static int nextId() {
        return nextValue++;
    }

    public static int count() {
        return nextValue;
    }
}
