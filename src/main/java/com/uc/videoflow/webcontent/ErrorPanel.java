package com.uc.videoflow.webcontent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.videoflow.webcontent.webwindow.ErrorPageLoader;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;

/**
 * Runs after a page has finished loading: without a network the page shown cannot be the article,
 * so the offline error page is shown in its place.
 */
final class ErrorPanel implements Runnable {
    private final InfoFlowWebViewController controller;

    ErrorPanel(InfoFlowWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        SearchWebView container = controller.getWebContainer();
        if (container == null || container.webView == null || isConnected(container.getContext())) {
            return;
        }
        String page = ErrorPageLoader.InstanceHolder.getInstance().getErrorPage();
        if (page != null) {
            container.webView.loadDataWithBaseURL(container.currentUrl, page, "text/html", "UTF-8", container.currentUrl);
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
