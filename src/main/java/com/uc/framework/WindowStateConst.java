/*
 * Groups int constants by name prefix (states, exit kinds, transitions, open and login modes); the
 * values 0 and 1 recur across groups, so each value means something only within its own group.
 */
package com.uc.framework;

public final class WindowStateConst {
    private WindowStateConst() {
    }

    public static final int NORMAL = 0;
    /**
     * Equal to NORMAL, so the two are interchangeable.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int ENTER = 1;
    public static final int EXIT = 2;
    public static final int EXIT_WITH_VIDEO = 3;
    public static final int FULL_SCREEN = 4;
    public static final int EXIT_DEFAULT = 0;
    public static final int EXIT_TO_ORIGIN = 1;
    public static final int TRANSITION_DEFAULT = 0;
    public static final int TRANSITION_ZOOM = 1;
    public static final int OPEN_ANIMATED = 1;
    public static final int LOGIN_MODE_DEFAULT = 0;
    public static final int LOGIN_MODE_PHONE = 1;
}
