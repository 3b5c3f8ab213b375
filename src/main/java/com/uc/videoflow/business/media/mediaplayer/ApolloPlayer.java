/*
 * Wraps one Apollo VideoView behind the VideoPlayer interface, passing playback commands to it and
 * turning its player events into calls on this package's listener types. Each event setter stores
 * the caller's callback in a package-private field and registers a fixed forwarder object with the
 * view. The forwarder reads that field when the event fires, so replacing a callback needs no
 * re-registration. A completed flag, cleared by start and set by CompletionForwarder, keeps
 * isPlaying false after playback ends. Playback and query calls check the view for null and fall
 * back to 0, false or a no-op.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.uc.apollo.Settings;
import com.uc.apollo.Statistic;
import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.MediaController;
import com.uc.apollo.widget.VideoView;
import com.uc.videoflow.business.media.player.PlayerKind;

import java.util.Map;

public final class ApolloPlayer implements VideoPlayer {
    private VideoView mVideoView;
    /**
     * Set to true by CompletionForwarder and back to false by start; while it is true, isPlaying
     * reports false whatever the view says.
     */
    boolean         completed;
    /**
     * The callback fields are package-private because the forwarder classes read them at event
     * time; for buffering, completion, error and info, a null field makes the forwarder drop the
     * event or return false.
     */
    ErrorListener errorCallback;
    InfoListener infoCallback;
    ProgressListener bufferingCallback;
    CompletionListener completionCallback;
    /**
     * PreparedForwarder calls this with the video width and height once the view reports it is
     * prepared.
     */
    SizeChangedListener preparedCallback;
    private DestroyListener       destroyCallback;
    private VideoSourceListener stateCallback;
    private PlayStateListener   playbackCallback;

    public ApolloPlayer(Context _ctx) {
        mVideoView = new VideoView(_ctx);
        // A global player option set once per instance; start also applies the same option to the
        // view itself before each playback.
        Settings.setOption(1001, "news");
    }

    @Override
    public final void start() {
        if (null != mVideoView) {
            mVideoView.setOption(1001, "news");
            mVideoView.start();
            if (null != playbackCallback) {
                playbackCallback.onStart();
            }
            // Cleared after the start call so that a restarted clip counts as playing again in
            // isPlaying.
            completed = false;
        }
    }

    @Override
    public final void pause() {
        if (null != mVideoView) {
            mVideoView.pause();
            if (null != playbackCallback) {
                playbackCallback.onPause();
            }
        }
    }

    @Override
    public final int getDuration() {
        return null != mVideoView ? mVideoView.getDuration() : 0;
    }

    @Override
    public final int getCurrentPosition() {
        return null != mVideoView ? mVideoView.getCurrentPosition() : 0;

    }

    @Override
    public final void seekTo(int targetPosition) {
        if (null != mVideoView) {
            mVideoView.seekTo(targetPosition);
        }
    }

    @Override
    public final boolean isPlaying() {
        // Even when the view reports playing, this returns false after CompletionForwarder sets
        // completed, until the next start clears it.
        return (null != mVideoView ? mVideoView.isPlaying() : false) && !completed;
    }

    @Override
    public final boolean canSeekBackward() {
        return null != mVideoView ? mVideoView.canSeekBackward() : false;
    }

    @Override
    public final boolean canSeekForward() {
        return null != mVideoView ? mVideoView.canSeekForward() : false;
    }

    @Override
    public final void setVideoURI(Uri uri, Map<String, String> headers) {
        if (null != mVideoView) {
            // Any exception from the view is swallowed, so the caller gets no sign that the source
            // was rejected.
            try {
                mVideoView.setVideoURI(uri, headers);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void setVideoURI(String uri, Map<String, String> headers) {
        if (null != mVideoView) {
            // Uri.parse runs inside the try, so an exception it throws is swallowed along with any
            // thrown by the view.
            try {
                mVideoView.setVideoURI(Uri.parse(uri), headers);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void captureFrame(Rect r, FrameListener listener) {
        // With no view, the listener is not called at all.
        if (null != mVideoView) {
            Bitmap m = null;
            try {
                // r is passed as both rects. When capture fails, the listener gets a null bitmap.
                m = mVideoView.getCurrentVideoFrame();
            } catch (Exception e) {
            }
            if (null != listener) {
                listener.onFrameCaptured(r, r, m);
            }
        }
    }

    @Override
    public final void destroy() {
        // Records whether a view existed before destroying it, so destroyCallback fires only when
        // something was destroyed; mVideoView is not cleared, so a second destroy repeats both the
        // view destroy and the callback.
        boolean invoke = null != mVideoView;
        if (null != mVideoView) {
            mVideoView.destroy();
        }
        if (invoke && null != destroyCallback) {
            destroyCallback.onDestroy();
        }
    }

    @Override
    public final PlayerKind.Engine getVideoInfo() {
        PlayerKind.Engine unknownEngine = PlayerKind.Engine.UNKNOWN;

        return (null != mVideoView ? PlayerKind.Engine.APOLLO : unknownEngine);
    }

    @Override
    public final View getVideoView() {
        return mVideoView;
    }

    @Override
    public final void setSizeChangedListener(SizeChangedListener listener) {
        preparedCallback = listener;
        // The same forwarder instance is registered on every call; it reads preparedCallback when
        // the event arrives, so the newest listener wins.
        mVideoView.setOnPreparedListener(preparedListener);
    }

    @Override
    public final void setErrorListener(ErrorListener listener) {
        errorCallback = listener;
        mVideoView.setOnErrorListener(errorListener);
    }

    @Override
    public final void setInfoListener(InfoListener listener) {
        infoCallback = listener;
        mVideoView.setOnInfoListener(infoListener);
    }

    @Override
    public final void setProgressListener(ProgressListener listener) {
        bufferingCallback = listener;
        mVideoView.setOnBufferingUpdateListener(bufferingUpdateListener);
    }

    @Override
    public final void setCompletionListener(CompletionListener listener) {
        completionCallback = listener;
        mVideoView.setOnCompletionListener(completionListener);
    }

    @Override
    public final void setPlayStateListener(PlayStateListener listener) {
        // Only stored here; start and pause call it directly instead of going through a view
        // listener.
        this.playbackCallback = listener;
    }

    @Override
    public final void setVideoSource(VideoSourceListener listener) {
        stateCallback = listener;
    }

    @Override
    public final void setDestroyListener(DestroyListener listener) {
        this.destroyCallback = listener;
    }

    @Override
    public final void setStatistic(Statistic.IVideoViewStatistic vs) {
        // A static call on Statistic, so it is not tied to this player instance.
        Statistic.setVideoStatistic(vs);
    }

    @Override
    public final void setMediaController(MediaController mc) {
        mVideoView.setMediaController(mc);
    }

    /**
     * Field initializers run before the constructor body, so these forwarders exist before any
     * setter can register them, even though they are declared last.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateForwarder(this);
    private MediaPlayer.OnCompletionListener      completionListener      = new CompletionForwarder(this);
    private MediaPlayer.OnErrorListener           errorListener           = new ErrorForwarder(this);
    private VideoView.OnInfoListener              infoListener            = new InfoForwarder(this);
    private MediaPlayer.OnPreparedListener        preparedListener        = new PreparedForwarder(this);
}
