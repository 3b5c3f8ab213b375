package com.uc.feed.sdk.core.type;

/**
 * Kinds of feed item ("item_type" in the feed JSON).
 */
public final class ItemType {
    public static final int ARTICLE = 1;
    public static final int VIDEO = 2;
    public static final int ALBUM = 3;
    public static final int TOPIC = 4;
    public static final int LIVE = 5;
    public static final int LINK = 6;
    public static final int WEB = 7;
    public static final int CHANNEL_LINK = 8;
    public static final int VIDEO_LINK = 9;
    public static final int TAB_MODEL = 10;
    public static final int CONSTELLATION = 11;
    public static final int DISMISSIBLE = 12;
    public static final int NODE = 13;
    public static final int PLAYER_VIDEO = 20;
    public static final int PLAYER_LIVE = 21;

    /** A video shown in the feed. */
    public static final int TYPE_FEED_VIDEO = VIDEO;
    /** A video opened in the player page. */
    public static final int TYPE_PLAYER_VIDEO = PLAYER_VIDEO;
    public static final int TYPE_PLAYER_LIVE = PLAYER_LIVE;

    private ItemType() {
    }
}
