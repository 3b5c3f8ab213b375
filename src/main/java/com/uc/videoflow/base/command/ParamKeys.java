/*
 * Integer keys of CommandParams values, each distinct because the params hold one value per key.
 * CommandParams matches these public fields by name to EventKeys fields of the same name or with a
 * KEY_ prefix, so renaming one changes which event values fill() and copyTo() carry.
 */
package com.uc.videoflow.base.command;

/**
 * Keys of CommandParams, one value per key.
 */
public final class ParamKeys {
    public static final int CHANNELS = 1;
    public static final int CHANNEL_ID = 2;
    public static final int CHANNEL_LIST = 3;
    public static final int DIALOG = 4;
    public static final int EXTRA_PARAMS = 5;
    public static final int FEED_FLOW = 6;
    public static final int FLAG = 7;
    public static final int FORCE_REFRESH = 8;
    public static final int GUIDE_ARG = 9;
    public static final int INDEX = 10;
    public static final int IS_AUTO = 11;
    public static final int IS_EDITING = 12;
    public static final int IS_MUTED = 13;
    public static final int IS_NEW = 14;
    public static final int IS_SUBSCRIBE = 15;
    public static final int IS_WEMEDIA = 16;
    public static final int ITEM = 17;
    public static final int ITEM_INDEX = 18;
    public static final int MESSAGE_ID = 19;
    public static final int MESSAGE_OBJ = 20;
    public static final int NAME = 21;
    public static final int NODE = 22;
    public static final int PAGE_SIZE = 23;
    public static final int PARENT_INDEX = 24;
    public static final int PLAYER_DATA = 25;
    public static final int POSITION = 26;
    public static final int PRELOAD_LOCAL = 27;
    public static final int RECOVER = 28;
    public static final int RESULT = 29;
    public static final int SCROLL_DISTANCE = 30;
    public static final int SCROLL_DURATION = 31;
    public static final int SELECTED_INDEX = 32;
    public static final int SHARE_DATA = 33;
    public static final int SHOW_GUIDE = 34;
    /**
     * Besides any name match, the explicit pairs fill it from KEY_SOURCE_TYPE, REQUEST_TYPE,
     * ROW_COUNT and CHANNEL_TYPE; when several are set the last, CHANNEL_TYPE, wins, and copyTo()
     * writes the value to each of them.
     */
    public static final int SOURCE = 35;
    public static final int SUBSCRIBE_CALLBACK = 36;
    public static final int SUBSCRIBE_TAG = 37;
    public static final int TAB = 38;
    public static final int TAB_INDEX = 39;
    public static final int TAG = 40;
    /**
     * Likewise comes from TRACK_INFO or REFRESH_TIPS_VIEW, the latter winning when both are set.
     */
    public static final int TARGET = 41;
    public static final int UID = 42;
    public static final int URL = 43;
    public static final int WEMEDIA_NAME = 44;
    public static final int WEMEDIA_QUERY = 45;

    private ParamKeys() {
    }
}
