package com.uc.videoflow.business.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.uc.base.core.EnvironmentHolder;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M14 GIF discovery tab, M15 GIF list stored offline (the GIF detail, CM1-CM5, is in comment/GifDetailTest). */
@RunWith(RobolectricTestRunner.class)
public class GifTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        // the app asks the parameter server for the GIF list address and the category groups
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("discovery_qiqu_gif_url").isEmpty()
                && !UcParamService.getInstance().get("discover_multi_ch").isEmpty()));
    }

    @After
    public void stop() {
        server.stop();
        // the stored list, with the read and like marks this test left, goes
        StartProgram.idle(500);
        GifListManager.Holder.getInstance().dataLoader.clearTable();
    }


    @Test
    public void discoveryTabShowsServerGifsStoredInGifOffline() throws Exception {
        StartProgram.tapTab(activity, 1);
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), GifPanel.class) != null));
        GifPanel panel = StartProgram.find(activity.getWindow().getDecorView(), GifPanel.class);
        assertTrue(StartProgram.waitFor(() -> panel.gridView.pagerAdapter.getCount() >= 2));
        assertTrue(panel.isShown());
        GifItem first = (GifItem) panel.gridView.pagerAdapter.items.get(0);
        assertEquals("Cat meets cucumber", first.title);
        assertEquals(server.getBaseUrl() + "img/g1.gif", first.gifUrl);

        // read back from the gif_offline table through the app's own store
        List<Object> stored = new ArrayList<Object>();
        GifListManager.Holder.getInstance().dataLoader.queryAllAsync(data -> stored.addAll((List<?>) data));
        assertTrue(StartProgram.waitFor(() -> stored.stream().anyMatch(o -> "g1".equals(((GifItem) o).itemId))));
        GifItem row = (GifItem) stored.stream().filter(o -> "g1".equals(((GifItem) o).itemId)).findFirst().get();
        assertEquals("Ha, classic", row.hotComment);

        // the parameter server's category groups show under the list; a category's tap opens its channel page
        android.widget.GridView categories = StartProgram.find(StartProgram.find(panel, com.uc.videoflow.business.humorgif.ui.GifGridView.class), android.widget.GridView.class);
        categories.performItemClick(null, 0, 0);
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof com.uc.videoflow.channel.widget.channel.ChannelPage));
        assertEquals(300L, StartProgram.find(EnvironmentHolder.environment.windowManager.getCurrentWindow(), com.uc.videoflow.channel.widget.channel.ChannelFeedView.class).getChannelId());
    }

    @Test
    public void storedGifWithoutHotCommentAvatarKeepsNoneOfThePreviousGif() throws Exception {
        // the server's list is stored in one batch: g2's hot comment has an avatar, g3's, after it, none
        StartProgram.tapTab(activity, 1);
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), GifPanel.class) != null));
        GifPanel panel = StartProgram.find(activity.getWindow().getDecorView(), GifPanel.class);
        assertTrue(StartProgram.waitFor(() -> panel.gridView.pagerAdapter.getCount() >= 3));

        List<Object> stored = new ArrayList<Object>();
        GifListManager.Holder.getInstance().dataLoader.queryAllAsync(data -> stored.addAll((List<?>) data));
        assertTrue(StartProgram.waitFor(() -> stored.stream().anyMatch(o -> "g3".equals(((GifItem) o).itemId))));
        GifItem g2 = (GifItem) stored.stream().filter(o -> "g2".equals(((GifItem) o).itemId)).findFirst().get();
        GifItem g3 = (GifItem) stored.stream().filter(o -> "g3".equals(((GifItem) o).itemId)).findFirst().get();
        assertEquals(server.getBaseUrl() + "img/u4.png", g2.hotCommentAvatar);
        assertEquals("Encore", g3.hotComment);
        assertEquals(null, g3.hotCommentAvatar);
    }
}
