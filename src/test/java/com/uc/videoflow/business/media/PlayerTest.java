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
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.OpenUrlParams;
import com.uc.param.UcParamService;
import com.uc.videoflow.base.jsinject.api.InfoFlowJsHandler;
import com.uc.videoflow.webcontent.filter.ContentFilter;
import com.uc.framework.core.Environment;
import com.uc.prefs.PrefsStore;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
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
    private StubServer server;

    /** The feed card's part: receives the player view that PLAY_VIDEO answers. */
    static final class Host implements MediaViewHost {
        final FrameLayout card = new FrameLayout(RuntimeEnvironment.getApplication());
        View attached;

        public void attachView(View v) {
            attached = v;
            if (v != null) {
                card.addView(v);
            }
        }

        public void detachView() {
            card.removeView(attached);
            attached = null;
        }

        public boolean isAttached() {
            return attached != null;
        }

        public void onRelease() {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays the feed item v1001 as a card does and waits for the play url from the server's source api. */
    private VideoSource play(Host host) throws Exception {
        VideoPlayManager.playFromPage(host, server.getBaseUrl() + "article/v1001", "Sunrise", 1, true);
        assertNotNull("PLAY_VIDEO answers the player view", host.attached);
        assertEquals(1, StartProgram.findAll(host.attached, VideoView.class).size());
        VideoSource source = (VideoSource) FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_GET_CONTROLLER);
        StartProgram.waitFor(() -> source.getCurrentUrl() != null);
        return source;
    }

    @Test
    public void playFeedVideo() throws Exception {
        Host host = new Host();
        VideoSource source = play(host);
        assertEquals(server.getBaseUrl() + "video/v1001.mp4", source.getCurrentUrl());
        assertSame(host.card, host.attached.getParent());
    }

    @Test
    public void syncApi() throws Exception {
        Host host = new Host();
        play(host);
        FrameworkManager fm = FrameworkManager.getInstance();
        // the answer is an Integer, 1 or 0
        assertEquals(1, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        fm.sendMessageSync(MessageIds.MSG_PAUSE);
        assertEquals(0, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        fm.sendMessageSync(MessageIds.MSG_START);
        assertEquals(1, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        fm.sendMessageSync(MessageIds.MSG_REMOVE_VIEW);
        assertEquals(0, host.card.getChildCount());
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
        Host host = new Host();
        play(host);
        FrameworkManager fm = FrameworkManager.getInstance();
        VideoView vv = StartProgram.find(host.attached, VideoView.class);
        prepared(vv, 60000);
        // the centre play/pause button toggles the player
        host.attached.findViewById(5).performClick();
        assertEquals(0, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        host.attached.findViewById(5).performClick();
        assertEquals(1, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        // dragging the seek bar to half seeks to 30 s
        SeekBar bar = StartProgram.find(host.attached, SeekBar.class);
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
    }
    static boolean hasText(View v, String text) {
        for (TextView tv : StartProgram.findAll(v, TextView.class)) {
            if (text.equals(String.valueOf(tv.getText()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void engineErrorShowsTipAndErrorPanel() throws Exception {
        Host host = new Host();
        play(host);
        ShadowVideoView shadow = Shadow.extract(currentVideoView(host));
        shadow.getOnErrorListener().onError(null, 1, -1004);
        StartProgram.idle(300);
        Activity activity = EnvironmentHolder.environment.activity;
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.video_error_tips_net)));
        ErrorTipsView panel = StartProgram.find(host.attached, ErrorTipsView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /** The player's video view: in the host's card, or in the feed card the program moved it to meanwhile. */
    private static VideoView currentVideoView(Host host) {
        View decor = EnvironmentHolder.environment.activity.getWindow().getDecorView();
        List<VideoView> views = StartProgram.findAll(decor, VideoView.class);
        views.addAll(StartProgram.findAll(host.card, VideoView.class));
        return views.get(views.size() - 1);
    }

    /** Plays v1001 of the Recommended channel (videos v1001, v1005), as its card does, and goes full screen. */
    private VideoPlayerView playInFullScreen(Host host) throws Exception {
        openRecommended();
        VideoPlayManager.getInstance().setCurrentId(10016);
        play(host);
        VideoPlayerView player = (VideoPlayerView) currentVideoView(host).getParent();
        player.findViewById(13).performClick();
        StartProgram.idle(300);
        return player;
    }

    /** Pulls the Recommended channel's feed and returns its video cards. */
    private List<VideoWidget> openRecommended() throws Exception {
        View decor = EnvironmentHolder.environment.activity.getWindow().getDecorView();
        final ChannelView2[] page = new ChannelView2[1];
        StartProgram.waitFor(() -> {
            for (ChannelView2 p : StartProgram.findAll(decor, ChannelView2.class)) {
                page[0] = p.getChannelId() == 10016 ? p : page[0];
            }
            return page[0] != null;
        });
        StartProgram.find(page[0], WeatherPullListView.class).actionCallback.onChannelStop();
        StartProgram.waitFor(() -> !StartProgram.findAll(page[0], VideoWidget.class).isEmpty());
        return StartProgram.findAll(page[0], VideoWidget.class);
    }

    @Test
    public void fullScreenLoadsChannelVideosAsRelatedList() throws Exception {
        playInFullScreen(new Host());
        // the related list is the channel's videos, the playing one selected
        assertEquals(2, RelatedManager.getInstance().getCount());
        assertEquals(0, RelatedManager.getInstance().currentIndex);
    }

    @Test
    public void engineLibraryUpdateDownloadsLibrary() throws Exception {
        // the announced library: the stand-in server's file, its md5 and the packed md5 in extra
        byte[] lib = StubServer.videoBytes("u3player.so");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(lib)) {
            md5.append(String.format("%02x", b));
        }
        PlayInfo info = new PlayInfo();
        info.downloadUrl = server.getBaseUrl() + "video/u3player.so";
        info.fileSize = lib.length;
        info.md5 = md5.toString();
        info.extra = new JSONObject().put("extract_md5", "md5:" + md5 + ":md5").toString();
        info.mVersion = "2.14.0";
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_APOLLO_RESULT;
        msg.obj = info;
        // a device with room for the library (the loader wants more than 20 MB free)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, 100000, 100000, 100000);
        FrameworkManager.getInstance().sendMessage(msg);
        File so = new File(ContextUtils.getDataDir(RuntimeEnvironment.getApplication()), "u3player.so");
        StartProgram.waitFor(() -> so.length() >= lib.length);
        assertArrayEquals(lib, Files.readAllBytes(so.toPath()));
        File md5File = new File(ContextUtils.getDataDir(RuntimeEnvironment.getApplication()) + "VitamioMd5");
        assertEquals(md5.toString(), new String(Files.readAllBytes(md5File.toPath()), "UTF-8").trim());
        assertEquals("2.14.0", PrefsStore.getString("447EC9698209622E80A965638A7007D6", ""));
    }
    @Test
    public void completionInFullScreenPlaysNextRelatedVideo() throws Exception {
        Host host = new Host();
        playInFullScreen(host);
        prepared(currentVideoView(host), 60000);
        ShadowVideoView shadow = Shadow.extract(currentVideoView(host));
        shadow.getOnCompletionListener().onCompletion(null);
        // the next of the related list (v1005) is asked for and played on in full screen
        assertTrue(StartProgram.waitFor(() -> RelatedManager.getInstance().currentIndex == 1
                && (server.getBaseUrl() + "video/v1005.mp4").equals(((VideoSource) FrameworkManager.getInstance()
                        .sendMessageSync(MessageIds.MSG_GET_CONTROLLER)).getCurrentUrl())));
        assertTrue(EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof VolumeHintView);
    }

    @Test
    public void shareButtonOfCardPlayerOpensCardShareMenu() throws Exception {
        // the feed's video card hosts the player, as the video page's card does
        VideoWidget card = openRecommended().get(0);
        VideoPlayManager.playFromPage(card.videoCardView, server.getBaseUrl() + "article/v1001", "Sunrise", 1, true);
        StartProgram.idle(300);
        // the player's share button
        StartProgram.find(card.videoCardView, VideoPlayerView.class).findViewById(17).performClick();
        StartProgram.idle(300);
        assertNotNull("the card's share menu", EnvironmentHolder.environment.windowManager.findPanel(204));
    }

    /** The player's play result and pause reports reach the video stats (videoplayer / player). */
    @Test
    public void playResultAndPauseAreReported() throws Exception {
        StatReporter.clearRecordedEvents();
        Host host = new Host();
        play(host);
        prepared(currentVideoView(host), 60000);
        host.attached.findViewById(5).performClick();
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


    /** A video link opened as a video page (rule iflow_video_hide) plays again once its page tells the article info. */
    @Test
    public void webVideoPagePlaysWhenArticleInfoArrives() throws Exception {
        String base = server.getBaseUrl();
        UcParamService.getInstance().put(ContentFilter.PARAM_KEY, "[{\"pattern\":\"/article/\",\"action\":\"iflow_video_hide\"}]");
        try {
            OpenUrlParams params = new OpenUrlParams();
            params.url = base + "article/v1001";
            params.title = "Sunrise";
            EnvironmentHolder.environment.dispatcher.sendMessageSync(MessageIds.OPEN_URL, params);
            VideoCardView2 card = StartProgram.find((View) EnvironmentHolder.environment.windowManager.getCurrentWindow(), VideoCardView2.class);
            assertTrue("the page plays on opening", StartProgram.waitFor(card::hasPlayerView));
            FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_REMOVE_VIEW);
            JSONObject video = new JSONObject().put("video_id", "v1001").put("url", base + "article/v1001")
                    .put("play_url", base + "video/v1001.mp4");
            JSONObject data = new JSONObject().put("id", "v1001").put("title", "Sunrise").put("videos", new JSONArray().put(video));
            new InfoFlowJsHandler().handle("infoflow.notifyFlushWebItemInfo", new JSONObject().put("data", data), 0, params.url);
            assertTrue("the page's card plays again", StartProgram.waitFor(card::hasPlayerView));
        } finally {
            UcParamService.getInstance().put(ContentFilter.PARAM_KEY, "");
        }
    }
}
