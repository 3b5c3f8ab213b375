/*
 * Does the touch bookkeeping around the gesture detector. A press (action 0) sets mSeeking and
 * resets mTouchMode to -1, so that GestureHandler chooses a mode on the next scroll. A release (1)
 * or cancel (3) ends a seek drag with controller event 10005, or a volume drag with host event
 * 10050.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.view.MotionEvent;
import android.view.View;

import com.uc.videoflow.business.media.mediaplayer.event.EventParams;

final class TouchListener implements View.OnTouchListener {
    final VideoPlayerView host;

    TouchListener(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            host.mSeeking = true;
            host.mTouchMode = -1;
        } else if (event.getAction() == 3 || event.getAction() == 1) {
            if (host.mTouchMode == 0) {
                EventParams params = EventParams.obtain();
                params.put(18, true);
                host.mController.onEvent(10005, params, null);
                params.recycle();
            } else if (host.mTouchMode == 1) {
                host.onEvent(10050, null, null);
            }
        }
        // The detector runs after the bookkeeping, so on a press the flags are already reset when
        // GestureHandler sees the following scrolls.
        host.mGestureDetector.onTouchEvent(event);
        // Returning true claims the whole touch sequence, so the later move and release events
        // also arrive here.
        return true;
    }
}
