/*
 * Key listener for the interest selection dialog; it returns true for every key, so the back key
 * never dismisses that dialog and only code closes it.
 */
package com.uc.videoflow.business.newuserguide;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PermissionKeyListener implements DialogInterface.OnKeyListener {
    final InterestGuide owner;

    PermissionKeyListener(InterestGuide owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
