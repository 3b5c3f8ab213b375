/*
 * Runs after the 5000 ms wait and stores false only if ReadyRunnable has not already set the flag.
 */
package com.uc.base.push;

import com.uc.prefs.PrefsStore;

final class TimeoutRunnable implements Runnable {
    final PushController controller;

    TimeoutRunnable(PushController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.notifyEnabled) {
            PrefsStore.setBoolean("45DCAB9F2D1CF9F55C784D7023DA7738", false);
        }
    }
}
