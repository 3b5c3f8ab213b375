/*
 * Handles taps on the clean-cache row: fires its event index, then replays the clean animation
 * from an empty circle.
 */
package com.uc.videoflow.business.settings;

import android.view.View;

final class CleanCacheClickListener implements View.OnClickListener {

    final CleanCacheItem cleanItem;
    final int position;

    CleanCacheClickListener(CleanCacheItem cleanItem, int position) {
        this.cleanItem = cleanItem;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Taps while the animation set is started or running are ignored, so the event fires once
        // per animation run.
        if (!this.cleanItem.animator.isRunning() && !this.cleanItem.animator.isStarted()) {
            this.cleanItem.actionHandler.handleEvent(position, null, null);
            // Resets the view to its first-frame state (no radius, no wedge, no tick lines) and
            // redraws it before the set starts.
            this.cleanItem.cleanView.radius = 0;
            this.cleanItem.cleanView.startAngle = 270;
            this.cleanItem.cleanView.sweepAngle = 0;
            this.cleanItem.cleanView.line1Progress = 0.0f;
            this.cleanItem.cleanView.line2Progress = 0.0f;
            this.cleanItem.cleanView.invalidate();
            this.cleanItem.animator.end();
            this.cleanItem.animator.start();
        }
    }
}
