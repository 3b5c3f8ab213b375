/*
 * Assigns int keys between 4001 and 4034. The first block holds distinct values, and every later
 * constant equals one of them. Because several aliases share one value, a single message cannot
 * carry different values under two names that resolve to the same key.
 */
package com.uc.videoflow.business.wemedia.base;

/**
 * Keys of the values carried by the EventMessages of the we-media pages. A value that one
 * side puts under one name and the other side reads under another shares one key.
 */
public final class EventKeys {

    private EventKeys() {
    }

    public static final int ARTICLE_ID = 4001;
    public static final int DURATION = 4003;
    public static final int EXTRA_DATA = 4004;
    public static final int FOLLOW_LISTENER = 4005;
    public static final int IMAGE_URL = 4006;
    public static final int ITEM_TYPE = 4007;
    public static final int KEY_ACTION = 4008;
    public static final int KEY_ARTICLE_ID = 4009;
    public static final int KEY_AUTO_LOAD = 4010;
    public static final int KEY_COUNTER = 4012;
    public static final int KEY_EXTRA = 4013;
    public static final int KEY_FOLLOWED = 4014;
    public static final int KEY_FOLLOW_STATE = 4015;
    public static final int KEY_LINK = 4016;
    public static final int KEY_MEDIA_ID = 4017;
    public static final int KEY_MESSAGE = 4018;
    public static final int KEY_POSITION = 4020;
    public static final int KEY_RECT = 4021;
    public static final int KEY_REFRESH = 4022;
    public static final int KEY_REQUEST = 4023;
    public static final int KEY_SECTION = 4024;
    public static final int KEY_SOURCE = 4025;
    public static final int KEY_TITLE = 4026;
    public static final int KEY_TYPE = 4027;
    public static final int KEY_URL = 4028;
    public static final int KEY_VISIBLE_HEIGHT = 4030;
    public static final int KEY_WEMEDIA_INFO = 4031;
    public static final int KEY_WINDOW = 4032;
    public static final int VIDEO_INFO = 4033;
    public static final int WEMEDIA_NAME = 4034;

    /**
     * CHANNEL_ID, KEY_ITEM_ID and KEY_USER_ID all equal KEY_ARTICLE_ID (4009), ENTRY_FROM and
     * SOURCE both equal KEY_SOURCE (4025), and KEY_STAT and STAT_INFO both equal KEY_FOLLOW_STATE
     * (4015). A channel id and a user id, for example, therefore share one slot.
     */
    public static final int KEY_CARD = KEY_WINDOW;
    public static final int CHANNEL_ID = KEY_ARTICLE_ID;
    public static final int CHAT_MESSAGE = KEY_MESSAGE;
    public static final int ENTRY_FROM = KEY_SOURCE;
    public static final int FOLLOWED = KEY_FOLLOWED;
    public static final int FOLLOW_CALLBACK = FOLLOW_LISTENER;
    public static final int KEY_ITEM_ID = KEY_ARTICLE_ID;
    public static final int KEY_STAT = KEY_FOLLOW_STATE;
    public static final int POSITION = KEY_POSITION;
    public static final int SOURCE = KEY_SOURCE;
    public static final int STAT_INFO = KEY_FOLLOW_STATE;
    public static final int SUBSCRIBED_WEMEDIA = KEY_COUNTER;
    public static final int TITLE = KEY_TITLE;
    public static final int URL = KEY_URL;
    public static final int WEMEDIA_ID = KEY_MEDIA_ID;
    public static final int WEMEDIA_INFO = KEY_WEMEDIA_INFO;

    /**
     * keyListener resolves through KEY_CARD to KEY_WINDOW (4032), not to FOLLOW_LISTENER (4005),
     * and keySourceType resolves to KEY_POSITION (4020).
     */
    public static final int keyListener = KEY_CARD;
    public static final int keyRequest = KEY_REQUEST;
    public static final int keySourceType = KEY_POSITION;
    public static final int KEY_PADDING = KEY_VISIBLE_HEIGHT;
    public static final int KEY_USER_ID = KEY_ARTICLE_ID;
}
