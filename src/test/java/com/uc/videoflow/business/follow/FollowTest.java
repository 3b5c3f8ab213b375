package com.uc.videoflow.business.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.subscribe.MySubscribeWindow;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Follow, subscriptions and we-media accounts (FW1-FW8, WM1-WM3) from the started app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FollowTest {
    private StubServer server;
    private Environment env;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 3000);
        env = EnvironmentHolder.environment;
        assertNotNull("the start built the framework", env);
    }

    @After
    public void stop() {
        server.stop();
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, at most about 15 s. */
    static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return true;
            }
            StartProgram.idle(100);
            Thread.sleep(50);
        }
        return condition.call();
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void followTagIsStoredOnServerAndUnfollowRemovesIt() throws Exception {
        final List<Boolean> results = new ArrayList<Boolean>();
        FollowManager.FollowCallback callback = new FollowManager.FollowCallback() {
            @Override
            public void onResult(boolean ok) {
                results.add(ok);
            }
        };
        Message msg = Message.obtain();
        msg.what = MessageIds.SUBSCRIBE_TAG;
        Bundle data = new Bundle();
        data.putString("tag", "timelapse");
        data.putBoolean("is_subscribe", true);
        msg.setData(data);
        msg.obj = callback;
        env.dispatcher.sendMessage(msg);
        assertTrue(await(() -> results.size() == 1));
        assertEquals(Boolean.TRUE, results.get(0));
        assertTrue(get(server.getBaseUrl() + "user/tags").contains("timelapse"));
        assertTrue("follow-state API after the list reload", FollowManager.Singleton.INSTANCE.isFollowed("timelapse"));

        Message off = Message.obtain();
        off.what = MessageIds.SUBSCRIBE_TAG;
        Bundle offData = new Bundle();
        offData.putString("tag", "timelapse");
        offData.putBoolean("is_subscribe", false);
        off.setData(offData);
        off.obj = callback;
        env.dispatcher.sendMessage(off);
        assertTrue(await(() -> results.size() == 2));
        assertFalse(get(server.getBaseUrl() + "user/tags").contains("timelapse"));
        assertFalse(FollowManager.Singleton.INSTANCE.isFollowed("timelapse"));
    }

    @Test
    public void mySubscriptionsWindowOpens() throws Exception {
        env.dispatcher.sendMessage(MessageIds.OPEN_MY_SUBSCRIBE_WINDOW);
        StartProgram.idle(500);
        AbstractWindow top = env.windowManager.getCurrentWindow();
        assertTrue("top window: " + top, top instanceof MySubscribeWindow);
    }

    @Test
    public void accountHomePageShowsTheAccount() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("wm_id", "wm01");
        bundle.putString("name", "Night Market Diary");
        bundle.putString("avatar_url", server.getBaseUrl() + "img/wm01.png");
        env.dispatcher.sendMessage(MessageIds.MSG_OPEN_WEMEDIA, bundle);
        assertTrue(await(() -> env.windowManager.getCurrentWindow() != null
                && hasText(env.windowManager.getCurrentWindow(), "Food stalls")));
    }

    @Test
    public void followClickOnAccountSubscribesOnServer() throws Exception {
        com.uc.videoflow.business.wemedia.article.item.ArticleItem account =
                new com.uc.videoflow.business.wemedia.article.item.ArticleItem();
        account.articleId = "wm02";
        account.title = "Workshop Clips";
        env.dispatcher.sendMessage(MessageIds.MSG_WEMEDIA_FOLLOW_CLICK, account);
        assertTrue(await(() -> get(server.getBaseUrl() + "users/subscribers").contains("wm02")));
    }
}
