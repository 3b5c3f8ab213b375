// Stand-in for the Apollo player's MediaPlayer (com.uc.apollo.media): a view of an android.media.MediaPlayer.
package com.uc.apollo.media;

/**
 * Wraps an android.media.MediaPlayer; its size and duration getters give 0 when it wraps null.
 */
public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp, int duration, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }
}
