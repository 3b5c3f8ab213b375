package com.uc.videoflow.business.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.View;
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
import com.uc.videoflow.business.media.mediaplayer.ui.ErrorTipsView;
import com.uc.videoflow.business.media.mediaplayer.ui.VideoPlayerView;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.channel.widget.channel.ChannelView2;
import com.uc.videoflow.channel.widget.channel.WeatherPullListView;
import com.uc.videoflow.channel.widget.videocard.VideoCardView2;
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
import org.robolectric.shadows.ShadowNetworkInfo;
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

    /** The Recommended channel's page once its feed (videos v1001, v1005) is shown; pulled when the start did not load it. */
    public static ChannelView2 loadedFeed() throws Exception {
        View decor = EnvironmentHolder.environment.activity.getWindow().getDecorView();
        // the channel list's answer builds the pages anew: the feed is looked for once it is in
        StartProgram.waitFor(() -> StartProgram.lastServer.channelListsAnswered());
        StartProgram.idle(300);
        final ChannelView2[] page = new ChannelView2[1];
        StartProgram.waitFor(() -> {
            for (ChannelView2 p : StartProgram.findAll(decor, ChannelView2.class)) {
                page[0] = p.getChannelId() == 10016 ? p : page[0];
            }
            return page[0] != null && !StartProgram.findAll(page[0], VideoWidget.class).isEmpty();
        });
        if (StartProgram.findAll(page[0], VideoWidget.class).isEmpty()) {
            StartProgram.find(page[0], WeatherPullListView.class).actionCallback.onChannelStop();
            assertTrue(StartProgram.waitFor(() -> !StartProgram.findAll(page[0], VideoWidget.class).isEmpty()));
        }
        // the bound cards' auto-play animations (600 ms) run out before the user acts
        StartProgram.idle(1500);
        return page[0];
    }

    /** Taps the play button of the feed's first video card (v1001) and waits for the play url from the server's source api. */
    VideoSource play() throws Exception {
        card = StartProgram.find(loadedFeed(), VideoWidget.class);
        // the feed's cards start playing by themselves as they are bound (auto-play), the last one bound
        // taking the player: the user taps the first card's play button until it plays there
        for (int i = 0; i < 3 && StartProgram.find(card.videoCardView, VideoView.class) == null; i++) {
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

    @Test
    public void playFeedVideo() throws Exception {
        VideoSource source = play();
        // the card's play resolves its page (article/v1001) as a page play does
        assertEquals(server.getBaseUrl() + "video/v1001.mp4", source.getCurrentUrl());
        assertEquals("v1001", VideoPlayManager.getInstance().currentVideo.getId());
    }

    /** The engine stand-in reports the video prepared with the given length. */
    static void prepared(VideoView vv, int duration) throws Exception {
        ShadowVideoView shadow = Shadow.extract(vv);
        shadow.setDuration(duration);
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
        prepared(vv, 60000);
        // the centre play/pause button toggles the player
        assertTrue(StartProgram.waitFor(() -> Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING))));
        // (a card's auto-play can leave the button's own state at paused while it plays: the user taps again)
        for (int i = 0; i < 2 && Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING)); i++) {
            attached.findViewById(5).performClick();
            StartProgram.waitFor(() -> Integer.valueOf(0).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING)));
        }
        assertEquals(0, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        attached.findViewById(5).performClick();
        assertTrue(StartProgram.waitFor(() -> Integer.valueOf(1).equals(fm.sendMessageSync(MessageIds.MSG_IS_PLAYING))));
        // dragging the seek bar to half seeks to 30 s
        SeekBar bar = StartProgram.find(attached, SeekBar.class);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        seek.onProgressChanged(bar, 500, true);
        seek.onStopTrackingTouch(bar);
        assertEquals(30000, vv.getCurrentPosition());
        // full screen button: the player moves into the full-screen window; back brings it home
        Environment env = EnvironmentHolder.environment;
        View player = vv.getParent() instanceof View ? (View) vv.getParent() : null;
        player.findViewById(13).performClick();
        StartProgram.idle(300);
        assertTrue(env.windowManager.getCurrentWindow() instanceof VolumeHintView);
        // back button: the player leaves full screen and plays on
        player.findViewById(31).performClick();
        StartProgram.idle(300);
        assertEquals(EventRouter.ScreenMode.MiniScreen, ((VideoPlayerView) player).getScreenMode());
        assertEquals("playing on after full screen", 1, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        // the full-screen window is gone and the card holds the player again
        assertTrue(!(env.windowManager.getCurrentWindow() instanceof VolumeHintView));
        assertSame(player, StartProgram.find(card.videoCardView, VideoPlayerView.class));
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
        java.lang.reflect.Field more = VideoCardView2.class.getDeclaredField("moreButton");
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

    /** Plays v1001 of the Recommended channel (videos v1001, v1005), as its card does, and goes full screen. */
    private VideoPlayerView playInFullScreen() throws Exception {
        play();
        VideoPlayerView player = (VideoPlayerView) currentVideoView().getParent();
        player.findViewById(13).performClick();
        StartProgram.idle(300);
        return player;
    }

    @Test
    public void fullScreenLoadsChannelVideosAsRelatedList() throws Exception {
        VideoPlayerView player = playInFullScreen();
        // the related list is the channel's videos, the playing one selected
        assertEquals(2, RelatedManager.getInstance().getCount());
        assertEquals(0, RelatedManager.getInstance().currentIndex);
        // the next button plays the next of the list (v1005)
        player.findViewById(34).performClick();
        assertTrue(StartProgram.waitFor(() -> RelatedManager.getInstance().currentIndex == 1
                && (server.getBaseUrl() + "video/v1005.mp4").equals(current().getCurrentUrl())));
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

    @Test
    public void shareButtonOfCardPlayerOpensCardShareMenu() throws Exception {
        play();
        // the player's share button
        StartProgram.find(card.videoCardView, VideoPlayerView.class).findViewById(17).performClick();
        StartProgram.idle(300);
        assertNotNull("the card's share menu", EnvironmentHolder.environment.windowManager.findPanel(204));
    }

    /** The player's play result and pause reports reach the video stats (videoplayer / player). */
    @Test
    public void playResultAndPauseAreReported() throws Exception {
        StatReporter.clearRecordedEvents();
        play();
        prepared(currentVideoView(), 60000);
        attached.findViewById(5).performClick();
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
        app.newIntent(StartProgram.launchIntent("openUrl", page, null, null));
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof VideoItemView));
        VideoItemView window = (VideoItemView) EnvironmentHolder.environment.windowManager.getCurrentWindow();
        java.lang.reflect.Field info = VideoItemView.class.getDeclaredField("videoInfo");
        info.setAccessible(true);
        assertEquals(page, ((com.uc.videoflow.business.comment2.VideoInfo) info.get(window)).videoUrl);
        VideoCardView2 card = StartProgram.find(window, VideoCardView2.class);
        assertTrue("the page plays on opening", StartProgram.waitFor(card::hasPlayerView));
        // (the player API's remove: no part of the app sends it)
        FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_REMOVE_VIEW);
        // the page's script tells its article info through the bridge of the page's web view
        java.lang.reflect.Field comments = VideoItemView.class.getDeclaredField("commentView");
        comments.setAccessible(true);
        android.webkit.WebView view = ((com.uc.videoflow.webcontent.webwindow.SearchWebView) comments.get(window)).webView;
        JSONObject video = new JSONObject().put("video_id", "v4002").put("url", page).put("play_url", base + "video/v4002.mp4");
        JSONObject data = new JSONObject().put("id", "v4002").put("title", "Crossing the pass").put("videos", new JSONArray().put(video));
        ((com.uc.videoflow.base.jsinject.ShellJsInterface) shadowOf(view).getJavascriptInterface("UCShellJava"))
                .sdkInvoke("infoflow.notifyFlushWebItemInfo", new JSONObject().put("data", data).toString(), "cb1", "0");
        assertTrue("the page's card plays again", StartProgram.waitFor(card::hasPlayerView));
    }

}
