package com.uc.videoflow.base.download;

/**
 * A view's registration for the state of one download URL. The downloader calls
 * onStateChanged with the status code (DownloadStatus) and the percent whenever it changes.
 */
public class DownloadRecord {
    /** The URL this record follows; a reused view sets it again on each bind. */
    public String url;

    public DownloadRecord() {
    }

    public DownloadRecord(String url) {
        this.url = url;
    }

    public void onStateChanged(int status, float progress) {
    }
}
