/*
 * Handles the guide dialog's two buttons: close only dismisses it, while the other sends action
 * 441 to the dialog's callback and then dismisses; both record the choice with FunctionStat.
 */
package com.uc.videoflow.business.favorite.list;

import android.view.View;

import com.uc.framework.ui.widget.dialog.ConfirmDialog;
import com.uc.videoflow.base.stat.FunctionStat;

final class GuideClickListener implements View.OnClickListener {
    final FavoriteGuideDialog dialog;

    GuideClickListener(FavoriteGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == ConfirmDialog.closeButtonId) {
            this.dialog.dismiss();
            FunctionStat.reportPopupClick("0", "0");
        } else if (view.getId() == ConfirmDialog.gotoCheckButtonId) {
            // The action is sent before dismissing, while the dialog is still showing.
            this.dialog.callback.handleAction(441, null, null);
            this.dialog.dismiss();
            FunctionStat.reportPopupClick("0", "1");
        }
    }
}
