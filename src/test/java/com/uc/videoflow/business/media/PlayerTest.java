package com.uc.videoflow.business.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.webcontent.filter.ContentFilter;
import com.uc.framework.core.Environment;
import com.uc.prefs.PrefsStore;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.media.mediaplayer.ApolloLibManager;
import com.uc.videoflow.business.media.mediaplayer.VideoSource;
import com.uc.videoflow.business.media.mediaplayer.VolumeHintView;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedView;
import com.uc.videoflow.business.media.mediaplayer.ui.ErrorTipsView;
import com.uc.videoflow.business.media.mediaplayer.ui.VideoPlayerView;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.WeatherPullListView;
import com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;
import com.uc.videoflow.business.comment2.VideoItemView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.data.model.PlayInfo;
import com.wa.base.wa.StatReporter;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The video player (jobs M1, M2, M9) as the started program reaches it through PLAY_VIDEO. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    StubServer server;
    org.robolectric.android.controller.ActivityController<com.uc.videoflow.main.InfoFlowActivity> app;
    /** The feed card played, and the player view it holds. */
    VideoWidget card;
    private View attached;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a phone with an accelerometer and auto-rotate on: the player turns to full screen with it
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accelerometer_rotation", 1);
        app = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
    }

    @After
    public void tearDown() {
        // the player ends with this start (the feed forgets its view, the player releases it and its listeners),
        // so that the next test's feed, binding the same video's card, gets no stale player
        FrameworkManager.getInstance().sendMessageSync(MessageIds.RELEASE_PLAYER);
        FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_FINISH);
        server.stop();
    }

    /** The Recommended channel's page once its feed (videos v1001, v1005) is shown; the user pulls it down when the start did not load it. */
    public static ChannelFeedView loadedFeed() throws Exception {
        View decor = EnvironmentHolder.environment.activity.getWindow().getDecorView();
        // the channel list's answer builds the pages anew: the feed is looked for once it is in
        StartProgram.waitFor(() -> StartProgram.lastServer.channelListsAnswered());
        StartProgram.idle(300);
        final ChannelFeedView[] page = new ChannelFeedView[1];
        StartProgram.waitFor(() -> {
            for (ChannelFeedView p : StartProgram.findAll(decor, ChannelFeedView.class)) {
                page[0] = p.getChannelId() == 10016 ? p : page[0];
            }
            return page[0] != null && !StartProgram.findAll(page[0], VideoWidget.class).isEmpty();
        });
        if (StartProgram.findAll(page[0], VideoWidget.class).isEmpty()) {
            // the user drags the list down from its top and lets go: the feed is asked for again
            WeatherPullListView pull = StartProgram.find(page[0], WeatherPullListView.class);
            long t = android.os.SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
            for (int y = 60; y <= 420; y += 40) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
            assertTrue(StartProgram.waitFor(() -> !StartProgram.findAll(page[0], VideoWidget.class).isEmpty()));
        }
        // the bound cards' auto-play animations (600 ms) run out before the user acts
        StartProgram.idle(1500);
        return page[0];
    }

    /** Taps the play button of the feed's first video card (v1001) and waits for the play url from the server's source api. */
    VideoSource play() throws Exception {
        ChannelFeedView page = loadedFeed();
        card = StartProgram.videoCard(page, "v1001");
        // the feed's cards start playing by themselves as they are bound (auto-play), the last one bound
        // taking the player, and a late channel-list answer builds the page anew: the user taps the shown
        // first card's play button until it plays there
        for (int i = 0; i < 3 && !(card.isAttachedToWindow() && StartProgram.find(card.videoCardView, VideoView.class) != null); i++) {
            card = card.isAttachedToWindow() ? card : StartProgram.videoCard(page, "v1001");
            card.videoCardView.clickPlay();
            StartProgram.idle(1000);
            StartProgram.waitFor(() -> StartProgram.find(card.videoCardView, VideoView.class) != null);
        }
        assertTrue("the card holds the player", StartProgram.find(card.videoCardView, VideoView.class) != null);
        attached = card.videoCardView.findViewById(8888);
        assertTrue(StartProgram.waitFor(() -> current() != null && current().getCurrentUrl() != null));
        return current();
    }

    static VideoSource current() {
        return (VideoSource) FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_GET_CONTROLLER);
    }

    /** The user's tap at the middle of the view, as the screen hands it to the window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The player's control of the id once it shows: the user taps the player (each tap shows or hides the controls) until it does. */
    static View control(VideoPlayerView player, int id) {
        View control = player.findViewById(id);
        for (int i = 0; i < 3 && !control.isShown(); i++) {
            tap(player);
            // a tap is taken as one once the double-tap time has passed
            for (int step = 0; step < 10 && !control.isShown(); step++) {
                StartProgram.idle(100);
            }
        }
        assertTrue("the player shows control " + id, control.isShown());
        return control;
    }

    /** The user turns the phone on its side (landscape) or upright again: its accelerometer tells the player. */
    static void turnPhone(boolean sideways) throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // the playing player listens to the accelerometer
        assertTrue(StartProgram.waitFor(() -> !shadowOf(sensors).getListeners().isEmpty()));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(sideways ? new float[] {9.8f, 0, 0} : new float[] {0, 9.8f, 0})
                .setTimestamp(System.nanoTime()).build());
    }

    @Test
    public void playFeedVideo() throws Exception {
        VideoSource source = play();
        // the card's play resolves its page (article/v1001) as a page play does
        assertEquals(server.getBaseUrl() + "video/v1001.mp4", source.getCurrentUrl());
        assertEquals("v1001", VideoPlayManager.getInstance().currentVideo.getId());
    }

    /** The engine stand-in reports the video prepared with the given length (no metadata: it can pause and seek, as VideoView takes it). */
    static void prepared(VideoView vv, int duration) throws Exception {
        ShadowVideoView shadow = Shadow.extract(vv);
        shadow.setDuration(duration);
        for (String can : new String[] {"mCanPause", "mCanSeekBack", "mCanSeekForward"}) {
            java.lang.reflect.Field field = VideoView.class.getDeclaredField(can);
            field.setAccessible(true);
            field.setBoolean(vv, true);
        }
        android.media.MediaPlayer mp = new android.media.MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("prepared"), new ShadowMediaPlayer.MediaInfo(duration, 0));
        mp.setDataSource("prepared");
        mp.prepare();
        shadow.getOnPreparedListener().onPrepared(mp);
    }

    @Test
    public void playerControls() throws Exception {
        play();
        FrameworkManager fm = FrameworkManager.getInstance();
        VideoView vv = StartProgram.find(attached, VideoView.class);
        VideoPlayerView player = (VideoPlayerView) vv.getParent();
        prepared(vv, 60000);
        // the card's play/pause button, shown by a tap on the player, toggles it
        assertTrue(StartProgram.waitFor(() -> Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING))));
        // (a card's auto-play can leave the button's own state at paused while it plays: the user taps again)
        for (int i = 0; i < 2 && Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING)); i++) {
            control(player, 51).performClick();
            StartProgram.waitFor(() -> Integer.valueOf(0).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING)));
        }
        assertEquals(0, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        // the card's play and close buttons are a finger's size
        int finger = (int) (40 * player.getResources().getDisplayMetrics().density);
        assertTrue(control(player, 51).getWidth() >= finger && player.findViewById(50).getHeight() >= finger);
        control(player, 51).performClick();
        assertTrue(StartProgram.waitFor(() -> Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING))));
        // the phone turned on its side: the player moves into the full-screen window
        Environment env = EnvironmentHolder.environment;
        turnPhone(true);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof VolumeHintView));
        // the clock bar that a locked player shows: its time reads on its background
        com.uc.videoflow.business.media.mediaplayer.controls.TitleBar clock = (com.uc.videoflow.business.media.mediaplayer.controls.TitleBar) player.findViewById(21);
        assertNotEquals(clock.titleText.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) clock.getBackground()).getColor());
        // the user drags the bottom bar's seek bar to its middle: the video seeks to about 30 s
        SeekBar bar = StartProgram.find(control(player, 22), SeekBar.class);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + bar.getPaddingLeft() + 1, y, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() / 2f, y, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at[0] + bar.getWidth() / 2f, y, 0));
        assertEquals(30000, vv.getCurrentPosition(), 3000);
        // the bottom bar's exit shows its picture; the top bar's back arrow shows and, tapped, leaves full screen: the player plays on
        assertNotNull(((ImageView) control(player, 22).findViewById(31)).getDrawable());
        ImageView back = (ImageView) control(player, 20).findViewById(31);
        assertTrue(back.getWidth() >= finger && back.getDrawable() != null);
        tap(back);
        assertTrue(StartProgram.waitFor(() -> player.getScreenMode() == EventRouter.ScreenMode.MiniScreen
                && !(env.windowManager.getCurrentWindow() instanceof VolumeHintView)));
        assertEquals("playing on after full screen", 1, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        // the card holds the player again
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(card.videoCardView, VideoPlayerView.class) == player));
    }
    public static boolean hasText(View v, String text) {
        for (TextView tv : StartProgram.findAll(v, TextView.class)) {
            if (text.equals(String.valueOf(tv.getText()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void engineErrorShowsTipAndErrorPanel() throws Exception {
        play();
        ShadowVideoView shadow = Shadow.extract(currentVideoView());
        shadow.getOnErrorListener().onError(null, 1, -1004);
        StartProgram.idle(300);
        Activity activity = EnvironmentHolder.environment.activity;
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.video_error_tips_net)));
        ErrorTipsView panel = StartProgram.find(attached, ErrorTipsView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // M7: its retry asks for the play url again (MSG_SHOW_CONTROLLER), and the video plays again
        VideoSource failed = current();
        for (TextView retry : StartProgram.findAll(panel, TextView.class)) {
            if (retry.hasOnClickListeners()) {
                retry.performClick();
            }
        }
        assertTrue(StartProgram.waitFor(() -> current() != failed && current().getCurrentUrl() != null
                && Integer.valueOf(1).equals(FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_IS_PLAYING))));
    }

    /** The card's "more" menu opened while its video plays pauses the video (PLAY_PREVIOUS, the player's pause). */
    @Test
    public void cardMenuPausesTheCardVideo() throws Exception {
        play();
        prepared(currentVideoView(), 60000);
        assertTrue(StartProgram.waitFor(() -> Integer.valueOf(1).equals(FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_IS_PLAYING))));
        java.lang.reflect.Field more = VideoPlayerCardView.class.getDeclaredField("moreButton");
        more.setAccessible(true);
        ((View) more.get(card.videoCardView)).performClick();
        assertNotNull("the card's menu", EnvironmentHolder.environment.windowManager.findPanel(204));
        assertTrue(StartProgram.waitFor(() -> Integer.valueOf(0).equals(FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_IS_PLAYING))));
    }

    /** A card's play whose play url can't be fetched (no network to the server): the card lets the player go (MSG_VIDEO_NETWORK_ERROR). */
    @Test
    public void playWithoutServerLeavesTheCard() throws Exception {
        VideoWidget first = StartProgram.find(loadedFeed(), VideoWidget.class);
        VideoSource before = current();
        server.stop();
        first.videoCardView.clickPlay();
        // the play puts the player in the card as it asks for the play url
        assertTrue(StartProgram.waitFor(() -> current() != before));
        assertTrue(StartProgram.waitFor(() -> !first.videoCardView.hasPlayerView()));
    }

    /** The player's video view: in the full-screen window, or in the card (which a rebound list may have let go). */
    VideoView currentVideoView() {
        View decor = EnvironmentHolder.environment.activity.getWindow().getDecorView();
        List<VideoView> views = StartProgram.findAll(card.videoCardView, VideoView.class);
        views.addAll(StartProgram.findAll(decor, VideoView.class));
        return views.get(views.size() - 1);
    }

    /** Plays v1001 of the Recommended channel (videos v1001, v1005), as its card does, and turns the phone: full screen. */
    private VideoPlayerView playInFullScreen() throws Exception {
        play();
        VideoPlayerView player = (VideoPlayerView) currentVideoView().getParent();
        turnPhone(true);
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof VolumeHintView));
        return player;
    }

    @Test
    public void fullScreenLoadsChannelVideosAsRelatedList() throws Exception {
        VideoPlayerView player = playInFullScreen();
        // the related list is the channel's videos, the playing one selected
        assertEquals(2, RelatedManager.getInstance().getCount());
        assertEquals(0, RelatedManager.getInstance().currentIndex);
        // the next button, shown by a tap on the player, plays the next of the list (v1005)
        control(player, 34).performClick();
        assertTrue(StartProgram.waitFor(() -> RelatedManager.getInstance().currentIndex == 1
                && (server.getBaseUrl() + "video/v1005.mp4").equals(current().getCurrentUrl())));
        // only the playing player's top and bottom bars follow the list, not those of the one before
        assertEquals(2, RelatedManager.getInstance().listeners.size());
        // the top bar's play-list button opens the list; its first video, tapped, plays again (v1001)
        control(player, 32).performClick();
        RelatedView list = StartProgram.find(player, RelatedView.class);
        assertTrue(StartProgram.waitFor(() -> list != null && list.isShown() && list.listView.getChildCount() == 2));
        // wide enough for a title beside its picture, the rows within it
        assertTrue(list.getWidth() >= 240 * list.getResources().getDisplayMetrics().density
                && list.listView.getChildAt(0).getWidth() <= list.listView.getWidth());
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        assertTrue(StartProgram.waitFor(() -> RelatedManager.getInstance().currentIndex == 0
                && (server.getBaseUrl() + "video/v1001.mp4").equals(current().getCurrentUrl())));
    }

    @Test
    public void engineLibraryUpdateDownloadsLibrary() throws Exception {
        // the announced library: the stand-in server's file, its md5 and the packed md5 in extra
        byte[] lib = StubServer.videoBytes("u3player.so");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(lib)) {
            md5.append(String.format("%02x", b));
        }
        // a device with room for the library (the loader wants more than 20 MB free)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, 100000, 100000, 100000);
        File so = new File(ContextUtils.getDataDir(RuntimeEnvironment.getApplication()), "u3player.so");
        // an announcement whose md5 the file does not have: the download is dropped and ends
        announceLibrary(lib.length, "0123456789abcdef0123456789abcdef");
        assertTrue(StartProgram.waitFor(() -> ApolloLibManager.getInstance().md5Checker.failCount > 0 && !ApolloLibManager.getInstance().isDownloading()));
        assertTrue(!so.exists());
        announceLibrary(lib.length, md5.toString());
        StartProgram.waitFor(() -> so.length() >= lib.length);
        assertArrayEquals(lib, Files.readAllBytes(so.toPath()));
        File md5File = new File(ContextUtils.getDataDir(RuntimeEnvironment.getApplication()) + "VitamioMd5");
        assertEquals(md5.toString(), new String(Files.readAllBytes(md5File.toPath()), "UTF-8").trim());
        assertEquals("2.14.0", PrefsStore.getString("447EC9698209622E80A965638A7007D6", ""));
    }

    /** The player library announcement (MSG_APOLLO_RESULT) of the stand-in server's file with the given md5. */
    private void announceLibrary(int size, String md5) throws Exception {
        PlayInfo info = new PlayInfo();
        info.downloadUrl = server.getBaseUrl() + "video/u3player.so";
        info.fileSize = size;
        info.md5 = md5;
        info.extra = new JSONObject().put("extract_md5", "md5:" + md5 + ":md5").toString();
        info.mVersion = "2.14.0";
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_APOLLO_RESULT;
        msg.obj = info;
        FrameworkManager.getInstance().sendMessage(msg);
    }
    @Test
    public void completionInFullScreenPlaysNextRelatedVideo() throws Exception {
        playInFullScreen();
        prepared(currentVideoView(), 60000);
        ShadowVideoView shadow = Shadow.extract(currentVideoView());
        shadow.getOnCompletionListener().onCompletion(null);
        // the next of the related list (v1005) is asked for and played on in full screen
        assertTrue(StartProgram.waitFor(() -> RelatedManager.getInstance().currentIndex == 1
                && (server.getBaseUrl() + "video/v1005.mp4").equals(((VideoSource) FrameworkManager.getInstance()
                        .sendMessageSync(MessageIds.MSG_GET_CONTROLLER)).getCurrentUrl())));
        assertTrue(EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof VolumeHintView);
    }

    /** The player's play result and pause reports reach the video stats (videoplayer / player). */
    @Test
    public void playResultAndPauseAreReported() throws Exception {
        StatReporter.clearRecordedEvents();
        play();
        prepared(currentVideoView(), 60000);
        // the user pauses with the card's play/pause button
        FrameworkManager fm = FrameworkManager.getInstance();
        assertTrue(StartProgram.waitFor(() -> Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING))));
        // (a card's auto-play can leave the button's own state at paused while it plays: the user taps again)
        for (int i = 0; i < 2 && Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING)); i++) {
            control((VideoPlayerView) currentVideoView().getParent(), 51).performClick();
            StartProgram.waitFor(() -> Integer.valueOf(0).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING)));
        }
        boolean started = false;
        boolean paused = false;
        for (StatReporter.Record r : StatReporter.getRecordedEvents()) {
            boolean player = "videoplayer".equals(r.category) && "player".equals(r.fields.get("ev_ct"));
            started |= player && "play".equals(r.fields.get("ev_ac")) && "0".equals(r.fields.get("result"));
            paused |= player && "pause".equals(r.fields.get("ev_ac")) && "1".equals(r.fields.get("v_pause"));
        }
        assertTrue("a successful start is reported", started);
        assertTrue("the user's pause is reported", paused);
    }


    /**
     * W2: a video's page that another app opens (the launch intent), which the parameter server's page rule
     * (iflow_video_hide) marks, opens as a video page and plays; once its page tells the article info, it plays again.
     */
    @Test
    public void webVideoPagePlaysWhenArticleInfoArrives() throws Exception {
        String base = server.getBaseUrl();
        String page = base + "article/v4002";
        // the parameter server's answer brings the page rule for it
        assertTrue(StartProgram.waitFor(() -> String.valueOf(com.uc.param.UcParamService.getInstance().get(ContentFilter.PARAM_KEY)).contains("/article/v4002")));
        // the connection to the server drops as another app opens the page
        VideoSource before = current();
        server.stop();
        app.newIntent(StartProgram.launchIntent("openUrl", page, null, null));
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof VideoItemView));
        VideoItemView window = (VideoItemView) EnvironmentHolder.environment.windowManager.getCurrentWindow();
        java.lang.reflect.Field info = VideoItemView.class.getDeclaredField("videoInfo");
        info.setAccessible(true);
        assertEquals(page, ((com.uc.videoflow.business.comment2.VideoInfo) info.get(window)).videoUrl);
        VideoPlayerCardView card = StartProgram.find(window, VideoPlayerCardView.class);
        // the page plays on opening; its play url can't be had, and its card lets the player go
        assertTrue("the page plays on opening", StartProgram.waitFor(() -> current() != before));
        assertTrue(StartProgram.waitFor(() -> !card.hasPlayerView()));
        // the connection is back; the page's script tells its article info through the bridge of the page's web view
        server = StartProgram.startServer();
        java.lang.reflect.Field comments = VideoItemView.class.getDeclaredField("commentView");
        comments.setAccessible(true);
        android.webkit.WebView view = ((com.uc.videoflow.webcontent.webwindow.SearchWebView) comments.get(window)).webView;
        JSONObject video = new JSONObject().put("video_id", "v4002").put("url", page).put("play_url", base + "video/v4002.mp4");
        JSONObject data = new JSONObject().put("id", "v4002").put("title", "Crossing the pass").put("videos", new JSONArray().put(video));
        ((com.uc.videoflow.base.jsinject.ShellJsInterface) shadowOf(view).getJavascriptInterface("UCShellJava"))
                .sdkInvoke("infoflow.notifyFlushWebItemInfo", new JSONObject().put("data", data).toString(), "cb1", "0");
        assertTrue("the page's card plays again", StartProgram.waitFor(card::hasPlayerView));
    }

    /** M2: while the played video prepares, the full-screen player shows its loading panel; once the video plays the panel goes. */
    @Test
    public void loadingPanelShowsUntilTheVideoPlays() throws Exception {
        play();
        VideoView vv = StartProgram.find(attached, VideoView.class);
        VideoPlayerView player = (VideoPlayerView) vv.getParent();
        // the phone turned on its side before the video is prepared: the player moves into the full-screen window
        turnPhone(true);
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof VolumeHintView));
        com.uc.videoflow.business.media.mediaplayer.widget.LoadingPanel loading =
                StartProgram.find(player, com.uc.videoflow.business.media.mediaplayer.widget.LoadingPanel.class);
        assertNotNull("the player holds its loading panel", loading);
        assertTrue("shown while the video prepares", StartProgram.waitFor(loading::isShown));
        prepared(vv, 60000);
        assertTrue("gone once it plays", StartProgram.waitFor(() -> !loading.isShown()));
    }

}
