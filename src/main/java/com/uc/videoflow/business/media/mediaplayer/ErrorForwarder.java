/*
 * Hands the view's error what and extra codes to the owner's errorCallback and returns its result,
 * or false when no callback is set.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

final class ErrorForwarder implements MediaPlayer.OnErrorListener {
    final ApolloPlayer owner;
    ErrorForwarder(ApolloPlayer owner) {
        this.owner = owner;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return (null != owner.errorCallback) ? owner.errorCallback.onError(what, extra) : false;
    }
}
