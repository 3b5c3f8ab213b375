package com.uc.videoflow.base.download;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One file download run by InfoFlowDownloader. The task id is its URL.
 * States: 0 running, 1 paused (errorCode 1 after a network error, 2 when storage ran out),
 * 2 finished, 3 failed.
 */
public final class DownloadTask {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;

    public final String taskId;
    public final String url;
    public final String savePath;
    public final String saveName;
    /** Kind of download: 5 app package, 6 player library, 7 offline video. */
    public final int type;
    public volatile int state = STATE_PAUSED;
    public volatile int errorCode;
    public volatile long totalSize;
    public final AtomicLong downloadedSize = new AtomicLong();
    /** Downloaded part in percent, 0..100. */
    public volatile float percent;
    /** Key the offline player decodes the saved file with. */
    public String decodeKey;
    /** Free-traffic address of the url; used for the transfer when set. */
    public String freeFlowUrl;
    /** Set while the task should stop at the next block. */
    volatile boolean stopRequested;

    DownloadTask(String url, String savePath, String saveName, int type) {
        this.taskId = url;
        this.url = url;
        this.savePath = savePath;
        this.saveName = saveName;
        this.type = type;
    }

    public final String getFilePath() {
        return savePath.endsWith("/") ? savePath + saveName : savePath + "/" + saveName;
    }

    public static final class Factory {
        private Factory() {
        }

        public static DownloadTask create(String url, String savePath, String saveName, int type) {
            return new DownloadTask(url, savePath, saveName, type);
        }
    }
}
