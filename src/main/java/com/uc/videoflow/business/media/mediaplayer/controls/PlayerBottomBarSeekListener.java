/*
 * Reports seek-bar drags to the bottom bar's outer listener in order: 10004 when a touch starts,
 * 10003 for each user-driven change, and 10005 when the touch ends. The value recorded at touch
 * start decides the direction flag sent with each change.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.widget.SeekBar;

import com.uc.videoflow.business.media.mediaplayer.event.EventParams;

/**
 * 底部控制栏拖动进度监听器
 */
final class PlayerBottomBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    private int	startProgress;
    final PlayerBottomBar bottomBar;


    PlayerBottomBarSeekListener(PlayerBottomBar playerbottombar) {
        bottomBar = playerbottombar;
        startProgress = 0;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Calls to setProgress from PlayerBottomBar arrive with fromUser false and are not
        // reported.
        if (fromUser) {
            final boolean isForward = progress >= startProgress;

            // Calculate the target progress: be in [0.0f, 1.0f].
            final float targetProgress = progress / 1000.0f;

            // Key 7 holds the direction and key 8 the fraction. For example, a drag to 250 that
            // started at 400 sends false and 0.25. The params are recycled right after onEvent
            // returns, so handlers should read them during the call.
            final EventParams params = EventParams.obtain()
                    .put(7, isForward)
                    .put(8, targetProgress);
            bottomBar.listener.onEvent(10003, params, null);
            params.recycle();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // Captured before any drag change, so it gives the baseline for the forward test in
        // onProgressChanged.
        startProgress = seekbar.getProgress();
        bottomBar.listener.onEvent(10004, null, null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        bottomBar.listener.onEvent(10005, null, null);
    }
}
