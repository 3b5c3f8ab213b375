/*
 * Wraps a main-thread Handler around one reusable runnable: start() reposts it, cancel() removes
 * it, and running tells whether it is still pending.
 */
package com.uc.base.util.assistant;

import android.os.Handler;
import android.os.Looper;

/** Runs callback on the main thread once the time given to start() has passed, unless cancelled. */
public final class TimeoutTimer {
    public Runnable callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            // Cleared before the callback runs, so a callback that calls start() again leaves the
            // timer running.
            running = false;
            if (callback != null) {
                callback.run();
            }
        }
    };
    private boolean running;

    public void start(long timeoutMs) {
        // Restarting drops any earlier pending run, so only the latest timeout fires.
        cancel();
        running = true;
        handler.postDelayed(fire, Math.max(0L, timeoutMs));
    }

    public void cancel() {
        handler.removeCallbacks(fire);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
