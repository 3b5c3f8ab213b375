/*
 * Process-wide clock that returns baseTime plus the elapsedRealtime that has passed since
 * elapsedBase; ServerTimeFetcher resets both fields from a server Date header.
 */
package com.uc.base.util.temp;

import android.os.SystemClock;

/**
 * 服务器时间器
 *
 */
public class ServerClock {
    private static final String TAG = ServerClock.class.getSimpleName();
    private static ServerClock sInstance = new ServerClock();
    
    public long elapsedBase = SystemClock.elapsedRealtime();
    long baseTime = System.currentTimeMillis();
    private long elapsedOffset = 0;

    public static ServerClock getInstance() {
        return sInstance;
    }

    /**
     * Example: with baseTime 1000 and 500 ms elapsed since elapsedBase, the result is 1500.
     */
    public final long getCurrentTime() {
        elapsedOffset = SystemClock.elapsedRealtime() - this.elapsedBase;
        return this.baseTime + this.elapsedOffset;
    }
}
