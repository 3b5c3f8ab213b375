/*
 * File helpers that report failure through return values: null arguments, missing paths and I/O
 * errors give false, null, 0 or an empty list, while copyFile and writeLines throw instead.
 * Deletion rests on delete(File, boolean) and deleteRecursively calling each other, so a tree is
 * emptied child by child before each directory is removed. Every stream opened here is released
 * through the private close helper. The class holds only static methods; its protected constructor
 * lets named subclasses reuse them.
 */
package com.uc.base.util.file;

import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** File helpers. Failures give false, null or an empty result; nothing is thrown. */
public class FileUtils {
    protected FileUtils() {
    }

    /** Creates the file and its parent directories if missing; the file, or null on failure. */
    public static File createFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            // Parents are made first so createNewFile can succeed; if mkdirs fails, createNewFile
            // throws an IOException and null is returned.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is returned as it is, not truncated.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success; a path already held by a regular file gives
        // false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted; File.delete fails on a non-empty directory, so trees
        // need deleteRecursively.
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean delete(File file) {
        return deleteRecursively(file);
    }

    /** Deletes what is in the directory, and the directory itself when deleteSelf. */
    public static boolean delete(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The &= keeps the loop going after a failed child, so every child is tried and
                // the result is false if any one failed.
                ok &= deleteRecursively(child);
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }

    public static boolean delete(String dir, boolean deleteSelf) {
        return dir != null && delete(new File(dir), deleteSelf);
    }

    public static boolean deletePath(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // For a plain file listFiles gives null, so only the file itself is deleted; for a
        // directory a/ holding b/c.txt, c.txt goes first, then b/, then a/.
        return delete(file, true);
    }

    /** Copies src over dest; a read or write failure is thrown. */
    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            // The output is opened inside the first try so the input is still closed if dest
            // cannot be opened; an existing dest is overwritten from the start.
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                close(out);
            }
        } finally {
            close(in);
        }
    }

    /** The file's text as UTF-8, or null when it cannot be read. */
    public static String readFile(String path) {
        // Null, missing paths and directories give null, and an error mid-read also gives null
        // rather than partial text.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<String>();
        if (file == null || !file.isFile()) {
            return lines;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // Lines read so far are returned.
        } finally {
            close(reader);
        }
        // Never null: a null or missing file gives an empty list.
        return lines;
    }

    public static boolean writeFile(File file, String content, String charset) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            // A null charset means UTF-8; an unknown charset name throws
            // UnsupportedEncodingException, an IOException, so false is returned. The file is
            // replaced, not appended to.
            writer = new OutputStreamWriter(new FileOutputStream(file), charset == null ? "UTF-8" : charset);
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(writer);
        }
    }

    public static boolean writeFile(String path, String content, String charset) {
        return path != null && writeFile(new File(path), content, charset);
    }

    /** Writes each line followed by a newline; a write failure is thrown. */
    public static void writeLines(File file, Collection<String> lines, boolean append) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
        try {
            for (String line : lines) {
                // A null element becomes an empty line, and every line, the last included, ends
                // with '\n'.
                writer.write(line == null ? "" : line);
                writer.write('\n');
            }
        } finally {
            close(writer);
        }
    }

    public static void writeLines(File file, String[] lines, boolean append) throws IOException {
        writeLines(file, Arrays.asList(lines), append);
    }

    /** Free bytes on the storage holding path. */
    public static long getAvailableSpace(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // Walks up to the nearest existing ancestor so a directory not yet made is measured on its
        // volume: for /sdcard/app/cache/new with only /sdcard/app present, /sdcard/app is
        // measured.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        // No existing ancestor, as for a relative path whose parts are all missing, gives 0.
        if (file == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(file.getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            // StatFs rejects some paths with IllegalArgumentException; those are measured with
            // File.getUsableSpace instead.
            return file.getUsableSpace();
        }
    }

    /** The file's MD5 as lower-case hex, or null. */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask gives 0 to 255, each written as two lower-case digits (byte 0x0a
                // becomes "0a"), so the 16 digest bytes always make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean checkMd5(File file, String expected) {
        String actual = md5(file);
        // Case does not matter and whitespace around expected is trimmed, so an upper-case value
        // read with a trailing newline still matches; null on either side gives false.
        return actual != null && expected != null && actual.equalsIgnoreCase(expected.trim());
    }

    public static boolean verifyMd5(File file, String expected) {
        return checkMd5(file, expected);
    }

    /**
     * Close errors are dropped so they never replace the caller's result or exception.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // Nothing to do.
            }
        }
    }
}
