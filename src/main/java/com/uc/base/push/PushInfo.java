package com.uc.base.push;

/** The push message the app was last opened from ("nodata" when it had none). */
public final class PushInfo {
    public static String lastMessageId;
    public static String lastMessageTitle;

    private PushInfo() {
    }

    static boolean hasMessage() {
        return lastMessageId != null && !"nodata".equals(lastMessageId);
    }
}
