package com.uc.videoflow.business.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.core.EnvironmentHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;

import java.util.function.BooleanSupplier;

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
        Bundle bundle = new Bundle();
        bundle.putString("wm_id", "wm01");
        bundle.putString("name", "Night Market Diary");
        bundle.putString("avatar_url", server.getBaseUrl() + "img/wm01.png");
        env.dispatcher.sendMessage(MessageIds.MSG_OPEN_WEMEDIA, bundle);
        waitFor(() -> env.windowManager.getCurrentWindow() != null
                && find(env.windowManager.getCurrentWindow(), WeMediaHeaderView.class) != null);
        WeMediaHeaderView header = find(env.windowManager.getCurrentWindow(), WeMediaHeaderView.class);
        assertTrue(header.isShown());
        // once the account's info is in: it is not followed yet
        waitFor(() -> "Night Market Diary".equals(String.valueOf(header.titleView.getText())));
        assertTrue(header.followButton.isShown());
        assertEquals(ThemeUtil.getStringById(R.string.infoflow_follow), String.valueOf(header.followButton.label.getText()));
        // FW6: a tap on the button follows the account on the server
        header.followButton.performClick();
        waitFor(() -> get(server.getBaseUrl() + "user/follow").contains("Night Market Diary"));
    }

    private static String get(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // the requests run on their own threads: give them real time too, up to about 10 s
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            StartProgram.idle(100);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
