/*
 * Reads, writes and deletes raw message bytes in one file per key under the app's files directory.
 * All three public methods lock on the class, so a read here never overlaps a write made through
 * this class.
 */
package com.uc.param.service;

import android.content.Context;

import com.uc.base.system.context.ContextManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Configuration messages kept on disk as bytes, one file per key under files/param_config. */
public final class ConfigStore {

    private ConfigStore() {
    }

    private static File fileFor(String key) {
        Context context = ContextManager.getApplicationContext();
        // A missing context or an empty key gives null, which each caller turns into null or
        // false.
        if (context == null || key == null || key.length() == 0) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "param_config");
        // A slash would name a subdirectory, so it becomes an underscore; for example "a/b" is
        // stored in the file "a_b".
        return new File(dir, key.replace('/', '_'));
    }

    public static synchronized byte[] readConfig(String key) {
        File file = fileFor(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until the stream ends; a zero-length file gives an empty array, not null.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static synchronized boolean saveConfig(String key, byte[] data) {
        File file = fileFor(key);
        if (file == null || data == null) {
            return false;
        }
        // Creates param_config on the first save; FileOutputStream then replaces any older
        // contents of the file.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static synchronized boolean removeConfig(String key) {
        File file = fileFor(key);
        // False both when there is no context and when there was no file to delete.
        return file != null && file.delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
