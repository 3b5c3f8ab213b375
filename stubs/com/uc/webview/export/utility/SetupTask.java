// Stand-in for the web engine's setup task (com.uc.webview.export.utility): the system web view needs no download or load, so start() reports "setup", "load" and "init" at once.
package com.uc.webview.export.utility;

import android.content.Context;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public class SetupTask {
    private static volatile Context sContext;

    private final Map<String, Object> options = new HashMap<String, Object>();
    private final Map<String, ValueCallback> callbacks = new HashMap<String, ValueCallback>();

    public SetupTask setup(String key, Object value) {
        options.put(key, value);
        if ("CONTEXT".equals(key) && value instanceof Context) {
            sContext = ((Context) value).getApplicationContext();
        }
        return this;
    }

    public SetupTask onEvent(String event, ValueCallback callback) {
        callbacks.put(event, callback);
        return this;
    }

    public void start() {
        fire("setup");
        fire("load");
        fire("init");
    }

    private void fire(String event) {
        ValueCallback callback = callbacks.get(event);
        if (callback != null) {
            callback.onReceiveValue(this);
        }
    }

    /** The context the last setup was given, or null before any. */
    public static Context lastContext() {
        return sContext;
    }
}
