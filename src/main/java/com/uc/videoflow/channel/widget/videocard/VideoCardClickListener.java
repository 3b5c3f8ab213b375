/*
 * Forwards any click on the card to its VideoCardView as command 132, with no message and no
 * callback.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

/**
 * 视频卡片点击监听器
 *
 */
final class VideoCardClickListener implements View.OnClickListener {
    final VideoCardView owner;

    VideoCardClickListener(VideoCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.handleCommand(132, null, null);
    }
}
