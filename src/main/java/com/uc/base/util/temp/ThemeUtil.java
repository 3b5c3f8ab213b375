/*
 * Static helpers over ThemeManager's ResourceStrings for drawables, dimensions, strings and the
 * theme mode, where mode 1 counts as night. It also blends colors, builds a night-mode cover paint
 * and converts dp to pixels. The cover filter and paint are created once and then shared by every
 * caller, and the short-named methods at the end forward to the longer ones.
 */
package com.uc.base.util.temp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.base.system.context.AppContext;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeDrawables;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

/**
 * theme resource tool
 *
 */
public class ThemeUtil {
    private static PorterDuffColorFilter nightCoverFilter;
    public static Paint nightCoverPaint;

    /**
     * Always sets color mode 1 on the drawable, whatever the theme; applyColorFilter uses mode 2
     * in night mode instead.
     */
    public static Drawable getThemedDrawable(String drawableName) {
        Drawable themedDrawable = ThemeManager.getInstance().strings.getDrawableByName(drawableName);
        ThemeDrawables.setColorMode(themedDrawable, 1);
        return themedDrawable;
    }

    public static float getDimension(int id) {
        ResourceStrings strings = ThemeManager.getInstance().strings;
        return ResourceStrings.getDimensionValue(id);
    }

    public static float getDimensionSize(int id) {
        ResourceStrings strings = ThemeManager.getInstance().strings;
        return ResourceStrings.getDimensionValue(id);
    }

    public static Drawable getDrawable(String drawableName) {
        return ThemeManager.getInstance().strings.getDrawableByName(drawableName);
    }

    public static String getStringById(int resId) {
        ResourceStrings strings = ThemeManager.getInstance().strings;
        return ResourceStrings.getString(resId);
    }

    public static Drawable recycleDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        ThemeManager.getInstance().strings.recycle(drawable);
        return drawable;
    }

    public static boolean isNightMode() {
        return 1 == ThemeManager.getInstance().strings.themeMode;
    }

    public static boolean isDayMode() {
        return !isNightMode();
    }

    /**
     * Source-over compositing with color1 on top of color2: the result alpha is a1 + a2 - a1*a2,
     * and channels are truncated to int. An opaque color1 comes back unchanged, and a fully
     * transparent color1 returns color2's color channels.
     */
    public static int blendColors(int color1, int color2) {
        float alpha1 = ((float) Color.alpha(color2)) / 255.0f;
        float alpha2 = ((float) Color.alpha(color1)) / 255.0f;
        float alphaNew = (alpha1 + alpha2) - (alpha1 * alpha2);
        return Color.argb((int) (255.0f * alphaNew), compose(Color.red(color2), alpha1, Color.red(color1), alpha2, alphaNew), compose(Color.green(color2), alpha1, Color.green(color1), alpha2, alphaNew), compose(Color.blue(color2), alpha1, Color.blue(color1), alpha2, alphaNew));
    }

    /**
     * When both colors are fully transparent, alphaNew is 0, the division gives NaN and the int
     * cast turns it into 0.
     */
    private static int compose(int channel1, float alpha1, int channel2, float alpha2, float alphaNew) {
        return (int) ((((((float) channel1) * alpha1) * (1.0f - alpha2)) + (((float) channel2) * alpha2)) / alphaNew);
    }

    public static Drawable applyColorFilter(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (1 == ThemeManager.getInstance().strings.themeMode) {
            ThemeDrawables.setColorMode(drawable, 2);
        } else {
            ThemeDrawables.setColorMode(drawable, 1);
        }
        return drawable;
    }

    /**
     * Only BitmapDrawable is handled: its paint's color filter is copied onto the ImageView before
     * the drawable is set. Any other drawable, including null, leaves the view untouched.
     */
    public static void setImageWithFilter(ImageView view, Drawable drawable) {
        if (BitmapDrawable.class.isInstance(drawable)) {
            ColorFilter filter = ((BitmapDrawable) drawable).getPaint().getColorFilter();
            view.setColorFilter(filter);
            view.setImageDrawable(drawable);
        }
    }

    /**
     * In night mode a null paint gets the shared nightCoverPaint, and any other paint gets the
     * cover filter set on it. In day mode the paint comes back as given, even when it is null, and
     * a filter set earlier is not removed.
     */
    public static Paint applyNightCover(Context context, Paint paint) {
        if (isNightMode()) {
            if (nightCoverFilter == null) {
                // The color is read only when the filter is first built, so the context matters
                // only on that call.
                nightCoverFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.night_cover), PorterDuff.Mode.SRC_ATOP);
            }
            if (nightCoverPaint == null) {
                // Flag 1 is Paint.ANTI_ALIAS_FLAG.
                nightCoverPaint = new Paint(1);
                nightCoverPaint.setColorFilter(nightCoverFilter);
            }
            if (paint == null) {
                return nightCoverPaint;
            }
            paint.setColorFilter(nightCoverFilter);
        }
        return paint;
    }

    /**
     * The int cast drops any fraction in DisplayUtil's result; dpToPx, dpToPxI and convertDipToPx
     * all take this truncating path.
     */
    public static int dipToPixel(float dp) {
        return (int) DisplayUtil.dipToPixel(AppContext.getApplicationContext(), dp);
    }

    public static int dipToPixelRound(float dp) {
        return (int) DisplayUtil.dipToPixelRound(AppContext.getApplicationContext(), dp);
    }

    public static String getString(int resId) {
        return getStringById(resId);
    }

    public static int dpToPx(float dp) {
        return dipToPixel(dp);
    }

    public static int dpToPxI(float dp) {
        return dipToPixel(dp);
    }

    public static int convertDipToPx(float dp) {
        return dipToPixel(dp);
    }

    public static int mixColor(int color1, int color2) {
        return blendColors(color1, color2);
    }
}
