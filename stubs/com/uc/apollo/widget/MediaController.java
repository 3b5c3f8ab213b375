// Stand-in for the Apollo player's controller interface (com.uc.apollo.widget).
package com.uc.apollo.widget;

import android.view.ViewGroup;

public interface MediaController {

    /** What the controller drives: the calls of android.widget.MediaController.MediaPlayerControl. */
    interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    void hide();

    boolean isShowing();

    void setAnchorView(ViewGroup view);

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    /** Whether playing over a mobile network has been allowed. */
    boolean playInMobileNetwork();
}
