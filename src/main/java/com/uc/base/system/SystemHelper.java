package com.uc.base.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.Base64;
import android.view.View;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.hash.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;

/** System helpers for the business code: installed apps, media scan, bitmaps, system bars. */
public final class SystemHelper extends SystemPaths {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static SystemHelper sInstance;

    private SystemHelper() {
    }

    public static synchronized SystemHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SystemHelper();
        }
        return sInstance;
    }

    /** The native codec is not part of this build: nothing can be decoded with it. */
    public byte[] nativeM9Decode(byte[] data) {
        return null;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(null);
    }

    public static boolean isStatusBarImmersive() {
        return isTranslucentStatusBar();
    }

    public static boolean isTransparentStatusBar() {
        return isTranslucentStatusBar();
    }

    /** Hides (or shows again) the status and navigation bars of the current activity. */
    public static void setBarsHidden(boolean hidden) {
        if (!(ContextManager.mContext instanceof Activity)) {
            return;
        }
        View decor = ((Activity) ContextManager.mContext).getWindow().getDecorView();
        int flags = hidden
                ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_VISIBLE;
        decor.setSystemUiVisibility(flags);
    }

    public static String getDisplayName(String name) {
        return name == null ? "" : name;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A JSON object of each asked package name to 1 (installed) or 0. */
    public static String queryInstalledApps(Context context, List packages) {
        JSONObject json = new JSONObject();
        if (packages != null) {
            for (Object name : packages) {
                try {
                    json.put(String.valueOf(name), isAppInstalled(context, String.valueOf(name)) ? 1 : 0);
                } catch (JSONException e) {
                    // Keys are plain strings; nothing fails here.
                }
            }
        }
        return json.toString();
    }

    public static void scanFile(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }

    public static void scanMediaFile(Context context, String path) {
        scanFile(context, path);
    }

    public static String saveBitmap(Bitmap bitmap) {
        return BitmapSaver.saveToFile(bitmap);
    }

    /** Saves into the temp folder; the path, or null. */
    public static String saveBitmapToCache(Bitmap bitmap, boolean png) {
        String path = getTempDir() + "cache_" + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        return BitmapSaver.save(bitmap, path) ? path : null;
    }

    /** The token of a message-box request: the MD5 hex of its id. */
    public static String computeToken(String requestId) {
        if (requestId == null) {
            return null;
        }
        return HashUtil.digestToHex(requestId.getBytes(UTF8)).toLowerCase();
    }

    /** Stored form of a value the app writes itself (Base64 of its UTF-8 bytes). */
    public static String encodeString(String value) {
        return value == null ? null : Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String encrypt(String value) {
        return encodeString(value);
    }

    public static String decodeString(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
