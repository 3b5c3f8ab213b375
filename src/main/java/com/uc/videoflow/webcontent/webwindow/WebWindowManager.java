package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;

import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Owns the web engine's state (set up by InitWebViewTask and its core callbacks), creates the
 * web views of the windows and applies the shared web window config to them.
 */
public final class WebWindowManager {
    /** Wait before the engine retries a failed core download, in ms. */
    public static int downloadRetryWait = 600000;

    private static final WebWindowManager INSTANCE = new WebWindowManager();

    /** Set once the engine setup has been started. */
    public boolean initialized;
    /** Set by the core callbacks: the core is loaded and initialized. */
    boolean coreLoaded;
    boolean coreReady;
    boolean paused;
    /** Time from the start of the setup to each engine event, in ms (-1 until it fires). */
    long setupCost = -1;
    long loadCost = -1;
    long initCost = -1;
    long switchCost = -1;
    Object lastException;

    private WebWindowConfig config = new WebWindowConfig();
    private final ArrayList<WeakReference<WebView>> webViews = new ArrayList<WeakReference<WebView>>();

    private WebWindowManager() {
    }

    public static WebWindowManager getInstance() {
        return INSTANCE;
    }

    public static WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        INSTANCE.register(webView);
        return webView;
    }

    private void register(WebView webView) {
        synchronized (webViews) {
            Iterator<WeakReference<WebView>> it = webViews.iterator();
            while (it.hasNext()) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            webViews.add(new WeakReference<WebView>(webView));
        }
        apply(webView, config);
    }

    public int getCoreType() {
        return WebView.getCoreType();
    }

    /** A copy of the current config; changes take effect through applyConfig. */
    public WebWindowConfig getConfig() {
        return new WebWindowConfig(config);
    }

    public void applyConfig(WebWindowConfig newConfig) {
        config = new WebWindowConfig(newConfig);
        synchronized (webViews) {
            for (WeakReference<WebView> ref : webViews) {
                WebView webView = ref.get();
                if (webView != null) {
                    apply(webView, config);
                }
            }
        }
    }

    private static void apply(WebView webView, WebWindowConfig config) {
        // Low quality loads pages without their images until the user asks for them.
        webView.getSettings().setLoadsImagesAutomatically(!config.lowQuality);
    }
}
