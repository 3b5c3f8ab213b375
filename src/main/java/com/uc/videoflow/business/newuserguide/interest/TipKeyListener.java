/*
 * Closes the owning TipPopup when the back key (code 4) is pressed down (action 0) and consumes
 * that event; other keys and actions are passed on.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.view.KeyEvent;
import android.view.View;

final class TipKeyListener implements View.OnKeyListener {
    final TipPopup owner;

    TipKeyListener(TipPopup tipPopup) {
        this.owner = tipPopup;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i != 4 || keyEvent.getAction() != 0) {
            return false;
        }
        this.owner.popup.dismiss();
        return true;
    }
}
