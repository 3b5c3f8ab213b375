/*
 * On any click, calls animateToPlay with true on the owning VideoPlayerCardView.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

final class VideoPlayerTapListener implements View.OnClickListener {
    final VideoPlayerCardView owner;

    VideoPlayerTapListener(VideoPlayerCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.animateToPlay(true);
    }
}
