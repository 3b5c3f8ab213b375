package com.uc.videoflow.business.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.media.mediaplayer.VideoSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    static <T extends View> List<T> find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    /** Plays the feed item v1001 as a card does and waits for the play url from the server's source api. */
    private VideoSource play(Host host) throws Exception {
        VideoPlayManager.playFromPage(host, server.getBaseUrl() + "article/v1001", "Sunrise", 1, true);
        assertNotNull("PLAY_VIDEO answers the player view", host.attached);
        assertEquals(1, find(host.attached, VideoView.class, new ArrayList<VideoView>()).size());
        VideoSource source = (VideoSource) FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_GET_CONTROLLER);
        for (int i = 0; i < 50 && source.getCurrentUrl() == null; i++) {
            StartProgram.idle(100);
            Thread.sleep(20);
        }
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
        // the answer is an Integer, 1 or 0; the stand-in player does not reach playing without a surface
        assertEquals(0, fm.sendMessageSync(MessageIds.MSG_IS_PLAYING));
        fm.sendMessageSync(MessageIds.MSG_REMOVE_VIEW);
        assertEquals(0, host.card.getChildCount());
    }
}
