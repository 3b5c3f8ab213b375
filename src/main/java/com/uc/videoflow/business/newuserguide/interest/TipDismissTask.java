/*
 * Dismisses the owning TipPopup's window when run, and does nothing if the popup field is null.
 */
package com.uc.videoflow.business.newuserguide.interest;

final class TipDismissTask implements Runnable {
    final TipPopup owner;

    TipDismissTask(TipPopup tipPopup) {
        this.owner = tipPopup;
    }

    @Override
    public final void run() {
        if (this.owner.popup != null) {
            this.owner.popup.dismiss();
        }
    }
}
