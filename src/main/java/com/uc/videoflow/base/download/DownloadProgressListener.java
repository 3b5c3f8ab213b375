package com.uc.videoflow.base.download;

/**
 * Told of each change of a task: its id, the number of blocks written so far and its percent.
 */
public interface DownloadProgressListener {
    void onDownloadProgress(String taskId, int blockIndex, float rate);
}
