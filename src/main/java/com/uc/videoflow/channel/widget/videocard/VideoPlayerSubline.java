package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.videoflow.channel.widget.base.SublineView;

/**
 * Reports the owning VideoCardView2 as card parent for the subline inside the player.
 */
final class VideoPlayerSubline extends SublineView {
    final VideoCardView2 owner;

    VideoPlayerSubline(VideoCardView2 owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final ViewParent getCardParent() {
        return owner;
    }
}
