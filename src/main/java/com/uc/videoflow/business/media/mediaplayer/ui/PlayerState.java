/*
 * Holds one shared record of the current video's playback state, its request details and four
 * listener lists, created on the first getInstance call. Code sets fields directly and then calls
 * a notify method, which pushes a snapshot of the fields to each listener in the order they were
 * added. Setting a field alone tells no one.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import java.util.ArrayList;
import java.util.List;

public final class PlayerState {
    private static PlayerState instance;
    public boolean fullScreen;
    long timestamp;
    public String url;
    public boolean loading;
    public int position;
    boolean seeking;
    boolean paused;
    public boolean ready;
    public String videoId;
    public String pageUrl;
    public boolean isPrefetch;
    boolean playing;
    int state;
    boolean mCanSeekBack;
    boolean mCanSeekForward;
    public int mDuration;
    int mPercent;
    int mVideoHeight;
    int mVideoWidth;
    public String title;
    /** Offline playback: the cached file and the key that decodes it. */
    public String decodeKey;
    public String fileName;
    /** What the play request said about the video. */
    public boolean adVideo;
    public boolean showShare;
    public String pageFrom;
    public String videoType;
    public boolean videoAutoPlay;
    /** Last progress notification time, completion, the last engine info extra, seek direction. */
    public long lastUpdateTime;
    public boolean completed;
    public int infoExtra;
    public boolean seekForward = true;
    private final int MAX_BUFFER;
    public String errorCode;
    public String errorSubCode;
    public boolean hasError;
    /**
     * The add methods below check contains before adding, so a listener that is equal to one
     * already in a list is kept only once and notified once per notify call.
     */
    public List statusListeners;
    public List playbackListeners;
    public List seekListeners;
    public List progressListeners;
    /** The server parameters as they were when the last video was clicked. */
    public com.uc.common.param.ParamState params;

    private PlayerState() {
        MAX_BUFFER = 200;
        // The error state starts as "0" and "0" with hasError false.
        errorCode = "0";
        errorSubCode = "0";
        hasError = false;
        statusListeners = new ArrayList();
        playbackListeners = new ArrayList();
        seekListeners = new ArrayList();
        progressListeners = new ArrayList();
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerState();
        }
        return instance;
    }

    /**
     * Status listeners are told only when full screen is left; entering full screen notifies no
     * one.
     */
    final void setFullScreen(boolean full) {
        this.fullScreen = full;
        if (!full) {
            notifyStatusListeners();
        }
    }

    /**
     * Passes tracking true, while PositionSaveRunnable's periodic updates pass false.
     */
    final void setSeeking(boolean seeking) {
        this.seeking = seeking;
        notifyPlaybackListeners(true);
    }

    public final void update(com.uc.common.param.ParamState state) {
        this.params = state;
    }

    public final void addStatusListener(StatusListener listener) {
        if (!this.statusListeners.contains(listener)) {
            this.statusListeners.add(listener);
        }
    }

    public final void addPlaybackListener(PlaybackListener listener) {
        if (!this.playbackListeners.contains(listener)) {
            this.playbackListeners.add(listener);
        }
    }

    public final void addSeekListener(SeekListener listener) {
        if (!this.seekListeners.contains(listener)) {
            this.seekListeners.add(listener);
        }
    }

    public final void addProgressListener(ProgressListener listener) {
        if (!this.progressListeners.contains(listener)) {
            this.progressListeners.add(listener);
        }
    }

    final void notifyStatusListeners() {
        // The second argument, loading, is fullScreen || loading, so listeners see loading as true
        // whenever full screen is set.
        for (int i = 0; i < this.statusListeners.size(); i++) {
            ((StatusListener) this.statusListeners.get(i)).onStatusChanged(this.playing, this.fullScreen || this.loading, this.mPercent, this.state);
        }
    }

    final void notifyPlaybackListeners(boolean tracking) {
        for (int i = 0; i < this.playbackListeners.size(); i++) {
            ((PlaybackListener) this.playbackListeners.get(i)).onPlaybackChanged(this.playing, this.seeking, this.paused, this.mDuration, this.position, tracking);
        }
    }

    final void notifySeekListeners() {
        // Reports seekable only when playback is playing and seeking both back and forward is
        // allowed.
        for (int i = 0; i < this.seekListeners.size(); i++) {
            ((SeekListener) this.seekListeners.get(i)).onSeekableChanged(this.playing && this.mCanSeekBack && this.mCanSeekForward);
        }
    }

    /**
     * Passes percent straight to the listeners without storing it in mPercent. The null check
     * matters because the list field is public and can be replaced.
     */
    public final void notifyProgress(int percent) {
        if (this.progressListeners != null) {
            for (int i = 0; i < this.progressListeners.size(); i++) {
                ((ProgressListener) this.progressListeners.get(i)).onProgress(percent);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }

    public interface SeekListener {
        void onSeekableChanged(boolean seekable);
    }

    public interface PlaybackListener {
        void onPlaybackChanged(boolean playing, boolean seeking, boolean paused, int duration, int position, boolean tracking);
    }

    public interface StatusListener {
        void onStatusChanged(boolean playing, boolean loading, int percent, int state);
    }
}
