package com.uc.videoflow.webcontent.client;

import com.uc.webview.export.WebView;

/**
 * Page title and progress of a web container, passed on by WebContentLoader.
 */
public abstract class BaseWebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int progress) {
    }
}
