/*
 * Keeps one lazily created RandomAccessFile, reopening it only when a different path is requested
 * or after CloseTask has cleared it. readChunk seeks to the given file position, fills the buffer
 * from its start, decodes it when a key is present and returns the byte count.
 */
package com.uc.videoflow.business.offline.localhttp;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.offline.ByteTableCodec;

import java.io.RandomAccessFile;

public final class SharedFileHandle {
    RandomAccessFile file;
    private String filePath;
    private static SharedFileHandle instance = null;

    private SharedFileHandle() {
    }

    public static SharedFileHandle getInstance() {
        if (instance == null) {
            instance = new SharedFileHandle();
        }
        return instance;
    }

    public final int readChunk(String path, byte[] buffer, int offset, String key) {
        try {
            if (this.file == null || !path.equals(this.filePath)) {
                if (this.file != null) {
                    this.file.close();
                }
                this.file = new RandomAccessFile(path, "r");
                this.filePath = path;
            }
            // A negative offset skips the seek, and reading continues from the current file
            // position.
            if (offset >= 0) {
                this.file.seek(offset);
            }
            // Reads up to buffer.length bytes into the start of the buffer. End of file, like any
            // exception, leads to a return of 0.
            int len = this.file.read(buffer);
            if (len > 0) {
                // Decode the chunk in place when a key is given.
                if (StringUtils.isNotEmpty(key)) {
                    ByteTableCodec.decodeBytes(key, buffer, len);
                }
                return len;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
