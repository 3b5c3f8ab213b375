// Stand-in for the Apollo player's VideoView (com.uc.apollo.widget): android.widget.VideoView, which plays through android.media.MediaPlayer, with the Apollo listener and option calls on top.
package com.uc.apollo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.uc.apollo.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays through android.widget.VideoView and turns its framework callbacks into Apollo listener
 * calls, wrapping the framework player in a new Apollo MediaPlayer at each callback. The
 * constructor installs the one framework prepared listener, which hooks the buffering relay to the
 * prepared player and then calls the stored prepared target; both forms of setOnPreparedListener
 * only change that stored target.
 */
public class VideoView extends android.widget.VideoView implements MediaController.MediaPlayerControl {

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final Map<Integer, String> options = new HashMap<Integer, String>();
    private Uri videoUri;
    private Map<String, String> videoHeaders;
    private MediaController controller;

    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private android.media.MediaPlayer.OnPreparedListener preparedListener;

    public VideoView(Context context) {
        super(context);
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(android.media.MediaPlayer player, int percent) {
                        MediaPlayer.OnBufferingUpdateListener target = bufferingListener;
                        if (target != null) {
                            target.onBufferingUpdate(new MediaPlayer(player), percent);
                        }
                    }
                });
                android.media.MediaPlayer.OnPreparedListener target = preparedListener;
                if (target != null) {
                    target.onPrepared(mp);
                }
            }
        });
    }

    public void setOption(int id, String value) {
        options.put(id, value);
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        videoHeaders = headers;
        super.setVideoURI(uri, headers);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(new MediaPlayer(mp), mp.getDuration(), mp.getVideoWidth(), mp.getVideoHeight());
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(listener == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        super.setOnInfoListener(listener == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(listener == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    /** Told of buffering once the view's player is prepared (that player is private to the view). */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    /**
     * Stores the listener instead of handing it to the superclass, whose single prepared listener
     * would otherwise replace the constructor's relay and stop buffering updates.
     */
    @Override
    public void setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** Like the engine's view, places the controller's view over this view (in its parent) and lets it drive the player. */
    public void setMediaController(MediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            if (controller instanceof View && ((View) controller).getParent() == null && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).addView((View) controller, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** The frame at the current position, read from the video source; null when it cannot be read. */
    public Bitmap getCurrentVideoFrame() {
        if (videoUri == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = videoUri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                retriever.setDataSource(videoUri.toString(),
                        videoHeaders == null ? new HashMap<String, String>() : videoHeaders);
            } else {
                retriever.setDataSource(getContext(), videoUri);
            }
            // getFrameAtTime takes microseconds, hence the times-1000 on the millisecond position;
            // OPTION_CLOSEST_SYNC gives the nearest sync frame.
            return retriever.getFrameAtTime(getCurrentPosition() * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to do
            }
        }
    }

    public void destroy() {
        stopPlayback();
        controller = null;
    }
}
