// Stand-in for the web engine's page storage (com.uc.webview.export): hands on to the system WebStorage.
package com.uc.webview.export;

public final class WebStorage {
    private static final WebStorage INSTANCE = new WebStorage();

    private WebStorage() {
    }

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
