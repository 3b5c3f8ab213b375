package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.videoflow.channel.widget.base.SublineView;

/**
 * Reports the owning VideoPlayerCardView as card parent for the subline inside the player.
 */
final class VideoPlayerSubline extends SublineView {
    final VideoPlayerCardView owner;

    VideoPlayerSubline(VideoPlayerCardView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final ViewParent getCardParent() {
        return owner;
    }
}
