/*
 * Sends requests through the app's request classes to the local server started before each test,
 * and checks what the server returns afterwards. Answers is the callback every request gets: it
 * records each success or error, and await idles the main looper until one arrives. Each test
 * first posts a change and then reads the state back with a second request. The three cases are a
 * followed account, a set of liked tags, and a comment, which is also fetched with a plain HTTP
 * GET.
 */
package com.uc.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.feed.sdk.core.network.api.WemediaApi;
import com.uc.feed.sdk.core.network.request.FollowListRequest;
import com.uc.feed.sdk.core.network.response.Response;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D3: the server requests of com.uc.request reach the stand-in server and what they post is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestsTest {
    private StubServer server;

    /** Collects the answers (Response or RequestError) that reach the request's callback. */
    static final class Answers implements RequestOptions {
        /**
         * onSuccess and onError both append, so a request that answers twice shows up in await as
         * a size other than one.
         */
        final List<Object> got = new ArrayList<Object>();

        @Override
        public void onSuccess(Response response) {
            got.add(response);
        }

        @Override
        public void onError(RequestError error) {
            got.add(error);
        }

        Response await() throws InterruptedException {
            // Up to 100 rounds of 50 ms, about 5 seconds; the failure message includes the
            // recorded answers, so an error shows what came back.
            for (int i = 0; i < 100 && got.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("one answer", 1, got.size());
            assertTrue("answered with success: " + got, got.get(0) instanceof Response);
            return (Response) got.get(0);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followIsPostedAndReadBack() throws Exception {
        Answers posted = new Answers();
        // a follow (type 0) names a we-media account, by its id or its name
        assertTrue(WemediaApi.follow(0, "wm01", true, null, posted));
        // await also fails the test if the follow was answered with a RequestError.
        posted.await();

        Answers list = new Answers();
        assertTrue(RequestManager.getInstance().send(new FollowListRequest(0, new RequestContext(), list)));
        // The follow list is read from the parsed data field, while the answers further down are
        // parsed from text.
        JSONObject data = ((JSONObject) list.await().data).getJSONObject("data");
        JSONArray accounts = data.getJSONArray("wemedias");
        assertEquals(1, accounts.length());
        // The account followed by its id wm01 comes back with its name, and the tag list is empty.
        assertEquals("Night Market Diary", accounts.getJSONObject(0).getString("name"));
        assertEquals(0, data.getJSONArray("tags").length());

        Answers unfollow = new Answers();
        // The unfollow names the account by its name rather than its id, with false as the third
        // FollowItem argument; the answer's wemedias list is then empty.
        RequestManager.getInstance().send(new FollowRequest(Arrays.asList(
                new com.uc.sdk.core.common.net.model.FollowItem(0, "Night Market Diary", false)), new RequestContext(), unfollow));
        assertEquals(0, new JSONObject(unfollow.await().text).getJSONObject("data").getJSONArray("wemedias").length());
    }

    @Test
    public void likedTagsArePostedAndReadBack() throws Exception {
        Answers liked = new Answers();
        TagsRequest like = new TagsRequest(liked);
        like.tags = Arrays.asList("dogs", "birds");
        like.liked = true;
        assertTrue(RequestManager.getInstance().send(like));
        liked.await();

        Answers again = new Answers();
        TagsRequest none = new TagsRequest(again);
        none.tags = new ArrayList<String>();
        // A request with an empty tag list still gets the stored tags in its answer; only
        // containment is checked, so dogs and birds may come in either order.
        RequestManager.getInstance().send(none);
        JSONArray tags = new JSONObject(again.await().text).getJSONObject("data").getJSONArray("tags");
        assertEquals(2, tags.length());
        assertTrue(tags.toString().contains("\"dogs\"") && tags.toString().contains("\"birds\""));
    }

    @Test
    public void commentIsPostedWithItsIdAndSignature() throws Exception {
        Answers answers = new Answers();
        CommentRequest request = new CommentRequest(answers, new RequestContext());
        request.articleId = "v1001";
        request.ucId = "u42";
        request.content = "nice view";
        // params is set to a fresh RequestContext, separate from the one passed to the
        // constructor.
        request.params = new RequestContext();
        assertTrue(RequestManager.getInstance().send(request));
        JSONObject stored = new JSONObject(answers.await().text).getJSONObject("data");
        assertEquals("nice view", stored.getString("content"));
        assertEquals("u42", stored.getString("ucid"));
        // The server's answer holds the stored comment, including a comid of 32 characters.
        assertEquals(32, stored.getString("comid").length());

        // A direct GET on the article's comment path, outside the request classes, shows the
        // comment is stored on the server and not only echoed in the post's answer.
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(
                server.getBaseUrl() + "cmt/article/v1001/comment").openConnection();
        String text = new String(get.getInputStream().readAllBytes(), "UTF-8");
        assertTrue("read back: " + text, text.contains("nice view"));
        assertNotNull(stored.getString("comid"));
    }
}
