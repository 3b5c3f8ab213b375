package com.uc.videoflow.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.channel.widget.card.ImageTextCard;
import com.uc.videoflow.channel.widget.channel.ChannelTabContainer;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelView2;
import com.uc.videoflow.channel.widget.channel.WeatherPullListView;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel feed screen of the started app (jobs C1-C26). */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        FeedDataManager.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        FeedDataManager.getInstance().clearCache();
        server.stop();
    }

    private static <T extends View> List<T> findAll(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) {
            out.add(c.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findAll(((ViewGroup) v).getChildAt(i), c, out);
            }
        }
        return out;
    }

    private static <T extends View> T find(View v, Class<T> c) {
        List<T> all = findAll(v, c, new ArrayList<T>());
        return all.isEmpty() ? null : all.get(0);
    }

    /** Waits (bounded) on background work, running the main looper, until the condition holds. */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            StartProgram.idle(100);
        }
        return condition.call();
    }

    /** Starts the app and waits for the channel screen's tabs. */
    private ChannelView startChannelScreen() throws Exception {
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 3000).get();
        assertTrue(await(() -> find(activity.getWindow().getDecorView(), ChannelTabContainer.class) != null));
        final ChannelView view = find(activity.getWindow().getDecorView(), ChannelView.class);
        assertTrue(await(() -> page(view, 10016) != null));
        return view;
    }

    private static ChannelView2 page(ChannelView view, long channelId) {
        for (ChannelView2 page : findAll(view, ChannelView2.class, new ArrayList<ChannelView2>())) {
            if (page.getChannelId() == channelId) {
                return page;
            }
        }
        return null;
    }

    /** Lets the screen draw for a while, so that scrolls (the pager's page change) run to their end. */
    private void drawFrames(int count) {
        View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            StartProgram.idle(100);
            decor.draw(new android.graphics.Canvas(bitmap));
        }
    }

    /** The user pulls the page down and lets go. */
    private void pullToRefresh(ChannelView2 page, final long channelId) throws Exception {
        WeatherPullListView pull = find(page, WeatherPullListView.class);
        pull.actionCallback.onChannelStop();
        assertTrue(await(() -> FeedDataManager.getInstance().getItemCount(channelId) > 0));
        StartProgram.idle(500);
    }

    @Test
    public void pullDownLoadsChannelFeedFromServer() throws Exception {
        ChannelView view = startChannelScreen();
        pullToRefresh(page(view, 10016), 10016);
        assertEquals(6, FeedDataManager.getInstance().getItemCount(10016));
        ChannelView2 page = page(view, 10016);
        assertTrue(find(page, VideoWidget.class) != null);
        assertTrue(find(page, ImageTextCard.class) != null);
    }

}
