/*
 * Handles the dialog's confirm button: reports the current selectedName to the listener if one is
 * set, marks the dialog confirmed, then dismisses it.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ConstellationDialog dialog;

    ConfirmClickListener(ConstellationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSelected(dialog.selectedName);
        }
        dialog.confirmed = true;
        dialog.dismiss();
    }
}
