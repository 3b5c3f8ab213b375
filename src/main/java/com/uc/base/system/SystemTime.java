/*
 * Gives the current wall-clock time as whole seconds.
 */
package com.uc.base.system;

/** Wall-clock time in seconds. */
public class SystemTime {
    protected SystemTime() {
    }

    public static int currentSeconds() {
        // Integer division truncates, so 1999 ms reads as 1 second.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
