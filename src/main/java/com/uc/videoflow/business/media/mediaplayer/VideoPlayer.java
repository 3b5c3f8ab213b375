/*
 * Declares the operations a video player exposes (playback control, seeking, source URIs with
 * request headers, frame capture) and the listener interfaces it reports through. Each set method
 * takes one object of the matching nested interface. captureFrame hands its result to a
 * FrameListener instead of returning it, so the bitmap arrives through the callback.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.uc.apollo.Statistic;
import com.uc.apollo.widget.MediaController;
import com.uc.videoflow.business.media.player.PlayerKind;

import java.util.Map;

public interface VideoPlayer {
    void destroy();

    int getCurrentPosition();

    int getDuration();

    View getVideoView();

    PlayerKind.Engine getVideoInfo();

    boolean isPlaying();

    void pause();

    void seekTo(int position);

    void setVideoURI(Uri uri, Map<String, String> headers);

    /**
     * String form of setVideoURI; the same header map is passed along with the address.
     */
    void setVideoURI(String url, Map<String, String> headers);

    void setMediaController(MediaController controller);

    void setVideoSource(VideoSourceListener listener);

    void setProgressListener(ProgressListener listener);

    void setCompletionListener(CompletionListener listener);

    void setErrorListener(ErrorListener listener);

    void setSizeChangedListener(SizeChangedListener listener);

    void captureFrame(Rect rect, FrameListener listener);

    void start();

    boolean canSeekForward();

    boolean canSeekBackward();

    void setInfoListener(InfoListener listener);

    void setStatistic(Statistic.IVideoViewStatistic statistic);

    void setPlayStateListener(PlayStateListener listener);

    void setDestroyListener(DestroyListener listener);

    public interface DestroyListener {
        void onDestroy();
    }

    public interface FrameListener{
        /**
         * Receives the video's rectangle, the target rectangle and the captured bitmap together.
         */
        void onFrameCaptured(Rect videoRect, Rect targetRect, Bitmap bitmap);
    }

    public interface InfoListener {
        boolean onInfo(int category, int value);
    }

    /**
     * Declares no methods; it serves only as the parameter type of setVideoSource.
     */
    public interface VideoSourceListener {
    }

    public interface SizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Both callbacks report playback state changes, pairing with start and pause.
     */
    public interface PlayStateListener {
        void onStart();

        void onPause();
    }

    public interface ErrorListener {
        boolean onError(int domain, int errorCode);
    }

    public interface CompletionListener{
        void onCompletion();
    }

    public interface ProgressListener{
        void onProgress(int time);
    }
}
