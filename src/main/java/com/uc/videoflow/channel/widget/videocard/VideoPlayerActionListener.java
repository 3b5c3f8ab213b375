/*
 * Turns any click into command 370 on the owning VideoPlayerCardView's eventDispatcher, with no
 * message and no callback.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

final class VideoPlayerActionListener implements View.OnClickListener {
    final VideoPlayerCardView owner;

    VideoPlayerActionListener(VideoPlayerCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.eventDispatcher.handleCommand(370, null, null);
    }
}
