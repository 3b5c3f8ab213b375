/*
 * Lazy singleton that collects frame timing from preDrawListener once that listener is added to a
 * ViewTreeObserver. drawCount counts measured intervals, and drawCosts counts those slower than
 * each threshold in ms.
 */
package com.uc.videoflow.channel.shape;

import android.util.SparseIntArray;
import android.view.ViewTreeObserver;

public final class DrawStatistics {
    private static DrawStatistics instance;

    public long lastDrawTime = -1;
    public long drawCount = 0;
    public SparseIntArray drawCosts = new SparseIntArray();

    boolean DEBUG = false;
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new DrawTimingListener(this);

    public static DrawStatistics getInstance() {
        if (instance == null) {
            instance = new DrawStatistics();
        }
        return instance;
    }

    /**
     * Example: 90 ms raises the counts under 40 and 80 but not 120.
     */
    final void recordDuration(long duration, int minTime) {
        if (duration > minTime) {
            int cost = drawCosts.get(minTime, 0);
            cost++;
            drawCosts.put(minTime, cost);
        }
    }
}
