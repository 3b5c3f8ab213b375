/*
 * Streams the inclusive byte range from start to limit of one file, reading through BlockingFileIo
 * at file position start plus the bytes already read. Once a read reaches past limit, the stream
 * marks itself finished, closes the shared file handle and drops its entry from
 * LocalHttpService.activeStreams, so later reads return -1.
 */
package com.uc.videoflow.business.offline.localhttp;

import com.uc.base.util.assistant.UCAssert;

import java.io.IOException;
import java.io.InputStream;

public final class LocalFileInputStream extends InputStream {
    private String path = null;
    private String key = null;
    private boolean DEBUG = true;
    private long startPos = 0;
    private long limit = 0;
    private long bytesRead = 0;
    private boolean finished = false;
    private LocalHttpService.StreamSession session = null;

    public LocalFileInputStream(String path, String key, long start, long limit, LocalHttpService.StreamSession session) {
        UCAssert.mustOk(start <= limit, "LocalFileInputStream startPos > limit is illeagle");
        bytesRead = 0;
        startPos = start;
        this.path = path;
        this.key = key;
        this.limit = limit;
        finished = false;
        this.session = session;
        // Closes whatever file the shared handle still has open before the first read; passing
        // false keeps any activeStreams entry.
        release(false);
    }

    public final int read() {
        byte[] bytes = new byte[1];
        if (-1 == read(bytes, 0, 1)) {
            return -1;
        }
        if (finished) {
            release(true);
        }
        // Masks to 0..255 so a data byte of 0xFF is not taken for the -1 end marker.
        return bytes[0] & 0xFF;
    }

    public final int read(byte[] buffer) throws IOException {
        return super.read(buffer);
    }

    public final int read(byte[] buffer, int offset, int length) {
        int position = (int) (startPos + bytesRead);
        if (finished || ((long) position) > limit) {
            return -1;
        }
        if (DEBUG) {
            new StringBuilder(" read file ").append(length).append(" byte");
        }
        // Do not read past the inclusive end of the range.
        if (((long) (position + length)) > limit) {
            // Example: with start 0 and limit 99, reading 64 at a time, the second call starts at
            // 64 and 64+64 exceeds 99, so length becomes 99-64+1 = 36. Then 64+36 = 100 exceeds
            // limit and the stream finishes.
            length = ((int) (this.limit - position)) + 1;
        }
        int count = BlockingFileIo.read(this.path, buffer, position, length, this.key);
        if (((long) (position + count)) > limit) {
            release(true);
            finished = true;
        }
        this.bytesRead += (long) count;
        return count;
    }

    public final void release(boolean isFinished) {
        if (this.path != null) {
            BlockingFileIo.closeBlocking(this.path);
        }
        if (this.session != null && isFinished
                && LocalHttpService.activeStreams.containsKey(this.path)) {
            LocalHttpService.activeStreams.remove(this.path);
        }
    }
}
