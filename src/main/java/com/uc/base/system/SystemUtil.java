/*
 * Collects UI-side helpers: they read the current activity, or the application context, from
 * ContextManager, and delegate to DateFormats, BitmapSaver, InstallState, NotificationPermission
 * and AccountService.
 */
package com.uc.base.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.uc.base.system.context.ContextManager;
import com.uc.videoflow.business.account.core.AccountService;

import java.text.SimpleDateFormat;
import java.util.Random;

/** System helpers for the UI code: clipboard, snapshot, status bar, dates, account state. */
public final class SystemUtil extends SystemPaths {
    /** The application context, read through the one context holder. */
    public static final AppContextRef appContext = new AppContextRef();

    /**
     * A single Random is shared by every caller of getRandomBound.
     */
    private static final Random sRandom = new Random();

    /**
     * Every call goes back to ContextManager, so the holder never keeps a context of its own.
     */
    public static final class AppContextRef {
        AppContextRef() {
        }

        public Context getApplicationContext() {
            return ContextManager.getApplicationContext();
        }
    }

    private SystemUtil() {
    }

    /**
     * The result is null whenever the held context is not an Activity, so the activity-based
     * helpers here quietly do nothing or return null/false.
     */
    private static Activity currentActivity() {
        return ContextManager.mContext instanceof Activity ? (Activity) ContextManager.mContext : null;
    }

    /**
     * The instance is cached per thread, so a change made to it, such as setTimeZone, is seen by
     * every later caller of this pattern on that thread. getDateFormat below behaves the same.
     */
    public static SimpleDateFormat createDateFormat(String pattern) {
        return DateFormats.get(pattern);
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return DateFormats.get(pattern);
    }

    /** Wall-clock time in seconds. */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** A random bound of 256..511: a value drawn below it and masked to a byte covers 0..255 (a bound of 0 can't be drawn below). */
    public static int getRandomBound() {
        // nextInt(256) gives 0..255, so 256 is the smallest possible bound and 511 the largest.
        return 256 + sRandom.nextInt(256);
    }

    /** Escapes a string for use inside a quoted JavaScript string. */
    public static String escape(String s) {
        if (s == null) {
            return null;
        }
        // The extra 8 chars of capacity leave room for a few escapes before the builder has to
        // grow.
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only backslash, both quote kinds, LF and CR are escaped, so "a'b" becomes a\'b.
            // Other control characters such as tab pass through unchanged.
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) ContextManager.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // A null text is copied as an empty string, under the clip label "text".
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** The current activity's window drawn into a bitmap, or null without one. */
    public static Bitmap getSnapshot() {
        Activity activity = currentActivity();
        if (activity == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        // A decor view that has not been laid out yet has size 0 and gives null, which avoids
        // asking for a zero-sized bitmap.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x2340 window needs about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The view's current drawing is rendered on the calling thread.
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return BitmapSaver.save(bitmap, path);
    }

    public static boolean isFirstStart(Context context) {
        // A null context falls back to the application context. InstallState keeps its first
        // answer for the rest of the process.
        return InstallState.isFirstStart(context != null ? context : ContextManager.getApplicationContext());
    }

    public static boolean isFullScreen() {
        Activity activity = currentActivity();
        // This is the window's FLAG_FULLSCREEN only, not the system UI visibility flags set by
        // setBarsHidden.
        return activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isImmersiveMode() {
        return isTranslucentStatusBar();
    }

    public static boolean isStatusBarTranslucent() {
        return isTranslucentStatusBar();
    }

    public static boolean isLoggedIn() {
        // The user counts as logged in exactly when AccountService holds non-null account info.
        return AccountService.getInstance().getAccountInfo() != null;
    }

    public static boolean isMiui(Context context) {
        // Only Build.MANUFACTURER is compared, case-insensitively; the context argument is not
        // read.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationPermission.isGranted(context);
    }
}
