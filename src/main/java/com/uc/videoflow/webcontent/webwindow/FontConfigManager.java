/*
 * Holds the text-size config as one lazily loaded static value shared by all callers, and reads
 * hand out copies. updateFontConfig stores the new config in memory and in preferences under the
 * class lock. It then tells a snapshot of the listeners outside any lock, so a listener may add or
 * remove listeners while it is being told. applyToWebView sets only the text zoom, so the size
 * index is stored but never applied to a view.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The text size of the web pages: kept in preferences, applied to web views, and announced to
 * listeners when it changes.
 */
public final class FontConfigManager {
    public interface Listener {
        void onFontConfigChanged(FontConfig config);
    }

    private static final String PREFS = "web_font";
    private static final FontConfigManager INSTANCE = new FontConfigManager();
    private static FontConfig current;
    private final List<Listener> listeners = new ArrayList<Listener>();

    private FontConfigManager() {
    }

    public static FontConfigManager getInstance() {
        return INSTANCE;
    }

    /** A copy of the current config. */
    public static synchronized FontConfig getCurrentFontConfig() {
        // Loaded from preferences on the first read; with no application context the defaults 100
        // and -1 are cached instead.
        if (current == null) {
            current = new FontConfig();
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                current.textZoom = prefs.getInt("text_zoom", current.textZoom);
                current.sizeIndex = prefs.getInt("size_index", current.sizeIndex);
            }
        }
        // A copy, so editing the result changes nothing until it is passed to updateFontConfig.
        return current.copy();
    }

    public final synchronized void addListener(Listener listener) {
        // Duplicates are ignored, so each listener is told once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public final void applyToWebView(FontConfig config, WebView webView) {
        if (config != null && webView != null) {
            webView.getSettings().setTextZoom(config.textZoom);
        }
    }

    public final void updateFontConfig(FontConfig config) {
        if (config == null) {
            return;
        }
        List<Listener> copy;
        synchronized (FontConfigManager.class) {
            // Stored as a copy so later edits by the caller do not leak in; the preference write
            // uses apply() and finishes asynchronously.
            current = config.copy();
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putInt("text_zoom", config.textZoom).putInt("size_index", config.sizeIndex).apply();
            }
        }
        synchronized (this) {
            // Snapshot taken under the instance lock so adding or removing listeners cannot
            // disturb the loop below.
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener listener : copy) {
            // Listeners receive the caller's own object, not the stored copy.
            listener.onFontConfigChanged(config);
        }
    }

    private static SharedPreferences prefs() {
        Context context = ContextManager.getApplicationContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
