/*
 * On playback completion, notifies the owner's completionCallback if one is set, then marks the
 * owner completed so that its isPlaying reports false even when no callback is registered.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

final class CompletionForwarder implements MediaPlayer.OnCompletionListener {
    final ApolloPlayer owner;
    CompletionForwarder(ApolloPlayer owner) {
        this.owner = owner;
    }

    public final void onCompletion(MediaPlayer mp) {
        if (null != owner.completionCallback) {
            owner.completionCallback.onCompletion();
        }
        owner.completed = true;
    }
}
