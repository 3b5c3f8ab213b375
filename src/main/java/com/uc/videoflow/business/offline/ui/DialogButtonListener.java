/*
 * Handles the two buttons of OfflineTipDialog. Close dismisses the dialog, while the check button
 * first sends event 442 to the dialog's listener and then dismisses it. Each branch reports the
 * click with code "0" for close and "1" for check, and clicks on any other view are ignored.
 */
package com.uc.videoflow.business.offline.ui;

import android.view.View;

import com.uc.framework.ui.widget.dialog.ConfirmDialog;
import com.uc.videoflow.base.stat.FunctionStat;

final class DialogButtonListener implements View.OnClickListener {
    final OfflineTipDialog dialog;

    DialogButtonListener(OfflineTipDialog offlineTipDialog) {
        this.dialog = offlineTipDialog;
    }

    @Override
    public final void onClick(View view) {
        if(view.getId() == ConfirmDialog.closeButtonId) {
            this.dialog.dismiss();
            FunctionStat.reportPopupClick("1", "0");
        } else if(view.getId() == ConfirmDialog.gotoCheckButtonId) {
            OfflineTipDialog tipDialog = this.dialog;
            // The event is raised before dismiss, and the dialog's listener must be non-null or
            // this call throws.
            tipDialog.listener.handleEvent(442, null, null);
            this.dialog.dismiss();
            FunctionStat.reportPopupClick("1", "1");
        }

    }
}
