// Stand-in for the web engine's global settings (com.uc.webview.export.extension): keeps the values; the system web view has no such switches.
package com.uc.webview.export.extension;

public final class UCSettings {
    private static volatile int sImageQuality = 2;
    private static volatile boolean sNightMode;

    private UCSettings() {
    }

    public static void setImageQuality(int quality) {
        sImageQuality = quality;
    }

    public static void setNightMode(boolean nightMode) {
        sNightMode = nightMode;
    }
}
