package com.uc.videoflow.webcontent;

import android.webkit.ValueCallback;

import com.uc.videoflow.webcontent.webwindow.SearchWebView;

import java.util.HashMap;

/**
 * Runs a script in the current page and gives its value. The page answers later, so run() returns
 * the value the same script gave last time (null the first time).
 */
public final class ScriptRunner {
    private static final ScriptRunner INSTANCE = new ScriptRunner();
    private static final HashMap<String, String> lastResults = new HashMap<String, String>();

    private ScriptRunner() {
    }

    public static ScriptRunner getInstance() {
        return INSTANCE;
    }

    static Object run(final String script, ScriptCallback callback) {
        if (script == null) {
            return null;
        }
        SearchWebView target = callback != null ? callback.getTarget() : null;
        if (target != null && target.webView != null) {
            target.webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    synchronized (lastResults) {
                        lastResults.put(script, value);
                    }
                }
            });
        }
        synchronized (lastResults) {
            return lastResults.get(script);
        }
    }
}
