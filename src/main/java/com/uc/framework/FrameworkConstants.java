/*
 * Declares the integer event ids that dispatchers and listeners pass through EventDispatcher. The
 * named events take values from 100 to 178. Alias names reuse a primary constant's value instead
 * of taking a new number. The EVENT_n routing constants either point at one of those events or sit
 * apart at 910 to 912. All are compile-time constants, so their numbers are inlined into callers,
 * and a changed value takes effect only where the using code is rebuilt.
 */
package com.uc.framework;

/**
 * Event ids broadcast through EventDispatcher. One value per distinct event; the names that one
 * side dispatches and the other listens for (e.g. STARTUP_FINISHED / EVENT_STARTUP_FINISHED) share
 * the value.
 */
public final class FrameworkConstants {
    /**
     * The private constructor keeps the class from being created anywhere else; it only carries
     * constants.
     */
    private FrameworkConstants() {
    }

    /**
     * Values mostly follow the alphabetical order of the names, each one above the last. A new
     * event needs a number not yet used here, such as one above 178, or it cannot be told apart
     * from an existing event at dispatch.
     */
    public static final int ACCOUNT_STATUS_CHANGED = 100;
    public static final int AFTER_STARTUP = 101;
    public static final int APP_EXIT = 102;
    public static final int APP_STARTED = 103;
    public static final int APP_STATE_CHANGED = 104;
    public static final int ARTICLE_INFO_LOADED = 105;
    public static final int BOTTOM_BAR_NOTIFICATION = 106;
    public static final int COMMENT_COUNT_CHANGED = 107;
    /**
     * Primary events spelled with an EVENT_ prefix begin here. The prefix marks no separate range:
     * the values simply continue from 107.
     */
    public static final int EVENT_ACTIVITY_PAUSE = 108;
    public static final int EVENT_ACTIVITY_STOP = 109;
    public static final int EVENT_APP_INIT = 110;
    public static final int EVENT_CHECK_MYTAB_TIPS = 111;
    public static final int EVENT_CHECK_UPDATE = 112;
    public static final int EVENT_CONFIG_READY = 113;
    public static final int EVENT_DIM_PANEL_CHANGED = 114;
    public static final int EVENT_FULL_SCREEN = 115;
    public static final int EVENT_HIDE_OVERLAY = 116;
    public static final int EVENT_INDICATOR_READY = 117;
    public static final int EVENT_INIT_FINISHED = 118;
    public static final int EVENT_LOGIN_URL_CHECKED = 119;
    public static final int EVENT_MAIN_CREATED = 120;
    public static final int EVENT_NEW_MESSAGE_COUNT = 121;
    public static final int EVENT_PAGE_SELECTED = 122;
    public static final int EVENT_PARAMS_UPDATED = 123;
    public static final int EVENT_PLAYER_CHANGED = 124;
    public static final int EVENT_PLAYER_RESET = 125;
    public static final int EVENT_PLAYER_STARTED = 126;
    public static final int EVENT_PLAYER_STOPPED = 127;
    public static final int EVENT_RECORD_TRAFFIC = 128;
    public static final int EVENT_REFRESH_FREE_FLOW = 129;
    public static final int EVENT_RESET_LOGIN_STATE = 130;
    public static final int EVENT_SCREEN_LOCK = 131;
    public static final int EVENT_SCREEN_MODE_CHANGED = 132;
    public static final int EVENT_SETTINGS_CHANGED = 133;
    public static final int EVENT_STARTUP = 134;
    public static final int EVENT_STARTUP_IDLE = 135;
    public static final int EVENT_SUBSCRIBE_GUIDE_CHANGED = 136;
    public static final int EVENT_SYNC_FOLLOW_STATUS = 137;
    public static final int EVENT_TAB_BAR_DIM = 138;
    public static final int EVENT_TAOBAO_LOGIN_STATUS = 139;
    public static final int EVENT_TELECOM_STATE_CHANGED = 140;
    public static final int EVENT_USER_GUIDE_CHECK = 141;
    public static final int EVENT_USER_GUIDE_FINISHED = 142;
    public static final int EVENT_USER_LOGIN = 143;
    public static final int EVENT_VIDEO_PLAYING = 144;
    public static final int EVENT_WEMEDIA_PAGE_SHOW = 145;
    public static final int EVENT_WINDOW_CLOSED = 146;
    public static final int FOREGROUND_CHANGED = 147;
    public static final int FREE_FLOW_DISABLED = 148;
    public static final int FREE_FLOW_ENABLED = 149;
    public static final int HOME_PAGE_LOADED = 150;
    /**
     * Reuses APP_STARTED's value 103 instead of the next number. A window-activated dispatch and
     * an app-started dispatch therefore carry the same id, and a listener for either sees both.
     * 151, the gap in the sequence, stays unused.
     */
    public static final int ID_WINDOW_ACTIVATED = APP_STARTED;
    public static final int INFOFLOW_INFO_UPDATED = 152;
    public static final int LAYOUT_CHANGED = 153;
    public static final int NETWORK_CHANGED = 154;
    public static final int NIGHT_MODE_CHANGED = 155;
    public static final int NOTIFY_FONT_SIZE_CHANGED = 156;
    public static final int NOTIFY_FREE_FLOW_STATE_CHANGED = 157;
    public static final int NOTIFY_INIT_OFFLINE_DATA = 158;
    public static final int NOTIFY_MOBILE_NETWORK_CHECK = 159;
    public static final int NOTIFY_PLAYER_VISIBILITY = 160;
    public static final int NOTIFY_REFRESH_STATE = 161;
    public static final int ORIENTATION_CHANGED = 162;
    public static final int PLAYER_STATE = 163;
    public static final int PLAY_STATE_CHANGED = 164;
    public static final int SPLASH_FINISHED = 165;
    public static final int STARTUP_DELAY_10S = 166;
    public static final int STARTUP_DELAY_1S = 167;
    public static final int STARTUP_DELAY_5S = 168;
    public static final int STARTUP_FINISHED = 169;
    public static final int STATE_CHANGED = 170;
    public static final int STATE_FLAG_CHANGED = 171;
    public static final int STAT_UPLOAD = 172;
    public static final int TAB_CHANGED = 173;
    public static final int THEME_CHANGED = 174;
    public static final int THEME_RELOADED = 175;
    public static final int TRAFFIC_UPDATED = 176;
    public static final int VIDEO_CARD_NOTIFICATION = 177;
    public static final int WINDOW_EVENT = 178;

    // Names that stand for the same event.
    public static final int EVENT_STARTUP_FINISHED = STARTUP_FINISHED;
    /**
     * Aliases compile to their target's number. For example, EVENT_AFTER_STARTUP is 101, exactly
     * as AFTER_STARTUP is, so sending under one name and listening under another still matches.
     */
    public static final int EVENT_AFTER_STARTUP = AFTER_STARTUP;
    public static final int EVENT_FOREGROUND_CHANGED = FOREGROUND_CHANGED;
    public static final int EVENT_ORIENTATION_CHANGED = ORIENTATION_CHANGED;
    /**
     * Two more names for the orientation event; both are 162.
     */
    public static final int NOTIFY_ORIENTATION_CHANGED = ORIENTATION_CHANGED;
    public static final int EVENT_APP_EXIT = APP_EXIT;
    /**
     * These six names all resolve to 100, the account status event.
     */
    public static final int ACCOUNT_CHANGED = ACCOUNT_STATUS_CHANGED;
    public static final int ACCOUNT_STATE_CHANGED = ACCOUNT_STATUS_CHANGED;
    public static final int EVENT_ACCOUNT_STATE_CHANGED = ACCOUNT_STATUS_CHANGED;
    public static final int EVENT_ACCOUNT_STATUS = ACCOUNT_STATUS_CHANGED;
    public static final int EVENT_ACCOUNT_STATUS_CHANGED = ACCOUNT_STATUS_CHANGED;
    public static final int NOTIFY_ACCOUNT_STATUS = ACCOUNT_STATUS_CHANGED;
    /**
     * Three names for 154, the network event.
     */
    public static final int EVENT_NETWORK_CHANGED = NETWORK_CHANGED;
    public static final int NOTIFY_NETWORK_CHANGED = NETWORK_CHANGED;
    public static final int NOTIFY_NETWORK_STATE_CHANGED = NETWORK_CHANGED;
    public static final int EVENT_THEME_CHANGED = THEME_CHANGED;
    public static final int NOTIFY_THEME_CHANGED = THEME_CHANGED;
    public static final int EVENT_TAB_CHANGED = TAB_CHANGED;
    public static final int EVENT_COMMENT_COUNT_CHANGED = COMMENT_COUNT_CHANGED;
    public static final int EVENT_TRAFFIC_UPDATED = TRAFFIC_UPDATED;
    public static final int TRAFFIC_INFO_UPDATED = TRAFFIC_UPDATED;
    public static final int EVENT_PLAYER_STATE = PLAYER_STATE;
    /**
     * Both names map to 164, while PLAYER_STATE (163) remains a separate event.
     */
    public static final int EVENT_PLAY_STATE_CHANGED = PLAY_STATE_CHANGED;
    public static final int VIDEO_PLAY_STATE_CHANGED = PLAY_STATE_CHANGED;
    /**
     * Despite its name, all equals NOTIFY_FONT_SIZE_CHANGED, 156. It is a single event id, not a
     * combination of other events.
     */
    public static final int all = NOTIFY_FONT_SIZE_CHANGED;

    // ---- Controller routing placeholders (InfoFlowBootstrap.InitControllerTask) ----
    // EVENT_n are the events a controller is registered for; each takes the value of the event that
    // the bound controllers test in their event callback. EVENT_11..13 (ids 9 and 12) match no event
    // those controllers handle and keep values of their own.
    public static final int EVENT_1 = AFTER_STARTUP;
    /**
     * Each EVENT_n takes its event's number. For example, EVENT_2 is FOREGROUND_CHANGED, 147, so a
     * controller registered for EVENT_2 gets what is dispatched as FOREGROUND_CHANGED or as
     * EVENT_FOREGROUND_CHANGED.
     */
    public static final int EVENT_2 = FOREGROUND_CHANGED;
    public static final int EVENT_3 = NIGHT_MODE_CHANGED;
    public static final int EVENT_4 = NETWORK_CHANGED;
    public static final int EVENT_5 = EVENT_CHECK_UPDATE;
    public static final int EVENT_6 = ACCOUNT_STATUS_CHANGED;
    public static final int EVENT_7 = THEME_CHANGED;
    public static final int EVENT_8 = APP_EXIT;
    public static final int EVENT_9 = EVENT_DIM_PANEL_CHANGED;
    public static final int EVENT_10 = TRAFFIC_UPDATED;
    /**
     * 910 to 912 lie above every named event here and below the 990 in FrameworkEvents, so these
     * three ids equal none of the other shown constants.
     */
    public static final int EVENT_11 = 910;
    public static final int EVENT_12 = 911;
    public static final int EVENT_13 = 912;
    /**
     * After that gap the routing ids point at events again: EVENT_14 is 158 and EVENT_15 is 159.
     */
    public static final int EVENT_14 = NOTIFY_INIT_OFFLINE_DATA;
    public static final int EVENT_15 = NOTIFY_MOBILE_NETWORK_CHECK;
}
