/*
 * On each pre-draw, measures the ms since the previous one and counts it against the 40, 80 and
 * 120 ms thresholds in DrawStatistics.
 */
package com.uc.videoflow.channel.shape;

import android.view.ViewTreeObserver;

final class DrawTimingListener implements ViewTreeObserver.OnPreDrawListener {
    final DrawStatistics stats;

    DrawTimingListener(DrawStatistics drawStatistics) {
        stats = drawStatistics;
    }

    @Override
    public final boolean onPreDraw() {
        // The first call, with lastDrawTime still -1, only records the time.
        if (stats.lastDrawTime > 0) {
            long duration = System.currentTimeMillis() - stats.lastDrawTime;
            stats.recordDuration(duration, 40);
            stats.recordDuration(duration, 80);
            stats.recordDuration(duration, 120);
            stats.drawCount++;
            if (stats.DEBUG) {
                stats.drawCount = Long.valueOf(stats.drawCount);
            }
        }
        stats.lastDrawTime = System.currentTimeMillis();
        // Returning true lets the draw go ahead.
        return true;
    }
}
