package com.uc.base.system;

/** {@link SystemTime} under the name the offline and article caches use. */
public final class TimeUtil extends SystemTime {
    private TimeUtil() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
