package com.uc.videoflow.business.media.mediaplayer;

/** Runs on the installer's handler after a failed install: the installer is free again. */
final class NotifyFailed implements Runnable {
    final InstallTask task;

    NotifyFailed(InstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.installing = false;
    }
}
