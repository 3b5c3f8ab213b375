/*
 * Stores ad images on disk and fetches missing ones in the background. Each url maps to a file
 * named by the hex MD5 of its UTF-8 bytes. download skips cached urls, parks urls in a set while a
 * batch is open, and otherwise posts fetch to a background thread. commitBatch closes the batch
 * and starts every parked url. The batch flag and the set share the class lock.
 */
package com.uc.videoflow.business.ad.core.util.common;

import android.content.Context;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Ad images kept in the files folder "advertise/img", one file per url (named by the url's md5).
 * Downloads started inside a batch run when the batch is committed.
 */
public final class ImageCache {
    static final String DIR = "advertise/img";
    static final int TIMEOUT_MS = 15000;

    private static final Set<String> pending = new HashSet<String>();
    private static boolean batching;

    private ImageCache() {
    }

    static File dir() {
        Context context = ContextManager.getApplicationContext();
        // Null when no application context exists; every lookup then fails and isDisabled reports
        // true.
        return context == null ? null : new File(context.getFilesDir(), DIR);
    }

    public static void init() {
        File dir = dir();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /** No storage to keep images in. */
    public static boolean isDisabled() {
        return dir() == null;
    }

    static File fileOf(String url) {
        File dir = dir();
        if (dir == null || url == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(url.getBytes("UTF-8"))) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, giving a
                // 32-character file name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isCached(String url) {
        File file = fileOf(url);
        // A zero-length file, such as one left by an empty response, does not count, so the url is
        // fetched again.
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isAvailable(String url) {
        return isCached(url);
    }

    /** Marks a cached image as used now. */
    public static void touch(String url) {
        File file = fileOf(url);
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    public static synchronized void beginBatch() {
        batching = true;
    }

    public static void commitBatch() {
        String[] urls;
        synchronized (ImageCache.class) {
            batching = false;
            // The set is copied and cleared under the lock, and the downloads start outside it. A
            // url added twice during a batch downloads once.
            urls = pending.toArray(new String[0]);
            pending.clear();
        }
        for (String url : urls) {
            start(url);
        }
    }

    /** Downloads the image unless cached; inside a batch it waits for commitBatch. */
    public static void download(String campaignId, String url, boolean highPriority) {
        if (url == null || isCached(url)) {
            return;
        }
        synchronized (ImageCache.class) {
            // The cache check happens before parking, and fetch does not check again, so a url
            // cached while its batch is open is fetched anyway.
            if (batching) {
                pending.add(url);
                return;
            }
        }
        start(url);
    }

    private static void start(final String url) {
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        });
    }

    static void fetch(String url) {
        File file = fileOf(url);
        if (file == null) {
            return;
        }
        init();
        // Bytes land in a .tmp file that is renamed only after a full read, so a failed download
        // never shows up under the final name.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 returns here without writing a file.
            if (conn.getResponseCode() != 200) {
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
        } finally {
            // These close streams left open when an exception skipped the explicit closes.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
