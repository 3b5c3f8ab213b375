package com.uc.videoflow.webcontent.client;

import android.graphics.Bitmap;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * The page life cycle of a web container, as WebViewBinder passes it on from the web engine.
 * Navigations reach shouldOverrideUrl.
 */
public abstract class BaseWebViewClient extends WebContentListener {
    @Override
    public final boolean handleUrl(String url) {
        return shouldOverrideUrl(url);
    }

    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    /** A response to use instead of loading url, or null to load it. */
    public WebResourceResponse interceptRequest(boolean isMainFrame, String url) {
        return null;
    }
}
