// Stand-in for the web engine's helpers (com.uc.webview.export.utility): time text for the player.
package com.uc.webview.export.utility;

import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative counts as 0. */
    public static String timeFormat(int millis) {
        int total = Math.max(0, millis) / 1000;
        int hours = total / 3600;
        int minutes = (total % 3600) / 60;
        int seconds = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
