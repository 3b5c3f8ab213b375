/*
 * When the view reports it is prepared, reads the video width and height from the player and
 * reports them to the owner's preparedCallback as a size change.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

final class PreparedForwarder implements MediaPlayer.OnPreparedListener {
    final ApolloPlayer owner;
    PreparedForwarder(ApolloPlayer owner) {
        this.owner = owner;
    }

    public final void onPrepared(MediaPlayer mp, int arg1, int arg2, int arg3) {
        // Stays 0 by 0 when the player argument is null; the three int arguments are not used.
        int width = 0;
        int height = 0;

        if (null != mp) {
            width = mp.getVideoWidth();
            height = mp.getVideoHeight();
        }

        owner.preparedCallback.onSizeChanged(width, height);
    }
}
