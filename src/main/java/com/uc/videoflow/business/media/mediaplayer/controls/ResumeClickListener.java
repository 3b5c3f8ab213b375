/*
 * Sends event 10006, with no params, to the centre layer's outer listener whenever the
 * resume/pause button is tapped.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
    final PlayerCenterHint hint;


    ResumeClickListener(PlayerCenterHint playercenterhint) {
        hint = playercenterhint;
    }

    @Override
    public final void onClick(View view) {
        hint.listener.onEvent(10006, null, null);
    }

}
