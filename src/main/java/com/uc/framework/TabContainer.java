package com.uc.framework;

public final class TabContainer {
    private TabContainer() {
    }

    /** A tab bar that draws the indicator of the selected tab. */
    public interface IndicatorProvider {
        /** The indicator drawn under the tabs, with its bounds set. */
        android.graphics.drawable.Drawable getIndicatorDrawable();

        /** Whether dividers are drawn between the tabs. */
        default boolean shouldDrawDivider() {
            return true;
        }
    }
}
