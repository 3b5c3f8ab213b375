/*
 * Key listener for the loading dialog; it returns true for every key and action, so the dialog's
 * own key handling, back included, never runs while it is shown.
 */
package com.uc.videoflow.business.newuserguide;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class InterestKeyListener implements DialogInterface.OnKeyListener {
    final InterestGuide owner;

    InterestKeyListener(InterestGuide owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
