/*
 * Process-wide singleton that holds a visibility flag and a pending-item list. getInstance creates
 * it on the first call and then returns that same instance.
 */
package com.uc.videoflow.business.media.mediaplayer.playback.drama;

import java.util.ArrayList;
import java.util.List;

public final class PanelState {
    private static PanelState instance;

    public boolean visible;
    private List pendingItems = new ArrayList();

    private PanelState() {
    }

    public static PanelState getInstance() {
        if (instance == null) {
            instance = new PanelState();
        }
        return instance;
    }
}
