// Stand-in for the web engine's location grants (com.uc.webview.export): the engine's own store of origins allowed to
// ask for the location; clearAll forgets them (the system store behind android.webkit is not the engine's).
package com.uc.webview.export;

import java.util.HashSet;
import java.util.Set;

public final class GeolocationPermissions {
    private static final GeolocationPermissions INSTANCE = new GeolocationPermissions();
    private final Set<String> allowedOrigins = new HashSet<String>();

    private GeolocationPermissions() {
    }

    public static GeolocationPermissions getInstance() {
        return INSTANCE;
    }

    public synchronized void clearAll() {
        allowedOrigins.clear();
    }
}
