// Stand-in for the web engine's setup entry (com.uc.webview.export.extension): setup runs over the system web view.
package com.uc.webview.export.extension;

import android.content.Context;

import com.uc.webview.export.utility.SetupTask;

public final class UCCore {

    private UCCore() {
    }

    /** Starts a setup with its first option. */
    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    /** Clears the system web view's HTTP cache through a throw-away view. */
    public static void clearHttpCache() {
        Context context = SetupTask.lastContext();
        if (context != null) {
            new android.webkit.WebView(context).clearCache(true);
        }
    }

    /** Engine events are for the engine's own core; the system web view takes none. */
    public static void notifyCoreEvent(int event, Object data) {
    }
}
