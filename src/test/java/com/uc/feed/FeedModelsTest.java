/*
 * Loads a channel's feed through FeedDataManager from the local server started before each test,
 * and checks how the answers become FeedResponse items. setUp readies the SDK singletons before
 * each test and tearDown stops the server. load sends one request and turns the asynchronous
 * callback into a return value by idling the main looper. The first test asks for a NEW page and
 * then a HISTORY page of the same channel, so the manager's item count covers both. The second
 * test checks the error path for a channel the server does not know.
 */
package com.uc.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.feed.sdk.core.model.bean.detail.ArticleDetail;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.data.request.RequestResult;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.infoflow.sdk.core.feed.FeedResponseListener;
import com.uc.infoflow.sdk.core.feed.request.FeedRequest;
import com.uc.infoflow.sdk.core.feed.response.FeedResponse;
import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.sdk.InfoFlowSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** D4: a channel's feed answers from the stand-in server parsed into the app's feed models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedModelsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        Application app = RuntimeEnvironment.getApplication();
        InfoFlowSdk sdk = InfoFlowSdk.Holder.getInstance();
        sdk.init();
        sdk.config.mContext = app;
        sdk.config.appContext = app;
        // The dispatcher's database is cleared before ensureInitialized, in the same order
        // InfoFlowDbTest.startSdk uses, so the dispatcher is set up again inside this test's
        // application.
        MessageDispatcher.getInstance().database = null;
        MessageDispatcher.getInstance().ensureInitialized();
        // Items cached by an earlier test would add to getItemCount, which the first test expects
        // to be exactly 6.
        FeedDataManager.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FeedResponse load(long channelId, LoadType type) throws InterruptedException {
        final List<FeedResponse> got = new ArrayList<FeedResponse>();
        FeedRequest request = new FeedRequest();
        request.channelId = channelId;
        // The test expects a full page of 4 from the NEW load and 2 more from the HISTORY load, 4
        // + 2 = 6 items in all.
        request.pageSize = 4;
        request.loadType = type;
        FeedDataManager.getInstance().requestFeed(request, new FeedResponseListener() {
            @Override
            public void onFeedResponse(long id, FeedResponse response) {
                got.add(response);
            }
        });
        // Up to 100 rounds of idling and a 50 ms sleep, about 5 seconds, until the listener is
        // called; the assertion after it requires exactly one answer, so a missing or repeated
        // callback fails here.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void channelFeedPagesParseIntoItems() throws Exception {
        FeedResponse first = load(10016, LoadType.NEW);
        assertEquals(RequestResult.Status.SUCCESS, first.status);
        assertEquals(4, first.items.size());
        ArticleDetail video = ((ContentItem) first.items.get(0)).ed();
        assertEquals("v1001", video.id);
        assertEquals("Sunrise over the harbour in ninety seconds", video.title);
        assertEquals(90000, video.duration);
        assertEquals(12, video.likeCount);
        // Media URLs are checked by prefix against the base URL of the server this test started.
        assertTrue(video.video.videoUrl, video.video.videoUrl.startsWith(server.getBaseUrl()));
        assertTrue(video.coverUrl, video.coverUrl.startsWith(server.getBaseUrl() + "img/v1001.png"));
        ArticleDetail article = ((ContentItem) first.items.get(1)).ed();
        assertEquals("a1002", article.id);
        assertNull("an article has no video", article.video);

        FeedResponse more = load(10016, LoadType.HISTORY);
        assertEquals(2, more.items.size());
        assertEquals("a1006", ((ContentItem) more.items.get(1)).ed().id);
        assertEquals(6, FeedDataManager.getInstance().getItemCount(10016));
    }

    @Test
    public void unknownChannelAnswersError() throws Exception {
        // Channel 999 is expected to come back with an ERROR status and an item list that is empty
        // but not null.
        FeedResponse response = load(999, LoadType.NEW);
        assertEquals(RequestResult.Status.ERROR, response.status);
        assertEquals(0, response.items.size());
    }
}
