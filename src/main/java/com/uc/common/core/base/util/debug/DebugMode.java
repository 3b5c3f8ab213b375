package com.uc.common.core.base.util.debug;

/** Whether debug behaviour is switched on for this process. */
public final class DebugMode {
    private static volatile boolean sEnabled;

    private DebugMode() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
