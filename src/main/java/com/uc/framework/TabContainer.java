package com.uc.framework;

public final class TabContainer {
    private TabContainer() {
    }

    /** A tab bar that draws the indicator of the selected tab. */
    public interface IndicatorProvider {
    }
}
