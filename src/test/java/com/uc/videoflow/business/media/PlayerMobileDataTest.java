/*
 * Runs the feed player's mobile-data and tap cases by borrowing a PlayerTest instance, whose setup
 * (stub server, Wi-Fi network, accelerometer, launched activity) and teardown wrap each test here.
 * One test plays the first card, reports its video prepared, then switches the active network to
 * mobile and scrolls to the last card. It expects the continue-on-mobile dialog there, and the
 * v1005 video in the player once that dialog's button is pressed. The other test taps the playing
 * player until its state machine reports the controls hovering on. Both poll through
 * StartProgram.waitFor, since the player acts on posted messages and server threads.
 */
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
import com.uc.framework.OpenUrlParams;
import com.uc.param.UcParamService;
import com.uc.videoflow.base.jsinject.api.InfoFlowJsHandler;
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
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.WeatherPullListView;
import com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView;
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

/** M1 on a mobile network and M2 a tap on the player, in a process of their own (the player's process-wide state of the other player tests stays out). */
@RunWith(RobolectricTestRunner.class)
public class PlayerMobileDataTest {
    /**
     * This instance holds PlayerTest's package-visible fields, so the tests read app.server and
     * app.card once app.play() has set them.
     */
    private final PlayerTest app = new PlayerTest();

    @Before
    public void setUp() throws Exception {
        // Launches the activity on Wi-Fi, so the first play starts without the mobile-data
        // question.
        app.setUp();
    }

    @After
    public void tearDown() {
        // Releases the player and finishes the activity before the stub server stops, so the next
        // test's feed binds no stale player.
        app.tearDown();
    }

    /** M1 on a mobile network: a card's play asks first, and "继续播放" on the dialog shown plays that card's video (an earlier video got ready before). */
    @Test
    public void continueOnMobileDataDialogPlaysTheCard() throws Exception {
        // The first video plays on Wi-Fi and is reported prepared with a 60 s length, so one video
        // was already ready when the network changes.
        app.play();
        PlayerTest.prepared(app.currentVideoView(), 60000);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here the connectivity manager reports a connected mobile network (subtype 0); cards
        // bound after this ask before they play.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // the user scrolls to the channel's other video (v1005): its card plays as it shows (auto-play) and asks first
        ChannelFeedView page = PlayerTest.loadedFeed();
        // The wait below needs a dialog shown after the scroll, so it compares against this
        // earlier count instead of matching an old dialog.
        int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        com.uc.videoflow.channel.widget.listcard.CardListView list = StartProgram.find(page, com.uc.videoflow.channel.widget.listcard.CardListView.class);
        // Selecting the last item scrolls v1005's card into view and binds it, which starts its
        // auto-play and so the question.
        list.setSelection(list.getCount() - 1);
        String label = RuntimeEnvironment.getApplication().getString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title);
        assertTrue(StartProgram.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > shown && StartProgram.shownDialogWith(label) != null));
        android.app.Dialog dialog = StartProgram.shownDialogWith(label);
        // cardId is private in VideoWidget; reflection lets the wait pick out the card by its
        // video id.
        java.lang.reflect.Field id = VideoWidget.class.getDeclaredField("cardId");
        id.setAccessible(true);
        // Clicks each text view whose text equals the label, so the continue button is pressed
        // wherever it sits in the dialog.
        for (TextView tv : StartProgram.findAll(dialog.getWindow().getDecorView(), TextView.class)) {
            if (label.equals(String.valueOf(tv.getText()))) {
                tv.performClick();
            }
        }
        // Both parts must hold: a v1005 card holding a VideoView, and the controller's url being
        // the server's v1005 file; either alone could match a rebound list or the earlier v1001
        // player.
        assertTrue(StartProgram.waitFor(() -> StartProgram.findAll(page, VideoWidget.class).stream().anyMatch(w -> {
                    try {
                        return "v1005".equals(id.get(w)) && StartProgram.find(w.videoCardView, VideoView.class) != null;
                    } catch (IllegalAccessException e) {
                        // Turns the reflection failure into a test failure, since the lambda
                        // cannot throw the checked exception.
                        throw new AssertionError(e);
                    }
                })
                && PlayerTest.current() != null && (app.server.getBaseUrl() + "video/v1005.mp4").equals(PlayerTest.current().getCurrentUrl())));
    }

    /** M2: a tap on the playing card's player shows its controls (their play-list switch asks MSG_QUERY_PANEL_STATE). */
    @Test
    public void tapOnThePlayerShowsItsControls() throws Exception {
        app.play();
        PlayerTest.prepared(app.currentVideoView(), 60000);
        VideoPlayerView player = StartProgram.find(app.card.videoCardView, VideoPlayerView.class);
        // mStateMachine is private; its RuleRegistry exposes the hover state that tells whether
        // the controls show.
        java.lang.reflect.Field machine = VideoPlayerView.class.getDeclaredField("mStateMachine");
        machine.setAccessible(true);
        com.uc.videoflow.business.media.mediaplayer.core.rule.RuleRegistry states =
                (com.uc.videoflow.business.media.mediaplayer.core.rule.RuleRegistry) machine.get(player);
        // each tap toggles the controls (they may be up after the start already): the user taps until they show
        boolean shown = false;
        // At most four taps, each polled up to eight times at 100 ms; if the controls were already
        // up, the first tap hides them and the second shows them again.
        for (int i = 0; i < 4 && !shown; i++) {
            long t = android.os.SystemClock.uptimeMillis();
            // A down and an up at (40, 40), 50 ms apart, make one tap inside the player.
            player.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
            player.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 40, 40, 0));
            for (int step = 0; step < 8 && !shown; step++) {
                StartProgram.idle(100);
                // HoverOn is the state in which the controls are up.
                shown = states.getState(EventRouter.HoverState.class) == EventRouter.HoverState.HoverOn;
            }
        }
        assertTrue("a tap shows the controls", shown);
    }
}
