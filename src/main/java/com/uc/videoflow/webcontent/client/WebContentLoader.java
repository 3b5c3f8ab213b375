package com.uc.videoflow.webcontent.client;

import android.content.Context;

import com.uc.videoflow.webcontent.BottomBar;
import com.uc.videoflow.webcontent.TitleCache;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

/**
 * Passes a container's page title and progress on to its chrome client, and keeps the title in
 * TitleCache. The owner, window
 * manager and panel (or input) helper are those of the window that shows the container.
 */
public final class WebContentLoader {
    private final SearchWebView container;
    private final BaseWebChromeClient chromeClient;
    final Object owner;
    final Context context;
    final Object windowManager;
    final Object panelManager;

    public WebContentLoader(SearchWebView container, BaseWebChromeClient chromeClient, Object owner, Context context,
            Object windowManager, Object panelManager) {
        this.container = container;
        this.chromeClient = chromeClient;
        this.owner = owner;
        this.context = context;
        this.windowManager = windowManager;
        this.panelManager = panelManager;
    }

    public final void bind(SearchWebView target) {
        if (target.webView != null) {
            target.webView.setWebChromeClient(new Client());
        }
    }

    private final class Client extends WebChromeClient {
        public void onReceivedTitle(WebView view, String title) {
            TitleCache.getInstance().put(BottomBar.keyOf(container.currentUrl), title);
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
        }

        public void onProgressChanged(WebView view, int progress) {
            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, progress);
            }
        }
    }
}
