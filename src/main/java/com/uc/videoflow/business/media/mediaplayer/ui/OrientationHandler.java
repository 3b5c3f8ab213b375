/*
 * Follows the device orientation only while system auto-rotate is on and neither static pending
 * flag on VideoPlayerView is set. It sorts the angle into sideways (code 10017) or not sideways
 * (code 10018) and stores the code in host.mResumePosition. A change of bucket schedules the
 * host's mStartTask after 100 ms.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

final class OrientationHandler extends OrientationEventListener {
    final VideoPlayerView host;

    OrientationHandler(VideoPlayerView videoPlayerView, Context context) {
        super(context);
        host = videoPlayerView;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        if (Settings.System.getInt(host.getContext().getContentResolver(), "accelerometer_rotation", 0) != 0 && !VideoPlayerView.sPendingStart && !VideoPlayerView.sPendingStop) {
            // -1 is ORIENTATION_UNKNOWN, reported when the device lies flat.
            if (orientation == -1) {
                return;
            }
            // Device held sideways (around 90 or 270 degrees)
            if ((45 < orientation && orientation <= 135) || (225 < orientation && orientation <= 315)) {
                // Staying in the same bucket posts nothing, so only a switch between the two codes
                // schedules work.
                if (host.mResumePosition == 10017) {
                    return;
                }
                host.mResumePosition = 10017;
            } else if (host.mResumePosition == 10018) {
                return;
            } else {
                host.mResumePosition = 10018;
            }
            // Removing the task before posting it keeps at most one run pending, so quick
            // back-and-forth turns within 100 ms end in a single run that sees the latest code.
            host.getUiHandler().removeCallbacks(host.mStartTask);
            host.getUiHandler().postDelayed(host.mStartTask, 100);
        }
    }
}
