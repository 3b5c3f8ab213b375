/*
 * Re-exports three event ids from FrameworkConstants under this class's names; the private
 * constructor blocks instances.
 */
package com.uc.framework;

public final class StateEvents {
    private StateEvents() {
    }

    public static final int ORIENTATION_CHANGED = FrameworkConstants.ORIENTATION_CHANGED;
    public static final int THEME_CHANGED = FrameworkConstants.THEME_CHANGED;
    /**
     * Takes its value from EVENT_SETTINGS_CHANGED, not a same-named constant.
     */
    public static final int SETTINGS_CHANGED = FrameworkConstants.EVENT_SETTINGS_CHANGED;
}
