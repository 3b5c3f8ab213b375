package com.uc.framework.resources;

import android.content.Context;

/**
 * Holds the loaded theme. The program reads the theme through several field names (theme,
 * currentTheme, resources, colors, strings, resourceStrings); all are the one {@link Theme}.
 */
public final class ThemeManager {
    public static final String DEFAULT_THEME_DIR = "theme/default/";
    public static final String NIGHT_THEME_DIR = "theme/night/";
    private static final ThemeManager INSTANCE = new ThemeManager();

    public final Theme theme = new Theme();
    public final Theme currentTheme = this.theme;
    public final Theme resources = this.theme;
    public final Theme colors = this.theme;
    public final Theme strings = this.theme;
    public final Theme resourceStrings = this.theme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        ResourceStrings.sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return ResourceStrings.sContext;
    }

    /** Loads the default (day) theme. */
    public static void loadTheme() {
        loadTheme(0);
    }

    /** Loads the day (0) or night (1) theme. */
    public static void loadTheme(int type) {
        Theme t = INSTANCE.theme;
        t.themeType = type;
        t.themeMode = type;
        t.themeFilter.filterMode = type == 1 ? 2 : 0;
        t.load(type == 1 ? NIGHT_THEME_DIR : DEFAULT_THEME_DIR);
    }
}
