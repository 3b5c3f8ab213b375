package com.uc.videoflow.business.overlay;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.uc.base.core.EnvironmentHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M19 we-media header view on an account's home page, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private StubServer server;
    private Environment env;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        env = EnvironmentHolder.environment;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void accountHomePageShowsTheHeaderWithItsFollowButton() throws Exception {
        // the author row of the account's video v1005 in the feed opens the account's home
        java.lang.reflect.Field author = com.uc.videoflow.channel.widget.videocard.VideoCardView2.class.getDeclaredField("followContainer");
        author.setAccessible(true);
        ((android.view.View) author.get(StartProgram.videoCard(com.uc.videoflow.business.media.PlayerTest.loadedFeed(), "v1005").videoCardView)).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() != null
                && StartProgram.find(env.windowManager.getCurrentWindow(), WeMediaHeaderView.class) != null));
        WeMediaHeaderView header = StartProgram.find(env.windowManager.getCurrentWindow(), WeMediaHeaderView.class);
        assertTrue(header.isShown());
        // once the account's info is in: it is not followed yet
        assertTrue(StartProgram.waitFor(() -> "Workshop Clips".equals(String.valueOf(header.titleView.getText()))));
        assertTrue(header.followButton.isShown());
        String follow = ThemeUtil.getStringById(R.string.infoflow_follow);
        assertTrue(StartProgram.waitFor(() -> follow.equals(String.valueOf(header.followButton.label.getText()))));
        // FW6: a tap on the button follows the account on the server
        header.followButton.performClick();
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "user/follow").contains("Workshop Clips")));
    }

    private static String get(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
