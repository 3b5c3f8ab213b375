/*
 * Turns gestures on the player view into player actions. In full screen, the first scroll of each
 * drag decides whether the drag seeks or changes the volume. Single and double taps become events.
 * It shares touch state fields on the host with TouchListener, which resets them on each press and
 * finishes the drag on release.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.display.DisplayInfo;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    final VideoPlayerView host;

    GestureHandler(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean consumed = true;
        // Outside full screen a scroll returns false and is left unhandled.
        if (host.getScreenMode() != EventRouter.ScreenMode.FullScreen) {
            consumed = false;
        } else {
            // TouchListener sets mSeeking on each press, so the first scroll of a drag fixes the
            // mode; it is cleared as soon as the mode is picked.
            if (host.mSeeking) {
                host.mSeeking = false;
                // From here on, in volume mode mTouchStartX holds the largest vertical distance
                // the finger has reached from the start of the drag.
                host.mTouchStartX = 0.0f;
                // Horizontal drags seek, vertical drags change the volume
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    host.mTouchMode = 0;
                    host.mCurrentPosition = PlayerState.getInstance().position;
                    host.mDuration = PlayerState.getInstance().mDuration;
                    host.mController.onEvent(10004, null, null);
                } else {
                    host.mTouchMode = 1;
                }
            }
            if (host.mTouchMode == 0) {
                boolean backward = e1.getX() - e2.getX() < 0.0f;
                // A zero screen width or duration would divide by zero below, so the event is
                // consumed without seeking.
                if (DisplayInfo.screenWidth == 0 || host.mDuration == 0) {
                    return consumed;
                }
                // Measures from the drag's start point and the position saved when the drag began,
                // so each scroll replaces the target instead of adding to it. For example, with
                // duration 100000, start position 20000 and a 270 px drag to the right on a 1080
                // px screen, the result is 100000 × 0.25 + 20000 = 45000, which gives a fraction
                // of 0.45.
                float v3 = (host.mDuration * ((e2.getX() - e1.getX()) / DisplayInfo.screenWidth)) + host.mCurrentPosition;
                v3 /= host.mDuration;
                if (v3 < 0.0f) {
                    v3 = 0.0f;
                } else if (v3 > 1.0f) {
                    v3 = 1.0f;
                }
                EventParams params = EventParams.obtain();
                // Key 7 is true when the finger is now to the right of where the drag began.
                params.put(7, backward);
                params.put(8, v3);
                host.mController.onEvent(10003, params, null);
                params.recycle();
            } else if (host.mTouchMode == 1) {
                // "audio" is AUDIO_SERVICE, stream 3 is STREAM_MUSIC, and the flag 1 passed to
                // setStreamVolume below is FLAG_SHOW_UI.
                AudioManager audioManager = (AudioManager) ContextHolder.getApplicationContext()
                        .getSystemService("audio");
                int volume = audioManager.getStreamVolume(3);
                int maxVolume = audioManager.getStreamMaxVolume(3);
                float distance = Math.abs(e1.getY() - e2.getY());
                // The volume moves by one step only after the vertical distance has changed by at
                // least 30 px since the last step, and mTouchStartY holds the distance at that
                // last step.
                if (Math.abs(distance - host.mTouchStartY) < 30.0f) {
                    return consumed;
                }
                host.mTouchStartY = distance;
                // The volume rises when the finger reaches a new greatest height above the start
                // and falls when it comes back down, and the mirror applies below the start. For
                // example, moving up 40 px raises the volume, going on to 75 px raises it again,
                // and coming back to 40 px lowers it.
                if (e1.getY() - e2.getY() > 0.0f) {
                    if (e1.getY() - e2.getY() > host.mTouchStartX) {
                        host.mTouchStartX = e1.getY() - e2.getY();
                        if (volume < maxVolume) {
                            volume++;
                        }
                    } else if (volume > 0) {
                        volume--;
                    }
                } else if (e2.getY() - e1.getY() > host.mTouchStartX) {
                    host.mTouchStartX = e2.getY() - e1.getY();
                    if (volume > 0) {
                        volume--;
                    }
                } else if (volume < maxVolume) {
                    volume++;
                }
                audioManager.setStreamVolume(3, volume, 1);
            }
        }
        return consumed;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap goes to the controller, and returning false leaves the event
        // unconsumed.
        host.mController.onEvent(10000, null, null);
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        host.onEvent(10049, null, null);
        return false;
    }
}
