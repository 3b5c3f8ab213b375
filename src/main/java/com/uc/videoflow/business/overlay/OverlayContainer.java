/*
 * Serves as the overlay's window root, and releasing the back key hides the owner.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

final class OverlayContainer extends FrameLayout {

    final FloatingOverlay owner;

    OverlayContainer(FloatingOverlay owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                owner.hide();
            }
        }

        // The event still goes to super, so children receive both the down and the up.
        return super.dispatchKeyEvent(event);
    }
}
