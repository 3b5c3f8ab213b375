/*
 * Drives one video player at a time for the framework. It takes commands and messages (play a
 * page, pause, finish, offline play, capture a frame) and builds a VideoPlayerView inside a
 * reusable PlayerView. It moves that view between its inline host and a full-screen VolumeHintView
 * window. Player events reach onEvent as numeric codes: a first switch turns them into UI and
 * playback changes, and a second switch turns them into statistics Bundles. PlaybackStats and the
 * PlayerState and RelatedManager singletons carry state between these paths, and releasePlayer
 * clears it. The constructor also picks the native player library path, and MSG_APOLLO_RESULT
 * passes library download details to ApolloLibManager.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.UCMobile.Apollo.Global;
import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.NetworkInfo;
import com.uc.base.system.SystemPaths;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ErrorLogger;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.media.ApolloConfig;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.text.StringUtils;
import com.uc.common.param.ParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindowController;
import com.uc.framework.BaseWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.FrameworkContext;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.dialog.ButtonDialog;
import com.uc.framework.ui.widget.dialog.MessageDialog;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.prefs.PrefsStore;
import com.uc.thread.DelayedHandler;
import com.uc.videoflow.R;
import com.uc.videoflow.base.data.model.PlayInfo;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.FlowPackageStat;
import com.uc.videoflow.business.media.MediaViewHost;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.common.PlayerUtils;
import com.uc.videoflow.business.media.common.VideoApi;
import com.uc.videoflow.business.media.helper.dialog.NetworkDialogs;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerView;
import com.uc.videoflow.business.media.mediaplayer.ui.VideoPlayerView;
import com.uc.videoflow.business.media.mediaplayer.core.rule.RuleRegistry;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Toggle;
import com.uc.videoflow.business.media.mediaplayer.view.state.RouterHub;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.PanelState;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedItem;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.offline.localhttp.LocalHttpService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands itself to every VideoPlayerView and PlayerView it creates. As a Toggle, its isEnabled
 * decides whether MSG_PLAY_PAGE loads the page url at once.
 */
public class VideoPlayerController extends AbstractWindowController implements EventListener, Toggle {

    /**
     * 保存回复状态参数的临时类
     */
    private static final class ResumeState {
        /**
         * Set on MSG_ON_PAUSE before the video is paused, because pausing changes isPlaying.
         * MSG_ON_RESUME reads it, so a video that was already paused stays paused.
         */
        boolean wasPlaying = false;

        private ResumeState() {}
    }

    /**
     * Per-play counters that onEvent and reportPlayEnd copy into report Bundles. The 10012 event
     * and requestPlayUrl reset them.
     */
    static final class PlaybackStats {
        /**
         * -1 while a play url is requested, 0 once event 10012 arrives, 2 after error event 10013.
         * Sent as "result".
         */
        public int playResult;
        /** 1 when the play url was resolved, 2 when resolving failed. */
        public int resultState;
        /**
         * -1 while requesting, 0 on event 10012, and the value under key 12 of event 10013
         * otherwise.
         */
        public int errorCode;
        /**
         * 4 when a ready player is replaced by a new page or a related video is picked (10035,
         * 10036), 0 for 10039. reportPlayEnd sends it as "v_finish" and then sets it back to 0.
         */
        public int finishReason;
        /**
         * Cleared by event 10056 and raised by one on each 10057. Sent as "lagged".
         */
        public int lagCount;
        /**
         * Set by requestPlayUrl. The play result report sends the time elapsed since then as
         * "load_tm".
         */
        public long loadStartTime;
        public long startTime; // 开始播放时间

        private PlaybackStats() {}
    }

    private Context mContext;
    VideoPlayerView videoView;
    PlayerView playerView;
    /**
     * Created on first use by enterFullScreen or startPlayback, then reused for every later
     * full-screen session.
     */
    private VolumeHintView fullScreenWindow;
    /**
     * Keeps enterFullScreen from pushing the window a second time and lets exitFullScreen act only
     * while a session is open.
     */
    private boolean isInFullScreen;
    /**
     * Runs the delayed SetUrlTask (10 ms) and PlaybackStateCheckTask (500 ms).
     */
    private DelayedHandler handler;
    private ResumeState resumeState;
    PlaybackStats playbackStats;
    /**
     * The latest url request built by requestPlayUrl. MSG_GET_CONTROLLER returns it, and it is
     * null before the first request.
     */
    VideoSource currentRequest;
    /**
     * Built once in the constructor and passed to every VideoApi request.
     */
    private PlayerCallbacks.SourceCallback requestCallback;

    /**
     * Plays the source directly, or first asks the user when free flow does not cover it.
     */
    static void playWithFreeFlowCheck(VideoPlayerController controller, VideoSource source) {
        // When free flow is on, the network is mobile and the url is blocked, the user is asked
        // first. In every other case the source plays at once.
        String url = source.getCurrentUrl();
        if (FreeFlowHelper.isFreeFlowEnabled() && PlayerUtils.isMobileNetwork() && FreeFlowHelper.isUrlBlocked(url)) {
            ButtonDialog dialog = new ButtonDialog(AppContext.mContext);
            dialog.setMessage(ResTools.getString(R.string.free_no_store_video_tips))
                    .setButtons(ResTools.getString(R.string.not_wifi_video_confirm_to_play_dialog_do_not_play_button_title),
                    ResTools.getString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title)).callback = new ConfirmDialogListener(controller,
                    source, dialog);
            dialog.show();
            // Pauses the current video so it does not keep playing behind the dialog.
            controller.pausePlayer();
        } else {
            controller.startVideo(source);
        }
    }

    static void stopAndResetVideoId(VideoPlayerController controller) {
        // Leaves full screen first, because exitFullScreen(true) releases the player, which also
        // clears the id. The empty id is then set explicitly.
        controller.exitFullScreenOrStop();
        controller.sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
    }

    static void playSource(VideoPlayerController controller, VideoSource source) {
        controller.startVideo(source);
    }

    public VideoPlayerController(FrameworkContext context) {
        super(context);
        mContext = context.mContext;
        resumeState = new ResumeState();
        playbackStats = new PlaybackStats();

        handler = new DelayedHandler(VideoPlayerController.class.getName());
        // Registers for screen lock, screen mode change and player stop. onDispatchEvent uses the
        // last two to pop the full-screen window.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_SCREEN_LOCK);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_SCREEN_MODE_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_PLAYER_STOPPED);
        requestCallback = new PlayerSourceCallback(this);

        // Loads the stored library index and a requested index from preferences, then sets
        // Global.gApolloSoPath to dataDir plus the chosen LIBS_PATHS entry.
        ApolloConfig.apolloLibIndex = PrefsStore.getInt("567DE2436BE8422FCD6ED90184AC9F76");
        int req = PrefsStore.getInt("2519247797BA400FFDE7E9EFE568F560");
        final String dataDir = ContextUtils.getDataDir(mContext.getApplicationContext());

        // A negative stored index falls back to entry 0. For example, stored -1 gives index 0 and
        // path dataDir + LIBS_PATHS[0].
        if (ApolloConfig.apolloLibIndex < 0) {
            ApolloConfig.apolloLibIndex = 0;
            Global.gApolloSoPath = dataDir + Global.LIBS_PATHS[ApolloConfig.apolloLibIndex];
        } else if (ApolloConfig.apolloLibIndex != req && req >= 0) {
            final String path = dataDir + Global.LIBS_PATHS[req];
            try {
                if (new File(path).exists()) {
                    Global.gApolloSoPath = path;
                    ApolloConfig.apolloLibIndex = req;
                } else {
                    Global.gApolloSoPath = dataDir + Global.LIBS_PATHS[ApolloConfig.apolloLibIndex];
                }
            } catch (Exception e) {
                // If the file check throws, the path and the index are both left as they were.
                ErrorLogger.logError();
            }
        } else {
            // Reached when the requested index equals the stored one or is negative, so the stored
            // index is kept.
            Global.gApolloSoPath = dataDir + Global.LIBS_PATHS[ApolloConfig.apolloLibIndex];
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (MessageIds.MSG_ON_PAUSE == msg.what) {
            if (videoView != null) {
                // The orientation listener stays off while the app is paused, and
                // MSG_TOGGLE_ORIENTATION can turn it on again.
                videoView.mOrientationListener.disable();
                resumeState.wasPlaying = videoView.isPlaying();
                if (videoView.isPlaying()) {
                    videoView.pauseAndNotify();
                }
            }
        } else if (MessageIds.MSG_ON_RESUME == msg.what) {
            if (videoView != null) {
                if (resumeState.wasPlaying) {
                    startPlayer();
                }
            }
        } else if (msg.what == MessageIds.MSG_APOLLO_RESULT) {
            // When arg1 is 2, the manager is only obtained and nothing from msg.obj is used.
            // Otherwise a valid PlayInfo drives the checksum and download steps below.
            int isWake = msg.arg1;
            final PlayInfo param = (PlayInfo) msg.obj;

            if (2 == isWake) {
                ApolloLibManager.getInstance();
            } else {
                ApolloLibManager manager = ApolloLibManager.getInstance();
                if (param != null && param.isValid()) {
                    String url = param.downloadUrl;
                    int size = param.fileSize;
                    String md5 = param.md5;
                    String extra = param.extra;
                    String extractMd5 = param.getExtra("extract_md5");
                    ApolloMd5Checker checker = manager.md5Checker;
                    // the value has the form "md5:<hash>:md5"
                    if (!StringUtils.isEmpty(extractMd5) && extractMd5.startsWith("md5:")) {
                        String md5Value = "";
                        // Extraction example: for "md5:abc:md5", start is 0 + 4 = 4, rest is
                        // "abc:md5", end is 3, and md5Value becomes "abc". A value with no ":md5"
                        // after the hash leaves md5Value empty, and the checker is not changed.
                        int start = extractMd5.indexOf("md5:") + 4;
                        if (start > 0 && start < extractMd5.length()) {
                            String rest = extractMd5.substring(start, extractMd5.length());
                            int end = rest.indexOf(":md5");
                            if (end > 0 && end < rest.length()) {
                                md5Value = rest.substring(0, end);
                            }
                        }
                        if (!StringUtils.isEmpty(md5Value)) {
                            checker.setExpectedMd5(md5Value);
                            if (!StringUtils.isEmpty(md5Value)) {
                                try {
                                    Context appContext = AppContext.mContext;
                                    // The expected hash is also written as the only line of the
                                    // VitamioMd5 file in the data dir, replacing earlier content.
                                    // Failures are only recorded.
                                    File file = new File(ContextUtils.getDataDir(appContext) + "VitamioMd5");
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    FileUtils.writeLines(file, new String[]{md5Value}, false);
                                } catch (Exception e) {
                                    ErrorLogger.recordError();
                                }
                            }
                        }
                    }
                    // Every valid result clears the checker's fail count and stores the new
                    // version, whether or not a download starts.
                    checker.failCount = 0;
                    manager.version = param.mVersion;
                    // A download starts only when there is a url, the manager allows downloads,
                    // and no download is already running.
                    if (!StringUtils.isEmpty(url) && manager.canDownload() && !manager.isDownloading()) {
                        // The library file name is given only from API level 20 up. Below that it
                        // is empty.
                        String soName = manager.apiLevel >= 20 ? "u3player.so" : "";
                        ApolloDownloader downloader = manager.downloader;
                        String version = manager.version;
                        boolean autoDownload = manager.config.isAutoDownload();
                        int apiLevel = manager.apiLevel;
                        // The downloader's fields are filled in before download is called, so the
                        // download reads the current version, auto-download flag, API level and
                        // name.
                        downloader.version = version;
                        downloader.autoDownload = autoDownload;
                        downloader.apiLevel = apiLevel;
                        downloader.soName = soName;
                        manager.downloader.download(url, size, md5, extra);
                    }
                    // The version is saved even when no download started.
                    PrefsStore.setStringValue("447EC9698209622E80A965638A7007D6", manager.version);
                }
            }
        } else if (msg.what == MessageIds.MSG_SHOW_SWITCH) {
            // Back from full screen: the player view returns to the host it was played in, unless a
            // play that came in meanwhile (a card's auto-play) has already placed it.
            if (msg.obj instanceof View && ((View) msg.obj).getParent() == null) {
                // attachView puts the player view back into the current media host.
                VideoPlayManager.getInstance().attachView((View) msg.obj);
            }
        } else if (msg.what == MessageIds.MSG_SHOW_CONTROLLER) {
            // the error panel's retry (10016): the page's play url is asked for again
            if (videoView != null && playerView != null) {
                // loadPageUrl sets the PlayerView state, so both views must exist.
                loadPageUrl();
            }
        } else if (msg.what == MessageIds.MSG_OFFLINE_PLAY) {
            // Offline play needs both a decode key and a file name. The title may be missing.
            Bundle data = msg.getData();
            if (null != data) {
                String decode_key = data.getString("decode_key");
                String title = data.getString("title");
                String fileName = data.getString("file_name");

                if (!StringUtils.isEmpty(decode_key) && !StringUtils.isEmpty(fileName)) {
                    PlayerState.getInstance().title = title;
                    PlayerState.getInstance().decodeKey = decode_key;
                    PlayerState.getInstance().fileName = fileName;
                    // The old view is detached and its player released before a new
                    // VideoPlayerView is built, so only one player holds the shared PlayerState
                    // listeners.
                    detachPlayer();
                    releasePlayer();
                    videoView = new VideoPlayerView(mContext, this);
                    videoView.handle(4, null, null);
                }
            }
        }
    }

    /**
     * 自动开始播放
     */
    private void startPlayback() {
        if (null == fullScreenWindow) {
            fullScreenWindow = new VolumeHintView(mContext, this);
        }

        // Orientation is unlocked for the full-screen window. releaseLock locks it again when
        // playback ends.
        orientationHelper.unlockOrientation();
        windowManager.pushWindow(fullScreenWindow, false);
        fullScreenWindow.setOverlayView(videoView);
        isInFullScreen = true;

        // The port parameter must parse as an integer, or Integer.valueOf throws before the
        // service is started.
        String port = ParamService.getInstance().get("video_offline_http_port");

        Intent service = new Intent(mContext, LocalHttpService.class);
        service.putExtra("docroot", SystemPaths.getDocRoot());
        service.putExtra("port", Integer.valueOf(port));
        service.putExtra("decodekey", PlayerState.getInstance().decodeKey);
        mContext.startService(service);

        String url = "http://127.0.0.1:" + port + "/" + PlayerState.getInstance().fileName;
        videoView.setVideoURI(Uri.parse(url), null);
        startPlayer();
        VideoPlayerView.setPendingStart(true);
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_PLAYER_STARTED));
    }

    private void exitPlayback() {
        // Acts only while the full-screen window is on top, so a second call after the window is
        // gone does nothing.
        if (windowManager.getCurrentWindow() instanceof VolumeHintView) {
            releaseLock();
            windowManager.setStatusBarVisible(false);
            pausePlayer();
            ((BaseWindow) fullScreenWindow).contentLayout.removeAllViews();
            isInFullScreen = false;
            VideoPlayerView.setPendingStart(false);
            // Unlike exitFullScreen, offline playback never returns inline: the player is always
            // released.
            releasePlayer();

            // 清空本地文件播放信息
            PlayerState.getInstance().title = "";
            PlayerState.getInstance().decodeKey = "";
            PlayerState.getInstance().fileName = "";

            // This controller is registered for this event, and its onDispatchEvent pops the
            // full-screen window in response.
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_PLAYER_STOPPED));
        }
    }

    @Override
    public final Object handleCommand(Message msg) {
        // Stays null for commands that return nothing and for unknown codes.
        Object ret = null;
        if (MessageIds.MSG_PLAY_PAGE == msg.what) {
            // Copies the page fields from the Bundle into PlayerState. Missing booleans read as
            // false and missing strings as null.
            if (msg.obj != null && msg.obj instanceof Bundle) {
                Bundle data = (Bundle) msg.obj;
                String pageUrl = data.getString("pageUrl");
                PlayerState.getInstance().pageUrl = pageUrl;
                String title = data.getString("title");
                PlayerState.getInstance().title = title;
                boolean adVideo = data.getBoolean("adVideo");
                PlayerState.getInstance().adVideo = adVideo;
                boolean showShare = data.getBoolean("showShare");
                PlayerState.getInstance().showShare = showShare;
                String pageFrom = data.getString("pageFrom");
                PlayerState.getInstance().pageFrom = pageFrom;
                String videoType = data.getString("videoType");
                PlayerState.getInstance().videoType = videoType;
                boolean autoPlay = data.getBoolean("videoAutoPlay");
                PlayerState.getInstance().videoAutoPlay = autoPlay;
                String id = data.getString("videoId");

                // One PlayerView is reused for every page. Only the VideoPlayerView inside it is
                // rebuilt.
                if (playerView == null) {
                    playerView = new PlayerView(mContext, this);
                }

                // Reason 4 is recorded only when the previous video was ready. Otherwise the
                // reason is 0.
                if (videoView != null && VideoPlayerView.isReady()) {
                    playbackStats.finishReason = 4;
                } else {
                    playbackStats.finishReason = 0;
                }

                // An end report is sent only when the old player view is still attached somewhere.
                if (playerView != null && playerView.getParent() != null && videoView != null) {
                    finishPlayback(playbackStats.finishReason);
                }
                detachPlayer();
                releasePlayer();
                // releasePlayer sets the id to an empty string, so the new id has to be sent after
                // it.
                sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, id);

                videoView = new VideoPlayerView(mContext, this);
                videoView.mLockController = this;
                videoView.handle(6, null, null);

                // The params object comes from a pool and is recycled right after handle uses it.
                final EventParams params = EventParams.obtain();
                params.put(16, PlayerState.getInstance().showShare);
                videoView.handle(12, params, null);
                params.recycle();

                // Reset here because finishPlayback above may have left it changed.
                playbackStats.finishReason = 0;
                playerView.setOverlay(videoView);
                playerView.setState(PlayerView.ViewState.HIDDEN);

                // isEnabled returns false only on wifi with no weekly tip. In that case the url
                // loads now and playerView is returned. Otherwise a dialog is shown and null is
                // returned.
                final boolean enable = isEnabled();
                if (!enable) {
                    loadPageUrl();
                    ret = playerView;
                }
            }
        } else if (MessageIds.MSG_IS_PLAYING == msg.what) {
            // Returns an Integer, 1 or 0, not a Boolean.
            ret = videoView != null && videoView.isPlaying() ? Integer.valueOf(1) : Integer.valueOf(0);
        } else if (MessageIds.MSG_PAUSE == msg.what) {
            pausePlayer();
        } else if (MessageIds.MSG_START == msg.what) {
            startPlayer();
        } else if (MessageIds.MSG_REMOVE_VIEW == msg.what) {
            removePlayerView();
        } else if (MessageIds.MSG_GET_CONTROLLER == msg.what) {
            ret = currentRequest;
        } else if (MessageIds.MSG_CAPTURE_FRAME == msg.what) {
            // Needs a Rect, a frame listener and a live player. If any is missing, nothing happens
            // and no frame is delivered.
            if (msg.obj instanceof EventMessage) {
                EventMessage param = (EventMessage) msg.obj;
                if (param != null) {
                    Object o = param.get(EventKeys.KEY_RECT);
                    Rect rect = null;
                    if (o != null && o instanceof Rect) {
                        rect = (Rect) o;
                    }

                    o = param.get(EventKeys.KEY_FRAME_LISTENER);
                    VideoPlayer.FrameListener listener = null;
                    if (o != null && o instanceof VideoPlayer.FrameListener) {
                        listener = (VideoPlayer.FrameListener) o;
                    }
                    if (rect != null && listener != null && videoView != null) {
                        VideoPlayerView view = videoView;
                        if (view.mPlayer != null) {
                            view.mPlayer.captureFrame(rect, listener);
                        }
                    }
                }
            }
        } else if (MessageIds.MSG_TOGGLE_ORIENTATION == msg.what) {
            if (msg.obj instanceof Boolean && videoView != null) {
                Boolean param = (Boolean) msg.obj;
                if (param) {
                    videoView.mOrientationListener.enable();
                } else {
                    videoView.mOrientationListener.disable();
                }
            }
        } else if (MessageIds.MSG_SET_PENDING_START == msg.what) {
            if (msg.obj instanceof Boolean) {
                Boolean param = (Boolean) msg.obj;
                VideoPlayerView.setPendingStart(param);
            }
        } else if (MessageIds.MSG_FINISH == msg.what) {
            // arg1 is the finish reason. A negative value releases the player without sending an
            // end report.
            final int finishReason = msg.arg1;
            finishPlayback(finishReason);
            detachPlayer();
            sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
        } else if (msg.what == MessageIds.MSG_CHECK_APOLLO) {
            ret = PlayerUtils.isApolloVersionOk();
        } else if (msg.what == MessageIds.MSG_QUERY_PANEL_STATE) {
            // the controls shown (10046, a tap on the player) ask whether the play-list panel is the open panel
            RuleRegistry states = RouterHub.getInstance().stateMachine;
            // Returns false when there is no state machine.
            ret = states != null && states.getState(EventRouter.PlayerPanelState.class) == EventRouter.PlayerPanelState.PlayList;
        }
        return ret;
    }

    @Override
    public final boolean onEvent(int eventType, EventParams params, EventParams output) {
        // The first switch acts on the event and sets ret true for each code it knows. The second
        // switch runs only while a PlayerView exists and only sends reports, so codes such as
        // 10012, 10013, 10017 and 10028 pass through both.
        boolean ret = false;
        switch (eventType) {
        case 10011: {
            PlayerState.getInstance().notifyProgress(10011);
            if (videoView != null) {
                EventRouter.ScreenMode action = videoView.getScreenMode();
                // In full screen, 10011 goes on to the next related video through 10039. Micro
                // screen keeps the player. Any other mode ends playback with reason 0 and detaches
                // the view.
                if (action == EventRouter.ScreenMode.FullScreen) {
                    onEvent(10039, null, null);
                } else if (action != EventRouter.ScreenMode.MicroScreen) {
                    finishPlayback(0);
                    detachPlayer();
                }
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_DELAYED_CHECK;
                // A delay of 0 queues the check after the current handling is done.
                messenger.sendMessageDelayed(msg, 0L);
            }
            ret = true;
            break;
        }
        case 10012: {
            PlayerState.getInstance().notifyProgress(10012);
            playbackStats.playResult = 0;
            playbackStats.errorCode = 0;
            playbackStats.startTime = System.currentTimeMillis();

            // A running library download is stopped once a video starts playing.
            ApolloLibManager.getInstance().stopDownload();

            if (playerView != null) {
                playerView.setState(PlayerView.ViewState.OVERLAY);
                PlayerView view = playerView;
                if (view.overlay != null) {
                    // -1 is MATCH_PARENT, so the video overlay fills the player view.
                    view.overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                }
            }
            ret = true;
            break;
        }
        case 10013: {
            playbackStats.playResult = 2;
            // The error code is read from key 12, default 0, and the tip from key 13, default "".
            int what = (Integer) EventParams.getOrDefault(params, 12, 0);
            playbackStats.errorCode = what;

            final String tips = (String) EventParams.getOrDefault(params, 13, "");
            // 显示错误提示
            if (!TextUtils.isEmpty(tips)) {
                TipManager.getInstance().showTip(tips, 1);
                if (playerView != null) {
                    playerView.setState(PlayerView.ViewState.PANEL);
                }
                exitFullScreenOrStop();
                // 重置视频id信息
                sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
            }

            ret = true;
            break;
        }
        case 10016: {
            // handleMessage answers this command by calling loadPageUrl, which requests the page
            // url again.
            postCommand(MessageIds.MSG_SHOW_CONTROLLER);
            ret = true;
            break;
        }
        case 10017: {
            // A set offline file name takes the local-server path. Otherwise key 18 chooses
            // enterFullScreen(false), and it is true when there are no params.
            if (StringUtils.isNotEmpty(PlayerState.getInstance().fileName)) {
                startPlayback();
            } else if (params != null && (Boolean) params.get(18)) {
                enterFullScreen(false);
            } else {
                enterFullScreen(true);
            }
            // The related list is cleared and then reloaded from the value behind
            // MSG_QUERY_RELATED.
            RelatedManager.getInstance().reset();
            Object v = messenger.getValue(MessageIds.MSG_QUERY_RELATED);
            RelatedManager.getInstance().loadList(v);

            ret = true;
            break;
        }
        case 10018: {
            // 停止播放本地化文件
            if (StringUtils.isEmpty(PlayerState.getInstance().fileName)) {
                // Online play leaves full screen without reset, so a ready player goes back
                // inline.
                exitFullScreen(false);
            } else {
                exitPlayback();
            }

            ret = true;
            break;
        }
        case 10028: {
            releasePlayer();
            ret = true;
            break;
        }
        case 10035: {
            // The index comes from key 10. The default -1 is rejected by switchToVideo's range
            // check.
            int next = (Integer) EventParams.getOrDefault(params, 10, -1);
            switchToVideo(next, 4);
            ret = true;
            break;
        }
        case 10036: {
            playNext(4);
            ret = true;
            break;
        }
        case 10039: {
            playNext(0);
            ret = true;
            break;
        }
        case 10041: {
            // Forwards a Message carried under key 16 to this controller's own sendMessage.
            Message msg = (Message) EventParams.getOrDefault(params, 16, null);
            if (msg != null) {
                sendMessage(msg);
            }
            ret = true;
            break;
        }
        case 10046: {
            Object v = messenger.getValue(MessageIds.MSG_QUERY_PANEL_STATE);
            // handleCommand answers MSG_QUERY_PANEL_STATE with a Boolean, which is stored as the
            // panel's visibility.
            PanelState.getInstance().visible = (Boolean) v;
            ((Boolean) v).booleanValue();

            ret = true;
            break;
        }
        case 10048: {
            pausePlayer();
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_DELAYED_HIDE;
            messenger.sendMessageDelayed(msg, 0L);
            ret = true;
            break;
        }
        case 10054: {
            VideoPlayManager manager = VideoPlayManager.getInstance();
            // The host is held weakly, so onRelease is called only while it is still alive.
            if (manager.mediaViewRef != null && manager.mediaViewRef.get() != null) {
                ((MediaViewHost) manager.mediaViewRef.get()).onRelease();
            }
            ret = true;
            break;
        }
        case 10056: {
            playbackStats.lagCount = 0;
            ret = true;
            break;
        }
        case 10057: {
            playbackStats.lagCount++;
            ret = true;
            break;
        }
        default:
            break;
        }

        if (playerView != null) {
            switch (eventType) {
            case 10001:
            case 10006:
            case 10021:
            case 10026:
            case 10049: {
                // A pause is reported only when the video is actually not playing. v_pause is 2
                // for 10049 and 1 for the other codes.
                if (videoView != null && !videoView.isPlaying()) {
                    Bundle v_data = new Bundle();
                    if (eventType == 10049) {
                        v_data.putInt("v_pause", 2);
                    } else {
                        v_data.putInt("v_pause", 1);
                    }
                    v_data.putInt("scr", getScreenMode());
                    sendMessageSync(MessageIds.MSG_REPORT_PAUSE, v_data);
                    new StringBuilder("pause:").append(v_data.getInt("v_pause")).append(" scr:")
                            .append(v_data.getInt("scr"));
                }
                break;
            }
            case 10009: {
                PlayerState.getInstance().notifyProgress(10009);
                postCommand(MessageIds.MSG_RESET_PLAYBACK);
                break;
            }
            case 10012:
            case 10013:
            case 10028: {
                // For 10013 the value under key 12 is passed as both the result and the error
                // code. For 10028 the stored stats are used, and 10012 sends only the play result
                // report.
                if (eventType == 10013) {
                    reportPlayEnd((Integer) EventParams.getOrDefault(params, 12, 0), playbackStats.lagCount,
                            (Integer) EventParams.getOrDefault(params, 12, 0));
                } else if (eventType == 10028) {
                    reportPlayEnd(playbackStats.playResult, playbackStats.lagCount, playbackStats.errorCode);
                }
                Bundle v_data = new Bundle();
                v_data.putInt("result", playbackStats.playResult);
                v_data.putInt("scr", getScreenMode());
                // The network is sent as 0 for wifi and 1 for anything else.
                v_data.putInt("network", "wifi".equals(NetworkInfo.getNetworkType()) ? 0 : 1);
                v_data.putString("page", PlayerState.getInstance().pageFrom);
                v_data.putString("videotype", PlayerState.getInstance().videoType);
                v_data.putLong("load_tm", System.currentTimeMillis() - playbackStats.loadStartTime);
                v_data.putInt("isauto", !PlayerState.getInstance().videoAutoPlay ? 0 : 1);
                sendMessageSync(MessageIds.MSG_REPORT_PLAY_RESULT, v_data);
                new StringBuilder("play result:").append(v_data.getInt("result")).append(", scr:")
                        .append(v_data.getInt("scr")).append(", network:").append(v_data.getInt("network"));
                break;
            }
            case 10017: {
                // A full-screen entry whose key 18 is true is reported as behave function 8.
                if (params != null && (Boolean) params.get(18)) {
                    Bundle data = new Bundle();
                    data.putInt("function", 8);
                    data.putInt("scr", getScreenMode());
                    sendMessageSync(MessageIds.MSG_REPORT_BEHAVE, data);
                    new StringBuilder("behave function:").append(data.getInt("function")).append(" scr:")
                            .append(data.getInt("scr"));
                }
                break;
            }
            case 10029:
                // 10029 is raised by finishPlayback and switchToVideo, so each finished or
                // switched video sends one end report.
                reportPlayEnd(playbackStats.playResult, playbackStats.lagCount, playbackStats.errorCode);
                break;
            case 10030: {
                Bundle v_data = new Bundle();
                v_data.putInt("v_pause", 0);
                v_data.putInt("scr", getScreenMode());
                sendMessageSync(MessageIds.MSG_REPORT_PAUSE, v_data);
                new StringBuilder("pause:").append(v_data.getInt("v_pause")).append(" scr:")
                        .append(v_data.getInt("scr"));
                break;
            }
            case 10042: {
                Bundle v_data = new Bundle();
                // The function number comes from key 16, default -1.
                int function = (Integer) EventParams.getOrDefault(params, 16, -1);
                v_data.putInt("function", function);
                v_data.putInt("scr", getScreenMode());
                sendMessageSync(MessageIds.MSG_REPORT_BEHAVE, v_data);
                new StringBuilder("behave function:").append(v_data.getInt("function")).append(" scr:")
                        .append(v_data.getInt("scr"));
                break;
            }
            default:
                break;
            }
        }

        return ret;
    }

    private void releaseLock() {
        // Releases the wake lock and locks orientation again. It is the counterpart of
        // unlockOrientation in enterFullScreen and startPlayback.
        PrefsStore.releaseWakeLock();
        orientationHelper.lockOrientation();
    }

    final void loadPageUrl() {
        String pageUrl = PlayerState.getInstance().pageUrl;
        // An empty page url does nothing. An ad video gets its url through SetUrlTask after 10 ms.
        // Any other video asks VideoApi for the play url and shows the loading state.
        if (!TextUtils.isEmpty(pageUrl)) {
            if (PlayerState.getInstance().adVideo) {
                handler.postDelayed(new SetUrlTask(this, pageUrl), 10L);
            } else {
                requestPlayUrl(pageUrl, VideoRequest.Params.Source.PAGE);
                playerView.setState(PlayerView.ViewState.LOADING);
            }
        }
    }

    private void switchToVideo(int index, int finishReason) {
        // Only an index in [0, count) that differs from the current one is taken, and only while a
        // player exists. With 5 items and current 2, index 3 switches, while 2 or 5 does nothing.
        if (index >= 0 && index < RelatedManager.getInstance().getCount()) {
            if (index != RelatedManager.getInstance().currentIndex) {
                if (videoView != null) {
                    pausePlayer();
                    playbackStats.finishReason = finishReason;
                    // The old video's end is reported with the given reason before RelatedManager
                    // moves to the new item.
                    onEvent(10029, null, null);
                    RelatedManager related = RelatedManager.getInstance();
                    if (index <= related.items.size() && index >= 0) {
                        related.currentIndex = index;
                        related.switched = true;
                        RelatedItem item = related.getItem(related.currentIndex);
                        PlayerState.getInstance().title = item.title;
                        PlayerState.getInstance().pageUrl = item.pageUrl;
                        related.notifyListeners();
                    }
                    RelatedItem current = RelatedManager.getInstance().getItem(index);

                    sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, current.id);
                    // videoType is "1" for a we-media item and "0" otherwise. It is sent in later
                    // reports.
                    PlayerState.getInstance().videoType = current.isWeMedia ? "1" : "0";
                    requestPlayUrl(current.pageUrl, VideoRequest.Params.Source.RELATED);
                }
            }
        }
    }

    private void playNext(int finishReason) {
        // At the end of the list it leaves full screen instead. With 5 items and current index 4,
        // the next index 5 is not below 5, so exitFullScreenOrStop runs.
        int index = RelatedManager.getInstance().currentIndex + 1;
        if (index < RelatedManager.getInstance().getCount()) {
            switchToVideo(index, finishReason);
        } else {
            exitFullScreenOrStop();
        }
    }

    private boolean requestPlayUrl(final String url, final int state) {
        playbackStats.loadStartTime = System.currentTimeMillis();
        // Each call builds a new VideoSource with the url as key and the source constant in its
        // duration field. The result is delivered to requestCallback.
        currentRequest = new VideoSource();
        currentRequest.key = url;
        currentRequest.duration = state;

        // -1 marks "requested but not started" until event 10012 or 10013 replaces it.
        playbackStats.playResult = -1;
        playbackStats.errorCode = -1;

        VideoApi.getInstance().requestVideo(VideoRequest.Params.Type.DEFAULT, currentRequest, requestCallback, currentRequest.duration);

        return true;
    }

    private void removePlayerView() {
        if (playerView != null) {
            ViewParent parent = playerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(playerView);
            }
            // MSG_DETACH_VIEW is posted whenever a PlayerView exists, even if it had no parent.
            postCommand(MessageIds.MSG_DETACH_VIEW);
        }
    }

    final void detachPlayer() {
        removePlayerView();
        if (playerView != null) {
            PlayerView view = playerView;
            // The VideoPlayerView is also taken out of the PlayerView, so it can be placed in the
            // full-screen window or under a new PlayerView.
            if (view.overlay != null) {
                view.removeView(view.overlay);
                view.overlay = null;
            }
        }
    }

    private void finishPlayback(int reason) {
        if (videoView != null) {
            releasePlayer();
            // A negative reason (exitFullScreen passes -1) releases the player without an end
            // report. For 0 or more, the reason is stored and 10029 sends the report.
            if (reason >= 0) {
                playbackStats.finishReason = reason;
                onEvent(10029, null, null);
            }
        }
    }

    private void enterFullScreen(boolean firstClick) {
        // Runs only when both views are attached, the player is not already full screen, and the
        // views exist. The window is pushed, the player is taken out of its inline host, and then
        // it is placed in full screen.
        if (playerView != null && videoView != null && !isInFullScreen && playerView.getParent() != null && videoView.getParent() != null) {
            if (null == fullScreenWindow) {
                fullScreenWindow = new VolumeHintView(mContext, this);
            }

            orientationHelper.unlockOrientation();
            windowManager.pushWindow(fullScreenWindow, false);
            detachPlayer();
            fullScreenWindow.setOverlayView(videoView);
            isInFullScreen = true;
            VideoPlayerView.setPendingStart(firstClick);
        }
    }

    private void exitFullScreen(boolean reset) {
        // Each guard returns quietly, so calling this while not in full screen is harmless.
        if (messenger == null || videoView == null || fullScreenWindow == null) {
            return;
        }
        if (!isInFullScreen) {
            return;
        }
        if (!(windowManager.getCurrentWindow() instanceof VolumeHintView)) {
            return;
        }

        // Read before pausing, so a video that was playing resumes after returning inline.
        final boolean wasPlaying = videoView.isPlaying();
        releaseLock();
        windowManager.setStatusBarVisible(false);
        pausePlayer();
        ((BaseWindow) fullScreenWindow).contentLayout.removeAllViews();
        isInFullScreen = false;
        VideoPlayerView.setPendingStart(false);
        EventDispatcher.getInstance().dispatch(
                DispatchEvent.create(FrameworkConstants.EVENT_SCREEN_MODE_CHANGED, EventRouter.MediaPlayerHost.Paused));

        // A reset or a player that is not ready is torn down. Otherwise the VideoPlayerView goes
        // back into playerView, and MSG_SHOW_SWITCH re-attaches it inline.
        if (reset || !VideoPlayerView.isReady()) {
            finishPlayback(-1);
            detachPlayer();
        } else {
            detachPlayer();
            playerView.setOverlay(videoView);
            int currentIndex = -1;

            // The related index is passed only when the user switched videos in full screen and no
            // other play is pending. Otherwise -1 is passed.
            if (!VideoPlayManager.getInstance().pendingPlay && RelatedManager.getInstance().switched) {
                currentIndex = RelatedManager.getInstance().currentIndex;
                showPlayerSwitch(currentIndex);
            } else {
                showPlayerSwitch(-1);
            }

            if (wasPlaying) {
                startPlayer();
            }
        }
    }

    private void showPlayerSwitch(int index) {
        // Clears the full-screen flag and tells listeners about it before the switch message is
        // sent.
        PlayerState.getInstance().fullScreen = false;
        EventDispatcher.getInstance().dispatch(
                DispatchEvent.create(FrameworkConstants.EVENT_FULL_SCREEN, Boolean.valueOf(false)));
        Message msg = new Message();
        msg.what = MessageIds.MSG_SHOW_SWITCH;
        msg.arg1 = index;
        msg.obj = playerView;
        // handleMessage receives the PlayerView as msg.obj and attaches it only if it still has no
        // parent.
        dispatchMessage(msg);
        // PlaybackStateCheckTask runs 500 ms later.
        handler.postDelayed(new PlaybackStateCheckTask(this), 500L);
    }

    @Override
    public final void onWindowStateChanged(AbstractWindow window, byte newState) {
        super.onWindowStateChanged(window, newState);
        switch (newState) {
        case 3:
        case 5: {
            orientationHelper.setOrientation(7);
            break;
        }
        case 6: {
            orientationHelper.setOrientation(6);
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected final boolean handleBack() {
        // With a video view, the back key goes to the view as event 10032, and the view's return
        // decides whether it is consumed. Without one, the framework default applies.
        boolean ret;
        if (videoView == null) {
            ret = super.handleBack();
        } else {
            ret = videoView.onEvent(10032, null, null);
        }
        return ret;
    }

    @Override
    public final boolean isEnabled() {
        boolean result = true;
        // Three outcomes. The weekly tip dialog pauses and returns true. No wifi pauses, shows the
        // confirm dialog and returns true. Wifi may show the keep-play tip and returns false.
        boolean resumePrompt = FreeFlowHelper.canShowWeeklyTip();
        if (resumePrompt) {
            MessageDialog weeklyDialog = NetworkDialogs.createWeeklyTipDialog(mContext);
            weeklyDialog.callback = new ReplayDialogListener(this);

            weeklyDialog.show();
            FlowPackageStat.reportFlowPopupShown();
            pausePlayer();
        } else {
            boolean wifi = NetworkDialogs.isWifiConnected();
            if (!wifi) {
                pausePlayer();
                MessageDialog wifiDialog = NetworkDialogs.createConfirmDialog(mContext);
                wifiDialog.callback = new ResumeDialogListener(this);

                wifiDialog.show();
            } else {
                boolean show = NetworkDialogs.shouldShowKeepPlayTip();
                if (show) {
                    TipManager tipManager = TipManager.getInstance();
                    Theme theme = ThemeManager.getInstance().theme;
                    tipManager.showTip(
                            Theme.getString(R.string.not_wifi_video_keep_play_tips),
                            1);
                }
                result = false;
            }
        }
        return result;
    }

    private void reportPlayEnd(int result, int lagged, int errorCode) {
        Bundle v_data = new Bundle();
        v_data.putInt("v_finish", playbackStats.finishReason);
        v_data.putInt("scr", getScreenMode());
        // play_pos is position divided by duration, for example 30000 / 120000 = 0.25. A duration
        // of 0 or less sends 0 and so avoids dividing by zero.
        if (PlayerState.getInstance().mDuration > 0) {
            float percent = (float) PlayerState.getInstance().position
                    / PlayerState.getInstance().mDuration;
            v_data.putFloat("play_pos", percent);
        } else {
            v_data.putFloat("play_pos", 0);
        }
        v_data.putInt("play_tm", PlayerState.getInstance().position);
        v_data.putInt("result", result);
        v_data.putInt("lagged", lagged);
        String id = PlayerState.getInstance().pageUrl;
        // The page url is sent as the play url.
        v_data.putString("play_url", id);
        v_data.putString("error_code", String.valueOf(errorCode));
        v_data.putString("page", PlayerState.getInstance().pageFrom);
        v_data.putString("videotype", PlayerState.getInstance().videoType);
        sendMessageSync(MessageIds.MSG_REPORT_PLAY_END, v_data);
        new StringBuilder("end:").append(v_data.getInt("v_finish")).append(" scr:").append(v_data.getInt("scr"))
                .append(" time:").append(v_data.getInt("play_tm")).append(" pos:").append(v_data.getFloat("play_pos"));
        // Reset so the next report starts from reason 0 unless a caller sets it again.
        playbackStats.finishReason = 0;
    }

    private int getScreenMode() {
        // 1 in full screen, 2 when not in full screen but VideoPlayManager has a pending play, 0
        // otherwise or with no video view.
        int mode = 0;
        if (videoView != null) {
            switch (videoView.getScreenMode()) {
            case FullScreen: {
                mode = 1;
                break;
            }
            default:
                break;
            }
            if (mode == 0 && VideoPlayManager.getInstance().pendingPlay) {
                mode = 2;
            }
        }
        return mode;
    }

    @Override
    public final void onDispatchEvent(DispatchEvent event) {
        if (FrameworkConstants.EVENT_SCREEN_LOCK == event.id) {
            if (event.payload instanceof Boolean) {
                Boolean isLocked = (Boolean) event.payload;
                // A true payload clears the pending-stop flag. A false payload pauses a playing
                // video and sets the flag.
                if (isLocked) {
                    VideoPlayerView.setPendingStop(false);
                } else {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pauseAndNotify();
                    }
                    VideoPlayerView.setPendingStop(true);
                }
            }
        } else if (FrameworkConstants.EVENT_SCREEN_MODE_CHANGED == event.id || FrameworkConstants.EVENT_PLAYER_STOPPED == event.id) {
            // Full screen (or offline playback) has ended: its window leaves the stack.
            if (windowManager.getCurrentWindow() instanceof VolumeHintView) {
                // Pops the full-screen window only if it is on top, so a duplicate event does
                // nothing.
                windowManager.popWindow(false);
            }
        } else if (FrameworkConstants.EVENT_NETWORK_CHANGED == event.id) {
            ApolloLibManager manager = ApolloLibManager.getInstance();
            // Off wifi, a running library download is stopped.
            if (!NetworkInfo.isWifi()) {
                manager.stopDownload();
            }
            // Adds a new weak reference to this controller on each network change event.
            ApolloLibManager.getInstance().listeners.add(new WeakReference(this));
        }
    }

    final void pausePlayer() {
        // Both pausePlayer and startPlayer do nothing with no view or when the view is already in
        // the wanted state, so repeated calls are harmless.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    final void startPlayer() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    private void startVideo(VideoSource video) {
        // The url comes from FreeFlowHelper with the source and the current view. The source
        // headers go to the view, so a videoView must exist here.
        String url = FreeFlowHelper.resolveVideoSource(video, videoView);
        videoView.setVideoURI(Uri.parse(url), video.headers);
        startPlayer();
    }

    private void releasePlayer() {
        if (this.videoView != null) {
            VideoPlayerView view = this.videoView;
            // The released flag lets the teardown run once per view. Later calls only clear the
            // field and send the reset.
            if (!view.released) {
                if (view.mPlayer != null) {
                    view.mPlayer.destroy();
                }
                view.mPlayer = null;
                view.getUiHandler().removeCallbacks(view.mProgressTask);
                view.getUiHandler().removeCallbacks(view.mHideControllerTask);
                view.getUiHandler().removeCallbacks(view.mStartTask);
                view.listener = null;
                // The shared PlayerState, RouterHub and RelatedManager listeners and related items
                // are cleared, so nothing still refers to the old view.
                PlayerState state = PlayerState.getInstance();
                state.ready = false;
                state.statusListeners.clear();
                state.playbackListeners.clear();
                state.seekListeners.clear();
                state.progressListeners.clear();
                RouterHub registry = RouterHub.getInstance();
                if (registry.listeners != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) registry.listeners.entrySet()) {
                        ((List) entry.getValue()).clear();
                    }
                    registry.listeners.clear();
                }
                RelatedManager.getInstance().items.clear();
                RelatedManager.getInstance().listeners.clear();
                view.mOrientationListener.disable();
                view.released = true;
                if (view.mController != null) {
                    EventDispatcher.getInstance().unregister(view.mController, FrameworkConstants.EVENT_PLAYER_STATE);
                }
            }
            // Cleared even when the view was already released.
            this.videoView = null;
        }

        // 重置视频id信息
        sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
        // The id reset and EVENT_PLAYER_RESET happen on every call, including when there is no
        // view. This is why MSG_PLAY_PAGE sets the new id only after releasing.
        EventDispatcher.getInstance().dispatch(
                DispatchEvent.create(FrameworkConstants.EVENT_PLAYER_RESET, EventRouter.MediaPlayerHost.Paused));
    }

    final void exitFullScreenOrStop() {
        if (videoView == null) {
            return;
        }

        EventRouter.ScreenMode action = videoView.getScreenMode();
        // Acts only in full screen. Inline or micro-screen play is left as it is. Online play
        // leaves with reset, which releases the player, and offline play uses exitPlayback.
        if (EventRouter.ScreenMode.FullScreen == action) {
            if (StringUtils.isEmpty(PlayerState.getInstance().fileName)) {
                exitFullScreen(true);
            } else {
                exitPlayback();
            }
        }
    }


    /**
     * The play url of the next video could not be resolved: tell the user and leave the player.
     */
    final void onSourceRequestFailed() {
        // Shows the network check tip and then leaves full screen.
        TipManager.getInstance().showTip(Theme.getString(R.string.video_error_tips_net_check), 1);
        exitFullScreenOrStop();
    }

    /** The user chose to play on mobile data: play the source now. */
    final void playAfterConfirm(VideoSource source) {
        // No free-flow check here, since the user has already confirmed playing on mobile data.
        startVideo(source);
    }
}
