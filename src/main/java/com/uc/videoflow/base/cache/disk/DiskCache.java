/*
 * Tracks the regular files of one cache directory, which is created if missing, in a set whose
 * size fileCount mirrors. get() checks the disk itself, while newFile() only names a file that
 * added() must record once it is written.
 */
package com.uc.videoflow.base.cache.disk;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Files of one cache directory, with their count kept in memory.
 */
public final class DiskCache {
    public final File cacheDir;
    public final AtomicInteger fileCount = new AtomicInteger();
    public final Set<File> files = Collections.synchronizedSet(new HashSet<File>());

    public DiskCache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // listFiles gives null for an unreadable directory, which leaves the set empty.
        File[] existing = cacheDir.listFiles();
        if (existing != null) {
            for (File file : existing) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        fileCount.set(files.size());
    }

    public final File get(String key) {
        File file = new File(cacheDir, key);
        return file.exists() ? file : null;
    }

    /** The file to write key to; counted once written. */
    public final File newFile(String key) {
        return new File(cacheDir, key);
    }

    public final void added(File file) {
        // Only a file new to the set is counted, so writing the same key again keeps the count.
        if (files.add(file)) {
            fileCount.incrementAndGet();
        }
    }
}
