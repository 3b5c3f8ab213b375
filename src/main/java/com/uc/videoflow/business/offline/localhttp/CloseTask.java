/*
 * Closes the RandomAccessFile held by SharedFileHandle and clears it so the next read reopens the
 * file. It then releases BlockingFileIo's semaphore to wake the waiting caller.
 */
package com.uc.videoflow.business.offline.localhttp;

import java.io.IOException;

final class CloseTask implements Runnable {
    final String path;

    CloseTask(String path) {
        this.path = path;
    }

    public final void run() {
        SharedFileHandle sharedFileHandle = SharedFileHandle.getInstance();
        if (sharedFileHandle.file != null) {
            try {
                sharedFileHandle.file.close();
            } catch (IOException ignored) {
            }
            sharedFileHandle.file = null;
        }
        BlockingFileIo.semaphore.release();
    }
}
