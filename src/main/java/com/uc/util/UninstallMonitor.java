package com.uc.util;

/** Holds the page to open when the app is uninstalled; one watch is started per process. */
public final class UninstallMonitor {
    private static final UninstallMonitor INSTANCE = new UninstallMonitor();

    public static boolean sStarted;
    public String uninstallUrl;

    private UninstallMonitor() {
    }

    public static UninstallMonitor getInstance() {
        return INSTANCE;
    }
}
