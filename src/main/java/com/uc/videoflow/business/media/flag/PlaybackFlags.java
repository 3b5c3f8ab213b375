/*
 * Holds player event ids, taken from framework constants, and fourteen byte flags numbered in
 * declaration order.
 */
package com.uc.videoflow.business.media.flag;

public class PlaybackFlags {
    private static final String TAG = PlaybackFlags.class.getName();

    /** Event ids the player views listen for: screen locked (pause) and network changed. */
    public static final int NOTIFY_PAUSE = com.uc.framework.FrameworkConstants.EVENT_SCREEN_LOCK;
    public static final int NETWORK_CHANGED = com.uc.framework.FrameworkConstants.EVENT_NETWORK_CHANGED;

    /**
     * Static initializers run from top to bottom, so FLAG_1 through FLAG_14 get 0 through 13.
     * Inserting a flag in the middle shifts every later value.
     */
    private static byte nextFlagValue = 0;

    private static byte nextFlag() {
        return nextFlagValue++;
    }

    public static final byte FLAG_1 = nextFlag();
    public static final byte FLAG_2 = nextFlag();
    public static final byte FLAG_3 = nextFlag();

    public static final byte FLAG_4 = nextFlag();

    public static final byte FLAG_5 = nextFlag();

    public static final byte FLAG_6 = nextFlag();

    public static final byte FLAG_7 = nextFlag();

    public static final byte FLAG_8 = nextFlag();

    public static final byte FLAG_9 = nextFlag();

    public static final byte FLAG_10 = nextFlag();

    public static final byte FLAG_11 = nextFlag();

    public static final byte FLAG_12 = nextFlag();

    public static final byte FLAG_13 = nextFlag();

    public static final byte FLAG_14 = nextFlag();
}
