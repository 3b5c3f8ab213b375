/*
 * Hosts the video surface and the control layer in a frame layout, and acts as the hub for player
 * events. Engine callbacks arrive through PlayerEventListener and controller commands through
 * handle; both end in onEvent. onEvent restarts the controller-hide timer, handles seeking,
 * preparation, frame capture and queries itself, passes what it leaves unhandled to the state
 * router, forwards a fixed set of ids to the outer listener, and reports some events as a
 * play-state code in event 10042. Shared playback status lives in the PlayerState singleton, which
 * reset clears before each new URI. Once mDestroyed is set, both entry points ignore every event.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.apollo.widget.MediaController;
import com.uc.base.util.device.DeviceInfo;
import com.uc.framework.UiHandler;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.UiListener;
import com.uc.videoflow.business.media.player.PlayerKind;
import com.uc.videoflow.business.media.flag.PlaybackFlags;
import com.uc.videoflow.business.media.stats.PlaybackStats;
import com.uc.videoflow.business.media.mediaplayer.ApolloPlayer;
import com.uc.videoflow.business.media.mediaplayer.PlayerListener;
import com.uc.videoflow.business.media.mediaplayer.VideoPlayer;
import com.uc.videoflow.business.media.mediaplayer.event.EventHandler;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.media.mediaplayer.core.rule.RuleRegistry;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Toggle;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.view.state.RouterHub;
import com.uc.videoflow.business.media.mediaplayer.view.state.StateRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核心
 */
public final class VideoPlayerView extends FrameLayout implements UiListener, EventHandler, EventListener {

    /* 用到的对象 */
    private Context mContext = null;
    /**
     * Outer receiver. Only ids in mForwardedEvents reach it, and only after local and state-router
     * handling.
     */
    public EventListener listener = null;
    PlayerListener mPlayerListener = null;
    public VideoPlayer mPlayer = null;
    public ControlLayer mController = null;
    /**
     * Holds the current value of each state enum. It is also published through RouterHub, so
     * listeners registered there follow this same instance.
     */
    RuleRegistry mStateMachine = null;
    private RelatedManager.PlayCallback mStateListener = null;
    /**
     * When present and enabled, tap-like events made while paused are consumed here, and the
     * NOTIFY_PAUSE broadcast pauses a playing view.
     */
    public Toggle mLockController = null;
    private View mMediaControllerView = null;
    public UiHandler mHandler = null;
    /**
     * Written by PlayerEventListener: true after a size callback, false after an error or destroy.
     */
    boolean mPrepared;
    /**
     * Set by PlayerEventListener.onDestroy. After that, handle and onEvent return false without
     * doing anything.
     */
    public boolean mDestroyed;
    /** Set once the controller has torn this view down. */
    public boolean released;
    boolean mSeeking = false;
    int mTouchMode = -1;
    float mTouchStartX = 0, mTouchStartY = 0;
    int mCurrentPosition = 0, mDuration = 0;
    int mResumePosition = -1;

    /**
     * Static, so all instances share them; they are set through the static setters below.
     */
    static boolean sPendingStart, sPendingStop;

    public VideoPlayerView(Context context, EventListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;

        /* 设置状态机 */
        Map<Class<? extends Enum>, Enum> ori = new HashMap<Class<? extends Enum>, Enum>();
        ori.put(EventRouter.HoverState.class, EventRouter.HoverState.HoverOff); // default HoverState
        ori.put(EventRouter.MediaPlayerHost.class, EventRouter.MediaPlayerHost.Prepare); // default HostState
        ori.put(EventRouter.ScreenMode.class, EventRouter.ScreenMode.MiniScreen); // default ScreenMode
        ori.put(EventRouter.LockState.class, EventRouter.LockState.UnLock); // default LockState
        ori.put(EventRouter.PlayerPanelState.class, EventRouter.PlayerPanelState.None); // default PlayerPanelState
        mStateMachine = new StateRouter(this, ori);
        // Publishing the router in RouterHub lets the ScreenMode listener added below follow this
        // view's state.
        RouterHub.getInstance().stateMachine = mStateMachine;
        ori.clear();

        /* 创建播放器 */
        mPlayerListener = new PlayerEventListener(this);
        VideoPlayer videoPlayer = createPlayer(mContext);
        if (videoPlayer != null && mPlayerListener != null) {
            videoPlayer.setProgressListener(mPlayerListener);
            videoPlayer.setCompletionListener(mPlayerListener);
            videoPlayer.setErrorListener(mPlayerListener);
            videoPlayer.setInfoListener(mPlayerListener);
            videoPlayer.setSizeChangedListener(mPlayerListener);
            videoPlayer.setPlayStateListener(mPlayerListener);
            videoPlayer.setVideoSource(mPlayerListener);
            videoPlayer.setDestroyListener(mPlayerListener);
            videoPlayer.setStatistic(mPlayerListener);
        }
        mPlayer = videoPlayer;
        new StringBuilder().append(mPlayer.getVideoInfo());

        /* 控制器 */
        mController = new ControlLayer(mContext, this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The video surface fills the frame and is centred. It is added before the controller's
        // container is attached as the player's media controller.
        addView(mPlayer.getVideoView(), params);
        mMediaControllerView = mController.container;
        // The controller's container must be a MediaController, because it is cast here.
        mPlayer.setMediaController((MediaController) mMediaControllerView);
        setBackgroundColor(Color.BLACK);

        // The hide task runs 2000 ms after the last postHideController, and the progress task 250
        // ms after postProgressUpdate.
        mHideControllerTask = new PlaybackCheckRunnable(this);
        mProgressTask = new PositionSaveRunnable(this);
        // 要转发给 listener 的事件
        mForwardedEvents = new ArrayList<Integer>();
        // onEvent checks membership on every call, so adding an id here makes it reach listener
        // after local and router handling.
        mForwardedEvents.add(Integer.valueOf(10009));
        mForwardedEvents.add(Integer.valueOf(10013));
        mForwardedEvents.add(Integer.valueOf(10011));
        mForwardedEvents.add(Integer.valueOf(10012));
        mForwardedEvents.add(Integer.valueOf(10017));
        mForwardedEvents.add(Integer.valueOf(10018));
        mForwardedEvents.add(Integer.valueOf(10001));
        mForwardedEvents.add(Integer.valueOf(10006));
        mForwardedEvents.add(Integer.valueOf(10026));
        mForwardedEvents.add(Integer.valueOf(10021));
        mForwardedEvents.add(Integer.valueOf(10027));
        mForwardedEvents.add(Integer.valueOf(10030));
        mForwardedEvents.add(Integer.valueOf(10035));
        mForwardedEvents.add(Integer.valueOf(10036));
        mForwardedEvents.add(Integer.valueOf(10039));
        mForwardedEvents.add(Integer.valueOf(10041));
        mForwardedEvents.add(Integer.valueOf(10042));
        mForwardedEvents.add(Integer.valueOf(10045));
        mForwardedEvents.add(Integer.valueOf(10046));
        mForwardedEvents.add(Integer.valueOf(10048));
        mForwardedEvents.add(Integer.valueOf(10049));
        mForwardedEvents.add(Integer.valueOf(10054));
        mForwardedEvents.add(Integer.valueOf(10056));
        mForwardedEvents.add(Integer.valueOf(10057));

        // 状态机
        StateChangeListener stateListener = new StateChangeListener(this);
        // Only ScreenMode changes are routed to this listener.
        RouterHub.getInstance().addListener(EventRouter.ScreenMode.class, stateListener);

        // Tells the router which state classes event 10032 concerns; 10023 below concerns two of
        // them.
        mStateMachine.register(10032,
                new Class[] {
                        EventRouter.LockState.class, EventRouter.PlayerPanelState.class, EventRouter.ScreenMode.class });

        mStateMachine.register(10023,
                new Class[] { EventRouter.PlayerPanelState.class, EventRouter.ScreenMode.class });
        // 节目推荐相关
        mStateListener = new ControlCallbacks(this);
        mOrientationListener = new OrientationHandler(this, getContext());
        mGestureDetector = new GestureDetector(mContext, new GestureHandler(this));
        // Touches on the controller surface go to TouchListener; gestures are interpreted by the
        // detector built just above.
        mMediaControllerView.setOnTouchListener(new TouchListener(this));
    }

    /**
     * 创建播放器
     */
    private static VideoPlayer createPlayer(Context context) {
        VideoPlayer videoPlayer = null;
        // The switch is on a constant, so this always builds an ApolloPlayer.
        switch (PlayerKind.Engine.APOLLO) {
            case APOLLO:
                videoPlayer = new ApolloPlayer(context);
                break;
            default:
                //不可达分支
                break;
        }
        return videoPlayer;
    }

    /**
     * 开始播放
     */
    public final void start() {
        if (mPlayer != null) {
            mPlayer.start();
            // Orientation tracking is turned on only when a player exists. Pause leaves it on.
            mOrientationListener.enable();
        }
    }

    /**
     * 暂停播放
     */
    public final void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 是否正在播放
     */
    public final boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 当前播放位置，没有播放器时为 0
     */
    final int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * 设置播放URI
     */
    public final void setVideoURI(Uri uri, Map headers) {
        if (mPlayer != null) {
            // Resetting first clears the previous video's shared state and notifies its listeners
            // before the new source loads.
            reset();
            mPlayer.setVideoURI(uri, headers);
        }
    }

    /**
     * 重置状态
     */
    public final void reset() {
        // Returns PlayerState to its pre-load values. Duration -1 marks it unknown, which keeps
        // the seek math in 10003 off. lastUpdateTime 0 lets the next buffering percent notify at
        // once.
        PlayerState state = PlayerState.getInstance();
        state.lastUpdateTime = 0;
        state.ready = false;
        state.completed = false;
        state.mPercent = 0;
        state.infoExtra = 0;
        state.mDuration = -1;
        state.position = 0;
        state.seeking = false;
        state.seekForward = true;
        state.loading = true;
        state.mVideoWidth = 0;
        state.mVideoHeight = 0;
        // All three listener groups are told, so views redraw from the cleared state. Then the
        // related module goes idle, the controller gets event 10052 and command 13, the stats
        // reset, and 10056 is sent and forwarded.
        state.notifySeekListeners();
        state.notifyStatusListeners();
        state.notifyPlaybackListeners(false);
        RelatedManager.getInstance().playState = RelatedManager.PlayState.STATE_IDLE;
        mController.onEvent(10052, null, null);
        mController.handle(13, null, null);
        PlaybackStats.reset(0);
        onEvent(10056, null, null);
    }

    /**
     * 是否可播放
     */
    public final static boolean isReady() {
        // Static: it reads the shared PlayerState, not this instance, so it reflects whichever
        // video last prepared.
        return PlayerState.getInstance().ready;
    }

    /**
     * 当前显示模式
     */
    public final EventRouter.ScreenMode getScreenMode() {
        return (EventRouter.ScreenMode) mStateMachine.find(EventRouter.ScreenMode.class);
    }

    @Override
    public final boolean handle(int eventId, EventParams in, EventParams out) {
        // After destruction every command is refused with false.
        if (mDestroyed) {
            return false;
        }
        boolean handled = true;
        // Maps controller command ids to player calls or to onEvent ids. Commands 10 and 12 go
        // back to the controller, and unknown ids return false. Example: command 8 becomes onEvent
        // 10035 with the same params.
        switch (eventId) {
            case 1:
                start();
                break;
            case 2:
                pause();
                break;
            case 4:
                onEvent(10017, null, null);
                break;
            case 5:
                onEvent(10018, null, null);
                break;
            case 6:
                onEvent(10024, null, null);
                break;
            case 7:
                onEvent(10025, null, null);
                break;
            case 8:
                onEvent(10035, in, out);
                break;
            case 10:
            case 12:
                mController.handle(eventId, in, out);
                break;
            case 11:
                onEvent(10047, in, out);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public final boolean onEvent(int eventId, EventParams in, EventParams out) {
        if (mDestroyed) {
            return false;
        }
        if (eventId == 10034) {
            // The next button and a related item's tap pick a related index (key 10), as 10035 does.
            return onEvent(10035, in, out);
        }
        boolean handled = false;
        // First pass: these events restart the 2000 ms hide timer. 10006 while not playing cancels
        // the pending hide and runs the hide task at once instead.
        switch (eventId) {
            case 10001:
            case 10004:
            case 10005:
            case 10007:
            case 10009:
            case 10010:
            case 10017:
            case 10019:
            case 10020:
            case 10021:
            case 10026:
            case 10049:
                postHideController();
                break;
            case 10006:
                if (!isPlaying()) {
                    getUiHandler().removeCallbacks(mHideControllerTask);
                    mHideControllerTask.run();
                    break;
                }
                postHideController();
                break;
            default:
                break;
        }
        // Second pass decides handled. A handled event skips the state router.
        switch (eventId) {
            case 10001:
            case 10006:
            case 10021:
            case 10026:
            case 10049:
                // Tap-like events made while paused with the lock enabled are consumed here, so
                // the router does not act on them.
                if (!isPlaying() && mLockController != null && mLockController.isEnabled()) {
                    handled = true;
                }
                break;
            case 10003: {
                // Key 7 gives the direction (default forward) and key 8 a fraction of the duration
                // (default 0). Position moves only while seeking with a known duration. Example:
                // ratio 0.25 with duration 80000 ms gives position 20000.
                boolean forward = (Boolean) EventParams.getOrDefault(in, 7, true);
                float ratio = (Float) EventParams.getOrDefault(in, 8, 0f);
                new StringBuilder("progressChanged isSeekForward:[").append(forward).append("] ratio:[").append(ratio).append(
                        "]");
                PlayerState.getInstance().seekForward = forward;
                PlayerState state = PlayerState.getInstance();
                if (state.seeking && state.mDuration > 0) {
                    // 更新播放进度
                    state.position = (int) (ratio * state.mDuration);
                    state.notifyPlaybackListeners(true);
                }
                handled = true;
                break;
            }
            case 10004:
                // 10004 starts a seek. 10005 ends it and seeks the player to the position built up
                // by the 10003 events.
                PlayerState.getInstance().setSeeking(true);
                handled = true;
                break;
            case 10005: {
                PlayerState.getInstance().setSeeking(false);
                int position = PlayerState.getInstance().position;
                if (mPlayer != null) {
                    mPlayer.seekTo(position);
                }
                handled = true;
                break;
            }
            case 10009:
                // Starts the 250 ms progress tick. handled stays false, so the router and the
                // listener still see the start.
                postProgressUpdate();
                // the engine plays: the seek bars may seek, and the status listeners hear it (with the buffering end below)
                PlayerState.getInstance().playing = true;
                PlayerState.getInstance().notifySeekListeners();
                PlayerState.getInstance().setFullScreen(false);
                handled = false;
                break;
            case 10010:
            case 10011:
                // paused or played to its end: no seeking until it plays again
                cancelProgressUpdate();
                PlayerState.getInstance().playing = false;
                PlayerState.getInstance().notifySeekListeners();
                handled = false;
                break;
            case 10012: {
                // Duration becomes -1 without a player, which keeps the seek-ratio math in 10003
                // off.
                PlayerState.getInstance().mDuration = mPlayer != null ? mPlayer.getDuration() : -1;
                PlayerState.getInstance().mCanSeekBack = mPlayer != null && mPlayer.canSeekBackward();
                PlayerState.getInstance().mCanSeekForward = mPlayer != null && mPlayer.canSeekForward();
                // 播放准备好之后，更新播放器状态，并立即刷新
                PlayerState state = PlayerState.getInstance();
                state.ready = true;
                state.loading = false;
                state.completed = false;
                state.notifySeekListeners();
                state.notifyStatusListeners();
                handled = true;
                break;
            }
            case 10022: {
                // Pauses, then sizes the capture rectangle from the video and the screen. Example:
                // a 1920x1080 video on a 1080x2340 screen gives scaleX 0.5625 and scaleY about
                // 2.17. One of them is ≤1, so the smaller, 0.5625, applies and yields 1080x607. A
                // video smaller than the screen on both axes is captured at its own size.
                pauseAndNotify();
                Rect clipRect = new Rect();
                // 当前视频分辨率
                int videoWidth = PlayerState.getInstance().mVideoWidth;
                int videoHeight = PlayerState.getInstance().mVideoHeight;
                if (videoWidth > 0 && videoHeight > 0) {
                    float scaleX = (float) DeviceInfo.screenWidth / videoWidth;
                    float scaleY = (float) DeviceInfo.screenHeight / videoHeight;
                    if (scaleX <= 1.0f || scaleY <= 1.0f) {
                        float minScale = scaleX > scaleY ? scaleY : scaleX;
                        clipRect.right = (int) (videoWidth * minScale);
                        clipRect.bottom = (int) (videoHeight * minScale);
                    } else {
                        clipRect.right = videoWidth;
                        clipRect.bottom = videoHeight;
                    }
                } else {
                    // With no known size, the rectangle takes screenHeight as its width and
                    // screenWidth as its height.
                    clipRect.right = DeviceInfo.screenHeight;
                    clipRect.bottom = DeviceInfo.screenWidth;
                }
                if (mPlayer != null) {
                    mPlayer.captureFrame(clipRect, new FrameCaptureForwarder(this));
                }
                handled = true;
                break;
            }
            case 10027: {
                // 10027 only pauses. It counts as handled, so the router never sees it, but it is
                // still forwarded.
                pause();
                handled = true;
                break;
            }
            case 10053: {
                // This is a query: key 16 of out receives whether the view is full screen.
                // The event stays unhandled so the state machine still sees it.
                if (out != null) {
                    out.put(16, getScreenMode() == EventRouter.ScreenMode.FullScreen);
                }
                handled = false;
                break;
            }
            default:
                handled = false;
                break;
        }

        // The state router sees only events left unhandled above, and its result becomes the
        // return value. Handled events return true.
        boolean consumed = handled ? handled : mStateMachine.dispatch(eventId, in, out);
        // Forwarding happens whether or not the event was handled, and passes the same params
        // objects.
        if (mForwardedEvents.contains(eventId)) {
            listener.onEvent(eventId, in, out);
        }
        // Third pass maps some events to a play-state code, sent as 10042 under key 16. 10042 has
        // no case here, so the nested call adds no further code; 10042 is itself forwarded.
        int playState = -1;
        switch (eventId) {
            case 10001:
            case 10006:
            case 10021:
            case 10026:
            case 10049:
                playState = isPlaying() ? 1 : 0;
                break;
            case 10002:
                playState = 2;
                break;
            case 10005: {
                // Key 18 of in marks a forward seek and gives code 9. Otherwise the direction
                // stored by 10003 picks 4 for forward or 5 for backward.
                boolean isForward = in != null ? (Boolean) in.get(18) : false;
                if (PlayerState.getInstance().seekForward) {
                    playState = isForward ? 9 : 4;
                } else {
                    playState = isForward ? 9 : 5;
                }
                break;
            }
            case 10023:
                playState = 3;
                break;
            case 10050:
                playState = 6;
                break;
            default:
                break;
        }
        if (playState >= 0) {
            EventParams event = EventParams.obtain().put(16, playState);
            // out passes unchanged to the nested call, and the event params are recycled once it
            // returns.
            onEvent(10042, event, out);
            event.recycle();
        }
        return consumed;
    }

    GestureDetector mGestureDetector;

    // ***** 屏幕方向 *****

    public OrientationEventListener mOrientationListener;

    // ***** 定时器 *****

    public Runnable mHideControllerTask;

    public Runnable mProgressTask;

    /**
     * 要转发给 listener 的事件
     */
    private List mForwardedEvents;

    /**
     * Built during field initialization, before the constructor body runs, with this view as its
     * target.
     */
    public Runnable mStartTask = new PendingActionRunnable(this);

    @Override
    public final void onNotification(DispatchEvent notification) {
        // On the NOTIFY_PAUSE broadcast, only a playing view with an enabled lock pauses. It also
        // sends 10030 through pauseAndNotify.
        if (PlaybackFlags.NOTIFY_PAUSE == notification.id) {
            if (isPlaying() && mLockController != null && mLockController.isEnabled()) {
                pauseAndNotify();
            }
        }
    }

    public final UiHandler getUiHandler() {
        // Created lazily on the main looper, so every timer task runs on the UI thread.
        if (mHandler == null) {
            //定时器所使用的handler
            mHandler = new UiHandler("MediaPlayer", Looper.getMainLooper());
        }
        return mHandler;
    }

    final void postHideController() {
        // Removing first keeps at most one pending hide, and each call restarts the wait. Example:
        // calls at 0 and 1500 ms hide the controller at 3500 ms.
        getUiHandler().removeCallbacks(mHideControllerTask);
        getUiHandler().postDelayed(mHideControllerTask, 2000);
    }

    final void postProgressUpdate() {
        // Each call replaces any pending tick with one 250 ms later.
        getUiHandler().removeCallbacks(mProgressTask);
        getUiHandler().postDelayed(mProgressTask, 250);
        // In full screen, the remaining time picks the related-module action: under 1000 ms END,
        // 1000–2000 RESUME, 2001–4000 PAUSE, 4001–6000 START. Above 6000, or when negative,
        // nothing is sent. Example: duration 60000 and position 57000 leave 3000, which gives
        // PAUSE.
        if (mStateMachine.find(EventRouter.ScreenMode.class) == EventRouter.ScreenMode.FullScreen) {
            // 按剩余播放时间通知推荐模块
            int position = PlayerState.getInstance().position;
            int duration = PlayerState.getInstance().mDuration;
            int remaining = duration - position;
            if (remaining >= 0) {
                if (remaining < 1000) {
                    RelatedManager.getInstance().dispatchAction(RelatedManager.ActionType.ACTION_END, mStateListener);
                } else if (remaining <= 2000) {
                    RelatedManager.getInstance().dispatchAction(RelatedManager.ActionType.ACTION_RESUME, mStateListener);
                } else if (remaining <= 4000) {
                    RelatedManager.getInstance().dispatchAction(RelatedManager.ActionType.ACTION_PAUSE, mStateListener);
                } else if (remaining <= 6000) {
                    RelatedManager.getInstance().dispatchAction(RelatedManager.ActionType.ACTION_START, mStateListener);
                }
            }
        }
    }

    private void cancelProgressUpdate() {
        // Only the pending tick is removed; the stored position is left as it is.
        getUiHandler().removeCallbacks(mProgressTask);
    }

    public final static void setPendingStart(boolean start) {
        // Static, so the value is seen by every instance.
        sPendingStart = start;
    }

    public final static void setPendingStop(boolean stop) {
        sPendingStop = stop;
    }

    public final void pauseAndNotify() {
        // Pauses the player, then sends 10030, which is forwarded to the outer listener.
        pause();
        onEvent(10030, null, null);
    }
}
