/*
 * Hands the view's info what and extra codes to the owner's infoCallback and returns its answer,
 * or false while no callback is set.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.VideoView;

final class InfoForwarder implements VideoView.OnInfoListener {
    final ApolloPlayer owner;
    InfoForwarder(ApolloPlayer owner) {
        this.owner = owner;
    }

    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return (null != owner.infoCallback) ? owner.infoCallback.onInfo(what, extra) : false;
    }
}
