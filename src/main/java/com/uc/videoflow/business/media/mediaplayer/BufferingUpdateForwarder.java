/*
 * Passes the view's buffering percentage straight to the owner's current bufferingCallback,
 * reading the field at each event and ignoring events while it is null.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

final class BufferingUpdateForwarder implements MediaPlayer.OnBufferingUpdateListener {
    final ApolloPlayer owner;
    BufferingUpdateForwarder(ApolloPlayer owner) {
        this.owner = owner;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (null != owner.bufferingCallback) {
            owner.bufferingCallback.onProgress(percent);
        }
    }
}
