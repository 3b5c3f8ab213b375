package com.uc.videoflow.webcontent;

import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.webview.export.DownloadListener;

/**
 * Files that a page links to are downloaded by the system download manager.
 */
final class DownloadListenerImpl implements DownloadListener {
    private final InfoFlowWebViewController controller;

    DownloadListenerImpl(InfoFlowWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        InfoFlowDownloader.download(url, false);
    }
}
