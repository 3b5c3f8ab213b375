package com.uc.feed.sdk.core.constant;

/**
 * Values of the feed SDK: the item style of a channel entry and the refresh actions.
 */
public final class FeedConstants {
    /** "style_type" of an item that stands for a channel. */
    public static final int STYLE_CHANNEL = 8;
    /** Refresh after an item was dismissed. */
    public static final int ACTION_DISMISS = 1;
    /** Refresh asked for by the user. */
    public static final int ACTION_REFRESH = 0;

    private FeedConstants() {
    }
}
