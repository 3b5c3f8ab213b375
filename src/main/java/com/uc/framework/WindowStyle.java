package com.uc.framework;

/** Window styles given to the window constructors. */
public final class WindowStyle {
    private WindowStyle() {
    }

    public enum Type {
        DEFAULT, VIDEO, NORMAL
    }

    /** Where the bottom toolbar is placed: over the content (bar layer) or in the base layer. */
    public enum ToolbarMode {
        BAR_LAYER, BASE_LAYER
    }
}
