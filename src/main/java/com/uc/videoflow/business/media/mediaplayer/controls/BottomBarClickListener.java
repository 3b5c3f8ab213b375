/*
 * Turns taps on bottom-bar views into listener events by view id: 25 sends 10021, 29 sends 10022,
 * 30 sends 10036, and 31, the exit icon's id in BottomBar, sends 10023; any other id is ignored.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.view.View;

final class BottomBarClickListener implements android.view.View.OnClickListener {

    final BottomBar bottomBar;

    BottomBarClickListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 25:
                bottomBar.listener.onEvent(10021, null, null);
                break;
            case 29:
                bottomBar.listener.onEvent(10022, null, null);
                break;
            case 30:
                bottomBar.listener.onEvent(10036, null, null);
                break;
            case 31:
                bottomBar.listener.onEvent(10023, null, null);
                break;
            default:
                break;
        }
    }
}
