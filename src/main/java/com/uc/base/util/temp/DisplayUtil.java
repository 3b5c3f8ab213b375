/*
 * Static UI helpers that read the resources of a given context or, when none is given, a context
 * from ContextManager. Several methods are aliases forwarding to one implementation (dpToPx,
 * setScrollbarThumb), so every name gives the same result. The class also holds a global back-key
 * flag and wrappers that save SharedPreferences editors while tolerating null.
 */
package com.uc.base.util.temp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.uc.base.system.context.ContextManager;

/** Screen sizes, dp conversion, view ids and the back-key switch. */
public final class DisplayUtil {
    /** Whether the back key is handled by the windows (true unless switched off). */
    public static boolean backKeyEnabled = true;

    private DisplayUtil() {
    }

    public static float dpToPx(Context context, float dp) {
        // A null context falls back to the application context. With density 3.0, 16dp gives
        // 48.0px.
        DisplayMetrics metrics = (context != null ? context : ContextManager.getApplicationContext()).getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * This and the next three methods are aliases of dpToPx; each returns the unrounded float.
     */
    public static float dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dipToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float convertDipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float convertDipToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dipToPixelRound(Context context, float dp) {
        // Rounds half up to whole pixels: 10.5px gives 11, returned as a float.
        return Math.round(dpToPx(context, dp));
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The view's position on screen minus the other view's, as {x, y}. */
    public static int[] getLocationOnScreen(View view, View relativeTo) {
        // Without relativeTo this is the absolute screen position; with a view at (100, 400) and
        // relativeTo at (0, 150) it gives (100, 250).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (relativeTo != null) {
            int[] origin = new int[2];
            relativeTo.getLocationOnScreen(origin);
            location[0] -= origin[0];
            location[1] -= origin[1];
        }
        return location;
    }

    public static int getOrientation() {
        // Uses ContextManager.mContext when it is set, otherwise the application context; with
        // neither, portrait is assumed.
        Context context = ContextManager.mContext != null ? ContextManager.mContext : ContextManager.getApplicationContext();
        return context == null ? Configuration.ORIENTATION_PORTRAIT : context.getResources().getConfiguration().orientation;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** At least xxhdpi. */
    public static boolean isHighResolution() {
        Context context = ContextManager.getApplicationContext();
        // DENSITY_XXHIGH is 480 dpi; a null application context counts as not high resolution.
        return context != null && context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public static boolean commitEditor(SharedPreferences.Editor editor) {
        // commit writes synchronously and reports success; a null editor gives false.
        return editor != null && editor.commit();
    }

    public static void setScrollbarThumb(View view, Drawable thumb) {
        // setVerticalScrollbarThumbDrawable exists only from API 29, so on older devices the call
        // is skipped and the default thumb stays.
        if (view != null && thumb != null && Build.VERSION.SDK_INT >= 29) {
            view.setVerticalScrollbarThumbDrawable(thumb);
        }
    }

    /**
     * Aliases of setScrollbarThumb, with the same API and null checks.
     */
    public static void setScrollbarDrawable(View view, Drawable thumb) {
        setScrollbarThumb(view, thumb);
    }

    public static void setScrollbarThumbDrawable(View view, Drawable thumb) {
        setScrollbarThumb(view, thumb);
    }
}
