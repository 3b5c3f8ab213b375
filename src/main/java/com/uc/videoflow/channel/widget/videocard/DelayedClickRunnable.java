/*
 * When run, replays a click on the owner's playOverlay through the owner's clickListener, and does
 * nothing if no listener is set.
 */
package com.uc.videoflow.channel.widget.videocard;

final class DelayedClickRunnable implements Runnable {
    final VideoPlayerCardView owner;

    DelayedClickRunnable(VideoPlayerCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(owner.playOverlay);
        }
    }
}
