package com.uc.base.system.process;

/** Whether the app runs in one process (its push service runs in the main process). */
public final class ProcessInfo {
    public static boolean singleProcess = true;

    private ProcessInfo() {
    }
}
