package com.uc.videoflow.business.wemedia.base;

/**
 * Keys read by the profile page; they are the keys its senders put the values under.
 */
public final class WemediaKeys {

    private WemediaKeys() {
    }

    public static final int KEY_ID = EventKeys.KEY_ARTICLE_ID;

    public static final int KEY_VIEW = EventKeys.KEY_WINDOW;
}
