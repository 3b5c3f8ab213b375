/*
 * Marks the notification check as passed: sets the controller's flag and stores true in the pref.
 */
package com.uc.base.push;

import com.uc.prefs.PrefsStore;

final class ReadyRunnable implements Runnable {
    final PushWakeView view;

    ReadyRunnable(PushWakeView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.controller.notifyEnabled = true;
        PushController controller = view.controller;
        PrefsStore.setBoolean("45DCAB9F2D1CF9F55C784D7023DA7738", true);
    }
}
