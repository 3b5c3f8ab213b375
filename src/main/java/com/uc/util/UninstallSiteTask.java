package com.uc.util;

/**
 * Starts watching for the app's removal so that the monitor's page can be opened afterwards. The
 * watch is a process of the native library, which this build does not carry, so the task has
 * nothing to start.
 */
public final class UninstallSiteTask implements Runnable {
    final UninstallMonitor monitor;

    public UninstallSiteTask(UninstallMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
    }
}
