package com.uc.videoflow.base.download;

/**
 * A snapshot of a download for the UI.
 */
public final class DownloadInfo {
    public final String downloadId;
    public final int state;
    public final float progress;

    DownloadInfo(DownloadTask task) {
        this.downloadId = task.taskId;
        this.state = task.state;
        this.progress = task.percent;
    }
}
