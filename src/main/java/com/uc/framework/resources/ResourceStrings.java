package com.uc.framework.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The loaded theme's resources: colours and images by name, and the app's strings and dimensions
 * by id. Colours come from the theme's colour table (assets &lt;theme dir&gt;/colors.properties,
 * "name=#AARRGGBB" lines), then from the app's colour resources of that name; images come from
 * the assets under the theme's image folder, a plain placeholder drawable standing in for a
 * missing one.
 */
public class ResourceStrings {
    /** Colour of a name that neither the theme nor the app resources hold. */
    public static final int MISSING_COLOR = Color.GRAY;
    /** Colour of the placeholder drawable. */
    public static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    static Context sContext;

    /** 0 day, 1 night, 2 other themes. */
    public int themeType;
    public int themeMode;
    public String language = "zh-cn";
    public boolean followSystemLocale = true;
    public final ThemeFilter themeFilter = new ThemeFilter();
    /** Asset folder of the theme, e.g. "theme/default/". */
    protected String themeDir = "theme/default/";
    private final Map<String, Integer> colors = new HashMap<String, Integer>();
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    // ---- by id (static: the app's resources) ----

    private static Resources res() {
        return sContext == null ? null : sContext.getResources();
    }

    public static String getString(int id) {
        Resources r = res();
        return r == null ? "" : r.getString(id);
    }

    public static float getDimension(int id) {
        Resources r = res();
        return r == null ? 0f : r.getDimension(id);
    }

    public static int getDimensionSize(int id) {
        Resources r = res();
        return r == null ? 0 : r.getDimensionPixelSize(id);
    }

    public static int getDimensionPixels(int id) {
        Resources r = res();
        return r == null ? 0 : r.getDimensionPixelOffset(id);
    }

    public static float getDimensionValue(int id) {
        return getDimension(id);
    }

    public static ColorStateList getColorStateList(int id) {
        Resources r = res();
        return r == null ? null : r.getColorStateList(id, null);
    }

    /** A colour state list by resource name (".xml" dropped), else the theme colour of that name. */
    public static ColorStateList getColorStateList(String name) {
        Resources r = res();
        String baseName = name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
        if (r != null) {
            int id = r.getIdentifier(baseName, "color", sContext.getPackageName());
            if (id != 0) {
                return r.getColorStateList(id, null);
            }
        }
        return ColorStateList.valueOf(ThemeManager.getInstance().theme.getColor(baseName));
    }

    public static DisplayMetrics getDisplayMetrics() {
        Resources r = res();
        return r == null ? Resources.getSystem().getDisplayMetrics() : r.getDisplayMetrics();
    }

    // ---- by name (the theme) ----

    /** Reads the theme's colour table; called when the theme is loaded. */
    void load(String dir) {
        this.themeDir = dir;
        this.colors.clear();
        this.bitmaps.clear();
        if (sContext == null) {
            return;
        }
        try (InputStream in = sContext.getAssets().open(dir + "colors.properties")) {
            java.util.Properties p = new java.util.Properties();
            p.load(in);
            for (String name : p.stringPropertyNames()) {
                try {
                    this.colors.put(name, Integer.valueOf(Color.parseColor(p.getProperty(name).trim())));
                } catch (IllegalArgumentException ignored) {
                    // an unreadable value counts as missing
                }
            }
        } catch (IOException ignored) {
            // a theme without a colour table takes the app's colour resources
        }
    }

    public int getColor(String name) {
        Integer c = this.colors.get(name);
        if (c != null) {
            return c.intValue();
        }
        Resources r = res();
        if (r != null && name != null) {
            int id = r.getIdentifier(name, "color", sContext.getPackageName());
            if (id != 0) {
                int v = r.getColor(id, null);
                this.colors.put(name, Integer.valueOf(v));
                return v;
            }
        }
        return MISSING_COLOR;
    }

    /** The image of that name from the theme's images, or null when the theme has none. */
    public Bitmap getBitmap(String name) {
        if (name == null || sContext == null) {
            return null;
        }
        if (this.bitmaps.containsKey(name)) {
            return this.bitmaps.get(name);
        }
        Bitmap b = null;
        for (String path : new String[]{this.themeDir + "images/" + name, this.themeDir + name, "images/" + name, name}) {
            try (InputStream in = sContext.getAssets().open(path)) {
                b = BitmapFactory.decodeStream(in);
                if (b != null) {
                    break;
                }
            } catch (IOException ignored) {
                // try the next place
            }
        }
        this.bitmaps.put(name, b);
        return b;
    }

    /**
     * The image of that name from the theme, else the app's drawable resource of that name
     * (extensions dropped), else a plain placeholder drawable.
     */
    public Drawable getDrawable(String name) {
        Bitmap b = getBitmap(name);
        if (b == null) {
            Resources r = res();
            if (r != null && name != null) {
                String base = name.substring(name.lastIndexOf('/') + 1);
                int dot = base.indexOf('.');
                if (dot > 0) {
                    base = base.substring(0, dot);
                }
                int id = r.getIdentifier(base, "drawable", sContext.getPackageName());
                if (id != 0) {
                    return r.getDrawable(id, null);
                }
            }
            return new ColorDrawable(PLACEHOLDER_COLOR);
        }
        return sContext == null ? new BitmapDrawable(Resources.getSystem(), b) : new BitmapDrawable(sContext.getResources(), b);
    }

    public Drawable getDrawable(String name, boolean themed) {
        return getDrawable(name);
    }

    public Drawable getDrawableByName(String name) {
        return getDrawable(name);
    }

    public Drawable loadDrawable(String name) {
        return getDrawable(name);
    }

    public Drawable getDrawableByUrl(String url) {
        return getDrawable(url);
    }

    public BitmapDrawable getBitmapDrawable(String name) {
        Bitmap b = getBitmap(name);
        if (b == null) {
            b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            b.eraseColor(PLACEHOLDER_COLOR);
        }
        return new BitmapDrawable(sContext == null ? Resources.getSystem() : sContext.getResources(), b);
    }

    /** Applies the theme's filter to the drawable (night theme dims images). */
    public Drawable transformDrawable(Drawable d) {
        if (d != null) {
            d.setColorFilter(this.themeFilter.filterMode == 2 ? ThemeFilter.colorFilter : null);
        }
        return d;
    }

    public void releaseDrawable(String name) {
        this.bitmaps.remove(name);
    }

    /** Lets go of a drawable taken from the theme. */
    public void releaseDrawable(Drawable drawable) {
        recycle(drawable);
    }

    /** A theme image scaled to the given size (0 keeps the image's own); the flags are ignored. */
    public Drawable loadDrawable(String name, boolean themed, boolean cached, int width, int height) {
        Bitmap b = getBitmap(name);
        if (b == null) {
            return new ColorDrawable(PLACEHOLDER_COLOR);
        }
        if (width > 0 && height > 0) {
            b = Bitmap.createScaledBitmap(b, width, height, true);
        }
        return new BitmapDrawable(sContext == null ? Resources.getSystem() : sContext.getResources(), b);
    }

    /** Lets go of a drawable that was loaded for a while. */
    public void recycle(Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    /** Dims the drawable when the night theme is on. */
    public BitmapDrawable applyNightMode(BitmapDrawable drawable) {
        transformDrawable(drawable);
        return drawable;
    }

    /** Drops the cached images. */
    public void recycle() {
        this.bitmaps.clear();
    }
}
