/*
 * Runs the app's own file downloads, one task per URL. startTask puts a task in the ordered task
 * map, and start() marks it running, saves it and queues transfer() on a two-thread pool.
 * transfer() resumes from the length of the partial file, writes what it reads, and checks
 * stopRequested after each block, which is how pauseTask and removeTask end it. Every change is
 * saved to DownloadDatabase and posted to the main thread, where stateCache, the listeners and the
 * records with a matching URL are told. Packages fetched with download() go through the system
 * DownloadManager, and its receiver opens only those ids.
 */
package com.uc.videoflow.base.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.uc.base.system.context.ContextManager;
import com.uc.videoflow.base.download.core.DownloadDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's downloader. Tasks (id = URL) are fetched over HTTP on two worker threads, resumed from
 * where they stopped with a Range request, and kept in DownloadDatabase. Listeners and registered
 * records hear of every change on the main thread. Upgrade packages go through the system
 * DownloadManager instead; DownLoadCompleteReceiver opens them when done.
 */
public final class InfoFlowDownloader {
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
    /**
     * Upper bound of one read; each read that returns data is written and announced as one block,
     * though it may be shorter.
     */
    private static final int BLOCK_SIZE = 64 * 1024;
    private static final InfoFlowDownloader INSTANCE = new InfoFlowDownloader();

    /** Views registered for the state of a URL. */
    public final List<DownloadRecord> records = new ArrayList<DownloadRecord>();
    /** Last status code (DownloadStatus) seen per download id. */
    public final Map<String, Integer> stateCache = new HashMap<String, Integer>();

    /**
     * Guarded by its own monitor, under which ensureLoaded also runs; insertion order is kept.
     */
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    private final List<DownloadProgressListener> progressListeners = new ArrayList<DownloadProgressListener>();
    /**
     * At most two transfers run at once; further tasks wait in the pool's queue while already
     * marked running.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** System download ids of the upgrade packages started by download(). */
    private final List<Long> systemDownloads = new ArrayList<Long>();
    /**
     * Becomes true only once the database is open; until then lookups see just the tasks added in
     * memory.
     */
    private boolean loaded;

    private InfoFlowDownloader() {
    }

    public static InfoFlowDownloader getInstance() {
        return INSTANCE;
    }

    public final void addListener(DownloadListener listener) {
        synchronized (listeners) {
            // Listeners are compared with equals, so adding one twice keeps a single entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void addListener(DownloadProgressListener listener) {
        synchronized (progressListeners) {
            if (!progressListeners.contains(listener)) {
                progressListeners.add(listener);
            }
        }
    }

    public final void register(DownloadRecord record) {
        if (record != null && indexOf(record) < 0) {
            records.add(record);
        }
    }

    public final int indexOf(DownloadRecord record) {
        return records.indexOf(record);
    }

    public final DownloadTask getTask(String taskId) {
        if (taskId == null) {
            return null;
        }
        synchronized (tasks) {
            ensureLoaded();
            return tasks.get(taskId);
        }
    }

    public final DownloadTask findTask(String url) {
        // The task id is the URL, so this and queryTask are the same lookup as getTask.
        return getTask(url);
    }

    public final DownloadTask queryTask(String taskId) {
        return getTask(taskId);
    }

    public final DownloadInfo findDownload(String url) {
        DownloadTask task = getTask(url);
        // The snapshot holds the raw task state, not a DownloadStatus code, and the percent at
        // this moment.
        return task != null ? new DownloadInfo(task) : null;
    }

    /** Adds the task (a task for the same URL already known is started again instead, unless it is running). */
    public static void startTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadTask known;
        synchronized (INSTANCE.tasks) {
            INSTANCE.ensureLoaded();
            // A task object passed in for a known URL is dropped and the stored one is used, with
            // its save path and partial file; for example, a known task paused at 40% continues
            // from its file's length.
            known = INSTANCE.tasks.get(task.taskId);
            if (known == null) {
                INSTANCE.tasks.put(task.taskId, task);
                known = task;
            } else if (known.state == DownloadTask.STATE_RUNNING) {
                return;
            }
        }
        // Started outside the lock, which the transfer's final step also takes.
        INSTANCE.start(known);
    }

    public static void pauseTask(String taskId) {
        DownloadTask task = INSTANCE.getTask(taskId);
        if (task != null && task.state == DownloadTask.STATE_RUNNING) {
            // Only a flag: the state stays running until transfer() finishes its current block,
            // then turns paused and is saved and announced.
            task.stopRequested = true;
        }
    }

    public static void resumeTask(String taskId) {
        DownloadTask task = INSTANCE.getTask(taskId);
        // Paused and failed tasks restart; a failed one keeps its file, so the transfer continues
        // from that file's length.
        if (task != null && task.state != DownloadTask.STATE_FINISHED && task.state != DownloadTask.STATE_RUNNING) {
            INSTANCE.start(task);
        }
    }

    public static void retryTask(String taskId) {
        DownloadTask task = INSTANCE.getTask(taskId);
        if (task != null && task.state == DownloadTask.STATE_FAILED) {
            // Deleting the file and zeroing the counters makes the next transfer start at offset
            // 0, without a Range header.
            new File(task.getFilePath()).delete();
            task.downloadedSize.set(0);
            task.totalSize = 0;
            task.percent = 0;
            INSTANCE.start(task);
        }
    }

    public static void removeTask(String taskId) {
        DownloadTask task;
        synchronized (INSTANCE.tasks) {
            INSTANCE.ensureLoaded();
            // Removed from the map first, so a transfer still running finds it gone in its finally
            // step and does not save it back; the flag ends that transfer at the next block.
            task = INSTANCE.tasks.remove(taskId);
        }
        if (task != null) {
            task.stopRequested = true;
            new File(task.getFilePath()).delete();
            DownloadDatabase.delete(taskId);
            INSTANCE.stateCache.remove(taskId);
        }
    }

    /**
     * Downloads a package through the system DownloadManager; a silent download shows no
     * notification.
     */
    public static void download(String url, boolean silent) {
        Context context = ContextManager.getApplicationContext();
        if (context == null || url == null) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(silent ? DownloadManager.Request.VISIBILITY_HIDDEN
                : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The saved package is named after the URL's last path segment, or gets a fixed name when
        // the URL has none.
        String name = Uri.parse(url).getLastPathSegment();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name != null ? name : "download.apk");
        // The id is kept so the receiver reacts only to downloads enqueued here.
        long id = manager.enqueue(request);
        synchronized (INSTANCE.systemDownloads) {
            INSTANCE.systemDownloads.add(Long.valueOf(id));
        }
    }

    private void ensureLoaded() {
        // Runs with the tasks lock held; a closed database leaves loaded false, so a later lookup
        // loads the rows.
        if (loaded || !DownloadDatabase.isOpen()) {
            return;
        }
        loaded = true;
        for (DownloadDatabase.Row row : DownloadDatabase.loadAll()) {
            // A task already added in memory wins over its stored row.
            if (tasks.containsKey(row.url)) {
                continue;
            }
            DownloadTask task = new DownloadTask(row.url, row.savePath, row.saveName, row.type);
            // A task that was running when the app stopped is paused now.
            task.state = row.state == DownloadTask.STATE_RUNNING ? DownloadTask.STATE_PAUSED : row.state;
            task.totalSize = row.totalSize;
            task.downloadedSize.set(row.downloadedSize);
            // Percent from the stored sizes: 5,000 of 20,000 bytes gives 25, and an unknown or
            // zero total gives 0.
            task.percent = row.totalSize > 0 ? row.downloadedSize * 100f / row.totalSize : 0;
            task.decodeKey = row.decodeKey;
            task.freeFlowUrl = row.freeFlowUrl;
            tasks.put(task.taskId, task);
        }
    }

    private void start(final DownloadTask task) {
        // Clears the stop flag and the error and saves the running state before queueing, so the
        // row and the first notification (block 0) both show it running.
        task.stopRequested = false;
        task.errorCode = 0;
        task.state = DownloadTask.STATE_RUNNING;
        save(task);
        notifyChanged(task, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                transfer(task);
            }
        });
    }

    private void transfer(DownloadTask task) {
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        int blocks = 0;
        try {
            File file = new File(task.getFilePath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The resume point is the partial file's actual length, not the saved downloaded size.
            long offset = file.exists() ? file.length() : 0;
            String source = task.freeFlowUrl != null && task.freeFlowUrl.length() > 0 ? task.freeFlowUrl : task.url;
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            // A 200 means the server sent the whole file despite the Range, so writing restarts at
            // 0. Any code other than 200 or 206 fails the task without an error code, and the
            // finally step still saves and announces it.
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                task.state = DownloadTask.STATE_FAILED;
                return;
            }
            long length = connection.getContentLength();
            // getContentLength gives -1 when the length is unknown, which leaves totalSize at -1.
            // For example, resuming at byte 1,000 with a 9,000-byte response gives 10,000.
            task.totalSize = length >= 0 ? offset + length : -1;
            // Only the bytes still to come must fit; too little space pauses the task with error
            // code 2.
            if (task.totalSize > 0 && dir != null && dir.getUsableSpace() < task.totalSize - offset) {
                task.state = DownloadTask.STATE_PAUSED;
                task.errorCode = 2;
                return;
            }
            out = new RandomAccessFile(file, "rw");
            // Cuts the file to the resume point, which drops the old content when the server
            // restarted from 0.
            out.setLength(offset);
            out.seek(offset);
            task.downloadedSize.set(offset);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[BLOCK_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // A task with a decode key (offline videos) is stored scrambled with that table;
                // the local http service decodes it when serving.
                if (task.decodeKey != null && task.decodeKey.length() > 0) {
                    com.uc.videoflow.business.offline.ByteTableCodec.encodeBytes(task.decodeKey, buffer, read);
                }
                out.write(buffer, 0, read);
                long done = task.downloadedSize.addAndGet(read);
                if (task.totalSize > 0) {
                    // For example, 5,000 of 10,000 bytes gives 50; with an unknown total the
                    // percent stays where it was until the end.
                    task.percent = done * 100f / task.totalSize;
                }
                blocks++;
                // Checked after the block is written, so the file and downloadedSize still agree
                // when paused; this last block is announced only by the finally step.
                if (task.stopRequested) {
                    task.state = DownloadTask.STATE_PAUSED;
                    return;
                }
                notifyChanged(task, blocks);
            }
            in.close();
            if (task.totalSize <= 0) {
                // With an unknown length, the total becomes the number of bytes read.
                task.totalSize = task.downloadedSize.get();
            }
            task.percent = 100f;
            task.state = DownloadTask.STATE_FINISHED;
        } catch (IOException e) {
            // A broken transfer is paused with a network error; it can be resumed.
            task.state = DownloadTask.STATE_PAUSED;
            task.errorCode = 1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing left to write
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (tasks) {
                // A removed task, no longer in the map, is not saved back.
                if (tasks.get(task.taskId) == task) {
                    save(task);
                }
            }
            // Posted after the save, so listeners see the end state: finished, paused or failed.
            notifyChanged(task, blocks);
        }
    }

    private static void save(DownloadTask task) {
        DownloadDatabase.Row row = new DownloadDatabase.Row();
        row.url = task.url;
        row.savePath = task.savePath;
        row.saveName = task.saveName;
        row.type = task.type;
        row.state = task.state;
        row.totalSize = task.totalSize;
        row.downloadedSize = task.downloadedSize.get();
        row.decodeKey = task.decodeKey;
        row.freeFlowUrl = task.freeFlowUrl;
        DownloadDatabase.save(row);
    }

    private void notifyChanged(final DownloadTask task, final int blocks) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The state and percent are read when this runs, not when it was posted, so
                // several posts may all show the same later values.
                int status = DownloadStatus.of(task.state);
                stateCache.put(task.taskId, Integer.valueOf(status));
                List<DownloadListener> listenersCopy;
                // The listeners are copied under their lock, so one may be added during a callback
                // without disturbing the loop.
                synchronized (listeners) {
                    listenersCopy = new ArrayList<DownloadListener>(listeners);
                }
                for (DownloadListener listener : listenersCopy) {
                    listener.onProgress(task.url, status, task.percent);
                }
                List<DownloadProgressListener> progressCopy;
                synchronized (progressListeners) {
                    progressCopy = new ArrayList<DownloadProgressListener>(progressListeners);
                }
                for (DownloadProgressListener listener : progressCopy) {
                    listener.onDownloadProgress(task.taskId, blocks, task.percent);
                }
                for (DownloadRecord record : new ArrayList<DownloadRecord>(records)) {
                    // Records match on URL equality; a record with a null URL is never told.
                    if (task.url.equals(record.url)) {
                        record.onStateChanged(status, task.percent);
                    }
                }
            }
        });
    }

    /**
     * Receives the system DownloadManager's broadcasts: a finished upgrade package is opened for
     * installing, a click on a download notification opens the downloads list.
     */
    public final class DownLoadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Download ids not enqueued by download() in this process are ignored, including a
            // package that finishes after the app restarted, since the list is only in memory.
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                synchronized (systemDownloads) {
                    // Removing the id also makes a repeated broadcast for it do nothing.
                    if (!systemDownloads.remove(Long.valueOf(id))) {
                        return;
                    }
                }
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The URI is null when the download did not succeed, and then nothing is opened.
                Uri uri = manager.getUriForDownloadedFile(id);
                if (uri != null) {
                    Intent open = new Intent(Intent.ACTION_VIEW);
                    open.setDataAndType(uri, manager.getMimeTypeForDownloadedFile(id));
                    // The new-task flag is needed to start an activity from a receiver's context,
                    // and the read grant lets the opened app read the content URI.
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(open);
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                Intent open = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(open);
            }
        }
    }
}
