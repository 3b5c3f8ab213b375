/*
 * Holds one framework event id, 990, apart from the FrameworkConstants values.
 */
package com.uc.framework;

public final class FrameworkEvents {
    private FrameworkEvents() {
    }

    public static final int FRAMEWORK_EVENT_DISMISS_NOTIFICATION_PANEL = 990;
}
