/*
 * Copies an image from the web content cache into the share file, then posts the outcome through
 * TaskScheduler with the value 2. A cache miss posts RetryLoadRunnable and a copy failure posts
 * RetryDownloadRunnable, and both fall back to ShareManager.loadImage with the same path, url and
 * callback. Success posts FileReadyRunnable. ShareManager.share posts this task with the value 0
 * for core types 1 and 3.
 */
package com.uc.videoflow.business.share;

import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.IoUtils;
import com.uc.videoflow.webcontent.WebContentCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ImageDownloadRunnable implements Runnable {
    final ShareManager manager;
    final String url;
    final String path;
    final ShareManager.ShareCallback callback;

    ImageDownloadRunnable(ShareManager shareManager, String url, String path, ShareManager.ShareCallback shareCallback) {
        this.manager = shareManager;
        this.url = url;
        this.path = path;
        this.callback = shareCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ShareManager shareManager = this.manager;
        String url = this.url;
        String path = this.path;
        ShareManager.ShareCallback shareCallback = this.callback;
        // A null callback skips the whole copy: no file is written and no follow-up task is
        // posted.
        if (shareCallback != null) {
            WebContentCache.getInstance();
            InputStream inputStream = WebContentCache.openCachedStream(url);
            if (inputStream == null) {
                TaskScheduler.post(2, new RetryLoadRunnable(shareManager, path, url, shareCallback));
                return;
            }
            // Declared outside the try so the finally block can flush and close it; it stays null
            // if creating or opening the file throws.
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so a previous share image at the
                // same path is overwritten, not appended to.
                fileOutputStream = new FileOutputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    // read returns -1 at the end of the stream, which ends the copy; each chunk is
                    // at most 1024 bytes.
                    if (read < 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                TaskScheduler.post(2, new FileReadyRunnable(shareManager, shareCallback, path));
            } catch (Exception e) {
                TaskScheduler.post(2, new RetryDownloadRunnable(shareManager, path, url, shareCallback));
                ExceptionReporter.report();
            } finally {
                // The cached stream is closed on every path, including after a failed copy, and
                // the output is flushed before it is closed.
                IoUtils.closeQuietly(inputStream);
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        ExceptionReporter.report();
                    }
                }
                IoUtils.closeQuietly(fileOutputStream);
            }
        }
    }
}
