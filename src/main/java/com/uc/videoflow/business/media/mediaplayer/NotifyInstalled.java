/*
 * Runs on the installer's handler after a successful install, calling the listener first and then
 * clearing the installing flag.
 */
package com.uc.videoflow.business.media.mediaplayer;

final class NotifyInstalled implements Runnable {
    final InstallTask task;

    NotifyInstalled(InstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.listener.onInstalled();
        task.owner.installing = false;
    }
}
