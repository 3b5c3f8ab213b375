/*
 * Closes the owning FloatingOverlay when the container it is attached to is clicked.
 */
package com.uc.videoflow.business.overlay;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {

    final FloatingOverlay owner;

    OverlayClickListener(FloatingOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner .hide();
    }
}
