/*
 * Turns seek-bar drags into listener events: 10004 when a touch starts, 10003 with a direction and
 * target fraction for each user change, and 10005 when the touch ends.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.widget.SeekBar;

import com.uc.videoflow.business.media.mediaplayer.event.EventParams;

final class BottomBarSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BottomBar bottomBar;
    /**
     * Holds the progress captured when the touch starts. It stays fixed for the whole drag, so the
     * direction is measured against where the drag began.
     */
    private int lastProgress;

    BottomBarSeekListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
        lastProgress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only changes made by the user trigger a seek
        if (fromUser) {
            boolean forward = progress >= lastProgress;
            // Example: progress 250 on the 0..1000 scale becomes 0.25 of the duration.
            float seekPos = progress / 1000.0F;
            EventParams ep = EventParams.obtain()
                    .put(7, forward)
                    .put(8, seekPos);
            bottomBar.listener.onEvent(10003, ep, null);
            ep.recycle();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        lastProgress = seekBar.getProgress();
        bottomBar.listener.onEvent(10004, null, null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        bottomBar.listener.onEvent(10005, null, null);
    }
}
