/*
 * Carries one read to the worker thread and stores SharedFileHandle.readChunk's byte count in
 * BlockingFileIo.readResult. It releases the semaphore after that, so the count is set before the
 * waiting caller resumes.
 */
package com.uc.videoflow.business.offline.localhttp;

final class ReadTask implements Runnable {
    final String path;
    final byte[] buffer;
    final int offset;
    final int length;
    final String key;

    ReadTask(String path, byte[] buffer, int offset, int length, String key) {
        this.path = path;
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
        this.key = key;
    }

    public final void run() {
        BlockingFileIo.readResult = SharedFileHandle.getInstance().readChunk(path, buffer, offset, key);
        BlockingFileIo.semaphore.release();
    }
}
