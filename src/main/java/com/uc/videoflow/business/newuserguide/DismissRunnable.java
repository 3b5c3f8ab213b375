/*
 * Second delayed step after the loading dialog: closes the dialog held by its
 * GenerateFinishRunnable and sends MSG_EXIT_USER_GUIDE, which InterestGuide.handleMessage turns
 * into onExit(false).
 */
package com.uc.videoflow.business.newuserguide;

import com.uc.framework.MessageIds;

final class DismissRunnable implements Runnable {
    final GenerateFinishRunnable parent;

    DismissRunnable(GenerateFinishRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.dialog.dismiss();
        // the page is generated: the user guide ends
        parent.owner.mDispatcher.sendMessage(MessageIds.MSG_EXIT_USER_GUIDE, 0L);
    }
}
