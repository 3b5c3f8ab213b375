/*
 * Integer codes for the load stages of a list page. getAllStates hands out the codes from IDLE to
 * DONE; holders compare the codes by value.
 */
package com.uc.videoflow.business.overlay;

public final class LoadState {

    /** Before the first load was asked for. */
    public static final int STATE_INIT = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_CONTENT = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_DONE = 6;

    private static final int[] ALL_STATES = {
            STATE_IDLE, STATE_LOADING, STATE_CONTENT, STATE_EMPTY, STATE_ERROR, STATE_DONE
    };

    public static int[] getAllStates() {
        // Returns a fresh copy on each call, so a caller that edits the array cannot change the
        // shared table.
        return ALL_STATES.clone();
    }

    protected LoadState() {

    }
}
