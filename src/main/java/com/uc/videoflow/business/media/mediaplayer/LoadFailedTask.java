/*
 * Posted to the loader's handler so onFailure runs on that handler's thread.
 */
package com.uc.videoflow.business.media.mediaplayer;

final class LoadFailedTask implements Runnable {
    final FileVerifyTask owner;

    LoadFailedTask(FileVerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.listener.onFailure();
    }
}
