package com.uc.framework.resources;

/** The theme manager under the name the card views use. */
public final class ResourceManager {
    private ResourceManager() {
    }

    public static ThemeManager getInstance() {
        return ThemeManager.getInstance();
    }
}
