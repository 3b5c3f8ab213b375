package com.uc.videoflow.base.theme;

/**
 * An item of a settings or list page that re-applies the current theme. The callers name this one
 * call in four ways; an item implements one of them and the others reach it.
 */
public interface MineItem {
    default void refreshTheme() {
        onThemeChanged();
    }

    default void onThemeChanged() {
        onThemeChange();
    }

    default void onThemeChange() {
        refresh();
    }

    default void refresh() {
        refreshTheme();
    }
}
