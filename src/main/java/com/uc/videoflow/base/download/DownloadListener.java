package com.uc.videoflow.base.download;

/**
 * Told of each change of a task, with its URL, its status (DownloadStatus) and its percent.
 */
public interface DownloadListener {
    void onProgress(String url, int status, float percent);
}
