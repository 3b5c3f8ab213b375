/*
 * Installs a new engine client on a target container's web view, and each callback then asks
 * pageClient() whether the listener is a BaseWebViewClient before passing the event on. handleUrl
 * is the one call made on a listener of any kind. Every callback acts on the container given to
 * the constructor, whatever target was bound. The start event tells the container about the new
 * URL before the listener or the bridge hears of it.
 */
package com.uc.videoflow.webcontent.client;

import android.graphics.Bitmap;

import com.uc.videoflow.webcontent.webwindow.SearchWebView;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * Passes the web engine's page life cycle of one container on to its listener: navigations to
 * handleUrl, and, for a BaseWebViewClient, page start, finish, errors, resources and requests.
 * Page starts and finishes also reach the container's JS bridge as load events.
 */
public final class WebViewBinder {
    private final SearchWebView container;
    private final WebContentListener listener;

    public WebViewBinder(SearchWebView container, WebContentListener listener) {
        this.container = container;
        this.listener = listener;
    }

    /**
     * A target whose webView is null gets no client and fails silently.
     */
    public final void bind(SearchWebView target) {
        if (target.webView != null) {
            target.webView.setWebViewClient(new Client());
        }
    }

    /**
     * Checked on every callback, so a listener that is not a BaseWebViewClient, or a null
     * listener, gets no page events.
     */
    private BaseWebViewClient pageClient() {
        return listener instanceof BaseWebViewClient ? (BaseWebViewClient) listener : null;
    }

    private final class Client extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no listener this returns false and the engine loads the URL itself.
            return listener != null && listener.handleUrl(url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The container learns the new URL before the listener and the bridge are told.
            container.setCurrentUrl(url);
            if (pageClient() != null) {
                pageClient().onPageStarted(view, url, favicon);
            }
            if (container.getJsBridge() != null) {
                container.getJsBridge().onPageEvent(view, BaseWebEventClient.EVENT_LOAD_START, url);
            }
        }

        public void onPageFinished(WebView view, String url) {
            // On finish the bridge hears first and the listener second, the reverse of the start
            // order.
            if (container.getJsBridge() != null) {
                container.getJsBridge().onPageFinished(view, url);
            }
            if (pageClient() != null) {
                pageClient().onPageFinished(view, url);
            }
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (pageClient() != null) {
                pageClient().onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        public void onLoadResource(WebView view, String url) {
            if (pageClient() != null) {
                pageClient().onLoadResource(view, url);
            }
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            BaseWebViewClient client = pageClient();
            // The first argument is true only when the URL equals the container's current URL. A
            // null URL gives false, and with no page client nothing is intercepted.
            return client != null ? client.interceptRequest(url != null && url.equals(container.currentUrl), url) : null;
        }
    }
}
