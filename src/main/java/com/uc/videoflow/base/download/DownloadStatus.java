package com.uc.videoflow.base.download;

/**
 * Status codes that the download UI shows for a task state: 1003 downloading, 1004 paused,
 * 1005 finished, 1006 failed.
 */
public final class DownloadStatus {
    public static final int DOWNLOADING = 1003;
    public static final int PAUSED = 1004;
    public static final int FINISHED = 1005;
    public static final int FAILED = 1006;

    private DownloadStatus() {
    }

    public static int of(int state) {
        switch (state) {
            case DownloadTask.STATE_RUNNING:
                return DOWNLOADING;
            case DownloadTask.STATE_FINISHED:
                return FINISHED;
            case DownloadTask.STATE_FAILED:
                return FAILED;
            default:
                return PAUSED;
        }
    }
}
