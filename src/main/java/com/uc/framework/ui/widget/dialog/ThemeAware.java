package com.uc.framework.ui.widget.dialog;

/** A dialog part that restyles itself on a theme change; parts name the callback either way. */
public interface ThemeAware {
    default void onThemeChange() {
        onThemeChanged();
    }

    default void onThemeChanged() {
    }
}
