/*
 * A FollowObserver that, on every change, makes the owning VideoPlayerCardView refresh its follow
 * state from its coverUrl.
 */
package com.uc.videoflow.channel.widget.videocard;

import com.uc.videoflow.business.follow.FollowObserver;

final class VideoPlayerCallback implements FollowObserver {
    final VideoPlayerCardView owner;

    VideoPlayerCallback(VideoPlayerCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.updateFollowState(owner.coverUrl);
    }
}
