/*
 * Runnable that, when run, sets the load state of the ImageLoaderView reached through the task's
 * owner field to STATE_LOADED.
 */
package com.uc.videoflow.channel.widget.humorous;

final class ReloadTask implements Runnable {
    final FileLoadTask owner;

    ReloadTask(FileLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        this.owner.owner.setState(ImageLoaderView.LoadState.STATE_LOADED);
    }
}
