/*
 * Posted after an MD5 mismatch to reload from backupUrl, passing it as both the primary and the
 * backup URL, with the same size and MD5.
 */
package com.uc.videoflow.business.media.mediaplayer;

final class RetryLoadTask implements Runnable {
    final FileVerifyTask owner;

    RetryLoadTask(FileVerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.load(owner.owner.backupUrl, owner.owner.mSize, owner.owner.backupUrl,
                owner.owner.md5);
    }
}
