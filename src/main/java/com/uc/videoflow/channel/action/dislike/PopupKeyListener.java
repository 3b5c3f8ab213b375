/*
 * Consumes a back-key press on the popup by dismissing its container with a false result; every
 * other key and the back-key release pass through unhandled.
 */
package com.uc.videoflow.channel.action.dislike;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener {
    final PopupController owner;

    PopupKeyListener(PopupController popupController) {
        owner = popupController;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            owner.contentView.dismissWithResult(false);
            return true;
        }
        return false;
    }
}
