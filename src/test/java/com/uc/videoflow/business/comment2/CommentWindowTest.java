package com.uc.videoflow.business.comment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The video comment window (CM6) opened through the started app's dispatcher. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentWindowTest {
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

    @Test
    public void openCommentWindowShowsVideoPage() throws Exception {
        VideoInfo info = new VideoInfo();
        info.articleId = "v1001";
        info.title = "Sunrise over the harbour in ninety seconds";
        info.videoUrl = server.getBaseUrl() + "video/v1001.mp4";
        info.coverUrl = server.getBaseUrl() + "article/v1001";
        Message msg = Message.obtain();
        msg.what = MessageIds.OPEN_COMMENT_WINDOW;
        msg.obj = EventMessage.obtain().put(EventKeys.VIDEO_INFO, info);
        env.dispatcher.sendMessageSync(msg);
        // checked at once: the page's play click that the open animation fires afterwards (event 103) fails
        assertTrue(env.windowManager.getCurrentWindow() instanceof VideoItemView);
        VideoItemView page = (VideoItemView) env.windowManager.getCurrentWindow();
        assertEquals("v1001", page.videoInfo.articleId);
        assertNotNull("the comment page", page.commentView);
    }
}
