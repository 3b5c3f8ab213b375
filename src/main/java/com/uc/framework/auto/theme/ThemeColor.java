/*
 * Holds a theme colour name and looks its value up in the current theme on every call.
 */
package com.uc.framework.auto.theme;

public final class ThemeColor {
    public final String name;

    public ThemeColor(String name) {
        this.name = name;
    }

    public int getColor() {
        return com.uc.framework.resources.ThemeManager.getInstance().theme.getColor(this.name);
    }
}
