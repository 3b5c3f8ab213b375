/*
 * Handles the dialog's cancel button: marks the dialog as not confirmed, then dismisses it without
 * notifying the selection listener.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ConstellationDialog dialog;

    CancelClickListener(ConstellationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.confirmed = false;
        dialog.dismiss();
    }
}
