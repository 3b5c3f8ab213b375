package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.webcontent.client.WebContentLoader;
import com.uc.videoflow.webcontent.client.WebJsBridge;
import com.uc.videoflow.webcontent.client.WebViewBinder;
import com.uc.webview.export.WebView;

/**
 * A web view in a frame, as the windows use it: it has a window id that the JS bridge and the
 * messages address it by, keeps the URL it shows, and takes its clients (page life cycle, title,
 * JS bridge) in setClients.
 */
public class SearchWebView extends FrameLayout implements BridgeSingleton.ScriptTarget {
    private static int nextId = 1;

    /** Id of this web view for the bridge and the messages. */
    public final int windowId;
    /** Same id, under the name the share code reads. */
    public final int webViewId;
    /** The URL shown, under the names its readers use. */
    public String currentUrl = "";
    public String url = "";
    public String pageId = "";
    /** Where the page was opened from (0: a list). */
    public int mFrom;
    /** Set once the user has touched the page. */
    public boolean touched;
    public WebView webView;
    /** The window or view hosting this web view, as given by its creator. */
    public final Object owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    WebViewBinder binder;
    WebContentLoader loader;
    WebJsBridge jsBridge;

    /**
     * host is the window's callbacks, or its window id (an Integer) when the creator names the id.
     */
    public SearchWebView(Context context, Object owner, Object host, byte mode) {
        super(context);
        this.owner = owner;
        synchronized (SearchWebView.class) {
            this.windowId = host instanceof Integer ? ((Integer) host).intValue() : nextId++;
        }
        this.webViewId = this.windowId;
        this.webView = WebWindowManager.createWebView(context);
        addView(this.webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        BridgeSingleton.getInstance().attach(this.windowId, this);
    }

    public final void setClients(WebViewBinder binder, WebContentLoader loader, WebJsBridge jsBridge) {
        this.binder = binder;
        this.loader = loader;
        this.jsBridge = jsBridge;
        if (binder != null) {
            binder.bind(this);
        }
        if (loader != null) {
            loader.bind(this);
        }
        if (jsBridge != null) {
            jsBridge.bind(this);
        }
    }

    public final void setupClients(WebViewBinder binder, WebContentLoader loader, WebJsBridge jsBridge) {
        setClients(binder, loader, jsBridge);
    }

    public final WebJsBridge getJsBridge() {
        return jsBridge;
    }

    /** Called as a page starts loading: it is the page shown from now on. */
    public final void setCurrentUrl(String pageUrl) {
        String value = pageUrl != null ? pageUrl : "";
        this.currentUrl = value;
        this.url = value;
        this.pageId = value;
    }

    public final void loadUrl(String pageUrl) {
        if (webView != null && pageUrl != null) {
            setCurrentUrl(pageUrl);
            webView.loadUrl(pageUrl);
        }
    }

    public final void loadJavascript(String script) {
        evaluate(script);
    }

    @Override
    public final void evaluate(final String script) {
        if (webView == null || script == null) {
            return;
        }
        final String js = script.startsWith("javascript:") ? script : "javascript:" + script;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(js);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(js);
                    }
                }
            });
        }
    }

    public final String getTitle() {
        return webView != null ? webView.getTitle() : null;
    }

    /** The container itself takes no back key; history is handled by the window. */
    public boolean handleBackKey() {
        return false;
    }

    public final boolean canGoBackOrForward(int steps) {
        return webView != null && webView.canGoBackOrForward(steps);
    }

    public final void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /** Goes back in the history if there is one. */
    public final boolean tryGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public final void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public final void pauseContent() {
        onPause();
    }

    public final void onHide() {
        onPause();
    }

    public final void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public final void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /** Empties the page and its history. */
    public final void clearContent() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.clearHistory();
        }
        setCurrentUrl("");
    }

    public final void onThemeChanged() {
        if (webView != null) {
            webView.invalidate();
        }
    }

    public final void destroy() {
        BridgeSingleton.getInstance().detach(windowId);
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
