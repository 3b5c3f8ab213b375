/*
 * Maps taps in the top bar by view id. The back icon (31) sends 10023, the same code as
 * BottomBar's exit icon, and the play-list button (32) sends 10020; other ids are ignored.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.view.View;

final class TopBarClickListener implements android.view.View.OnClickListener {

    final TopBar topBar;

    TopBarClickListener(TopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 31:
                topBar.listener.onEvent(10023, null, null);
                break;
            case 32:
                topBar.listener.onEvent(10020, null, null);
                break;
            default:
                break;
        }
    }
}
