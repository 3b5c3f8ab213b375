/*
 * Drives the web page bridge the way a page's script would. setUp launches the app, opens an
 * article from the loaded feed and takes the "UCShellJava" object from that page's web view. It
 * then waits until the bridge reports video.play as available. call() sends each request with a
 * fresh callback id, idles, then drains the bridge's polling queue and checks that exactly one
 * answer came back for that id. Each test then checks the answer's status and decoded result
 * against app state such as windows, favourites, the feed and the account. Failure statuses are
 * compared as a JsCallbackResult.Status constant minus one.
 */
package com.uc.videoflow.base.jsinject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W27: a page's calls to the JS bridge, made as they arrive from the page: through the
 * "UCShellJava" object the bridge adds to the web view of an opened page.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private StubServer server;
    private ShellJsInterface shell;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        // the user taps an article card of the feed: its page opens
        com.uc.videoflow.business.media.PlayerTest.loadedFeed();
        InfoFlowWebWindow window = StartProgram.tapArticleCard();
        // Robolectric's web view shadow keeps added JavaScript interfaces by name, so the bridge's
        // shell object can be called directly.
        shell = (ShellJsInterface) shadowOf(window.webContainer.webView).getJavascriptInterface("UCShellJava");
        StartProgram.waitFor(() -> BridgeHost.getInstance().isApiAvailable("video.play"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A polling page's call: the answer is read back from the bridge's queue. */
    private JSONObject call(String method, String params) throws Exception {
        return call(shell, method, params);
    }

    /** A page's call through the bridge's shell object; the answer is read back from the bridge's queue. */
    public static JSONObject call(ShellJsInterface shell, String method, String params) throws Exception {
        // System.nanoTime gives each call a distinct callback id, so the answer can be matched to
        // its request.
        String cbId = "cb" + System.nanoTime();
        // The direct return value is ignored; answers are picked up only through the polling
        // queue.
        shell.sdkInvoke(method, params, cbId, "1");
        StartProgram.idle(200);
        // The "__polling_result__" method returns every queued answer as a JSON array; exactly one
        // is expected, so a missing or extra answer fails here.
        JSONArray answers = new JSONArray(shell.sdkInvoke("__polling_result__", "", "", "1"));
        assertEquals(1, answers.length());
        JSONObject answer = answers.getJSONObject(0);
        assertEquals(cbId, answer.getString("callbackId"));
        // Results sit URL-encoded in the queue and are decoded in place, so callers can parse them
        // as JSON.
        answer.put("result", URLDecoder.decode(answer.getString("result"), "UTF-8"));
        return answer;
    }

    @Test
    public void pageCallsAreAnswered() throws Exception {
        // Known APIs are reported as "OK" and unknown ones as "NONE".
        JSONObject check = call("base.checkAPI", "{\"apiList\":[\"base.getVersion\",\"device.batteryLevel\",\"infoflow.backToList\",\"nosuch.api\"]}");
        assertEquals(0, check.getInt("status"));
        JSONObject result = new JSONObject(check.getString("result")).getJSONObject("checkResult");
        assertEquals("OK", result.getString("base.getVersion"));
        assertEquals("OK", result.getString("device.batteryLevel"));
        assertEquals("OK", result.getString("infoflow.backToList"));
        assertEquals("NONE", result.getString("nosuch.api"));

        JSONObject version = new JSONObject(call("base.getVersion", "{}").getString("result"));
        assertEquals("android", version.getString("platform"));
        assertEquals("release", version.getString("subver"));
        assertEquals("1.0", version.getString("ver"));
        // Passing isNightMode true is answered with mode "night".
        assertEquals("night", new JSONObject(call("base.onDisplayModeChange", "{\"isNightMode\":true}").getString("result")).getString("mode"));

        // A sticky battery broadcast with level 57 is what the bridge reads back for
        // device.batteryLevel.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        assertEquals(57, new JSONObject(call("device.batteryLevel", "").getString("result")).getInt("level"));
    }

    /** video.play: the page's video plays in the video page. */
    @Test
    public void pageVideoPlays() throws Exception {
        String video = server.getBaseUrl() + "video/v1001.mp4";
        // Status 0 means the call was accepted; the current window must then be the video page
        // holding this URL.
        assertEquals(0, call("video.play", "{\"title\":\"Sunrise\",\"time\":\"0\",\"cover\":\"\",\"url\":\"" + video
                + "\",\"video_id\":\"v1001\",\"aid\":\"v1001\"}").getInt("status"));
        AbstractWindow window = EnvironmentHolder.environment.windowManager.getCurrentWindow();
        assertTrue(String.valueOf(window), window instanceof com.uc.videoflow.business.comment2.VideoItemView);
        // The video info is a private field, read by reflection.
        java.lang.reflect.Field info = com.uc.videoflow.business.comment2.VideoItemView.class.getDeclaredField("videoInfo");
        info.setAccessible(true);
        assertEquals(video, ((com.uc.videoflow.business.comment2.VideoInfo) info.get(window)).videoUrl);
    }

    /** account.openLoginWindow on QQ: with no QQ app the login window opens (its web login). */
    @Test
    public void pageOpensPlatformLogin() throws Exception {
        assertEquals(0, call("account.openLoginWindow", "{\"loginType\":\"qq\"}").getInt("status"));
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.account.LoginWebWindow));
    }

    /** notification.getMsgBoxInfo: the message box page gets the signed-in user, and nothing while signed out. */
    @Test
    public void pageMessageBoxGetsSignedInUser() throws Exception {
        // While signed out, the message box call fails with the ERROR status minus one.
        assertEquals(JsCallbackResult.Status.ERROR - 1, call("notification.getMsgBoxInfo", "{\"code\":\"c1\"}").getInt("status"));
        // the page asks for the sign-in; the user types the account into the login window, which closes back to the page
        AbstractWindow page = EnvironmentHolder.environment.windowManager.getCurrentWindow();
        // Login waits until the account server URL parameter is loaded.
        assertTrue(StartProgram.waitFor(() -> !com.uc.param.UcParamService.getInstance().get("account_server_url").isEmpty()));
        assertEquals(0, call("account.openLoginWindow", "{}").getInt("status"));
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.account.LoginWebWindow));
        com.uc.videoflow.business.account.AccountTest.submit((com.uc.videoflow.business.account.LoginWebWindow)
                EnvironmentHolder.environment.windowManager.getCurrentWindow(), "demo", "demo123");
        // Both conditions must hold: signed in, and the article window back on top.
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.business.account.core.AccountService.getInstance().isLoggedIn()
                && EnvironmentHolder.environment.windowManager.getCurrentWindow() == page));
        JSONObject box = new JSONObject(call("notification.getMsgBoxInfo", "{\"code\":\"c1\"}").getString("result"));
        assertEquals("Demo", box.getString("userNick"));
        assertEquals("10001", box.getString("uid"));
    }

    /** infoflow.notifyStatusChanged (type 0): the page's favorite button adds its article to the favorites and removes it. */
    @Test
    public void pageFavoriteStateReachesFavorites() throws Exception {
        String article = "{\"id\":\"v1001\",\"title\":\"Sunrise over the harbour\",\"url\":\"" + server.getBaseUrl() + "article/v1001\"}";
        // Result 1 adds the article to the favourites and result 0 removes it; each change is
        // polled for.
        call("infoflow.notifyStatusChanged", "{\"type\":0,\"data\":{\"result\":1,\"metaInfo\":" + article + "}}");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.business.favorite.Favorites.isFavorite("v1001")));
        call("infoflow.notifyStatusChanged", "{\"type\":0,\"data\":{\"result\":0,\"metaInfo\":" + article + "}}");
        assertTrue(StartProgram.waitFor(() -> !com.uc.videoflow.business.favorite.Favorites.isFavorite("v1001")));
    }

    /** infoflow.openChannelWindow of type "multiple": the page closes to the home screen on that channel. */
    @Test
    public void pageOpensChannelOnHomeScreen() throws Exception {
        // The call is made only once channel 300 is known as a video tab channel.
        assertTrue(StartProgram.waitFor(() -> com.uc.a.a.a.channel.ChannelManager.getInstance().isVideoTabChannel(300L)));
        JSONObject answer = call("infoflow.openChannelWindow", "{\"channel_id\":300,\"type\":\"multiple\"}");
        assertEquals(answer.toString(), 0, answer.getInt("status"));
        android.view.View decor = EnvironmentHolder.environment.activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(StartProgram.waitFor(() -> {
            // Each poll draws the decor view into a 320x480 off-screen bitmap, then looks for the
            // home ChannelView and checks that it shows channel 300.
            decor.draw(canvas);
            com.uc.videoflow.channel.widget.channel.ChannelView home = StartProgram.find(decor, com.uc.videoflow.channel.widget.channel.ChannelView.class);
            return EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof com.uc.videoflow.main.MainFrame
                    && home != null && home.getCurrentChannelId() == 300L;
        }));
    }

    /** comment.notifyCommentCount: the article page's new comment count reaches the feed's item. */
    @Test
    public void pageCommentCountReachesTheFeedItem() throws Exception {
        assertEquals(0, call("comment.notifyCommentCount", "{\"aid\":\"a1003\",\"count\":7}").getInt("status"));
        // The count is checked on the feed's stored item a1003.
        assertTrue(StartProgram.waitFor(() -> ((com.uc.infoflow.sdk.core.model.article.Article) com.uc.infoflow.sdk.core.feed.FeedDataManager
                .getInstance().findItem("a1003")).getMedia().commentCount == 7));
    }

    @Test
    public void badCallsGetErrorStatus() throws Exception {
        int invalidParam = JsCallbackResult.Status.INVALID_PARAM - 1;
        // Unparseable JSON and a missing apiList both give INVALID_PARAM minus one; an unknown
        // method gives INVALID_METHOD minus one.
        assertEquals(invalidParam, call("base.checkAPI", "{apiList:").getInt("status"));
        assertEquals(invalidParam, call("base.checkAPI", "{}").getInt("status"));
        assertEquals(JsCallbackResult.Status.INVALID_METHOD - 1, call("nosuch.api", "{}").getInt("status"));
        assertEquals(invalidParam, call("infoflow.notifyFollowInfo", "{\"type\":1}").getInt("status"));
        // A channel window request without channel_id is rejected, and its result text carries the
        // message exactly as spelled in the literal.
        JSONObject channel = call("infoflow.openChannelWindow", "{\"type\":\"video\"}");
        assertEquals(invalidParam, channel.getInt("status"));
        assertTrue(channel.getString("result").contains("channle_id or type invalid."));
    }

    /** Calls that lack their parameters, or ask for an app that is not installed, are answered (not thrown on in the page's handler). */
    @Test
    public void callsWithoutParametersAreAnswered() throws Exception {
        int invalidParam = JsCallbackResult.Status.INVALID_PARAM - 1;
        // An empty parameter string yields INVALID_PARAM minus one rather than an exception
        // escaping the handler.
        assertEquals(invalidParam, call("biz.queryApp", "").getInt("status"));
        JSONObject start = call("biz.startApp", "{\"pkg\":\"com.example.notinstalled\"}");
        // Starting an app that is not installed still gives status 0, with false as the inner
        // result.
        assertEquals(0, start.getInt("status"));
        assertEquals(false, new JSONObject(start.getString("result")).getBoolean("result"));
        assertEquals(0, call("infoflow.flushWeMediaInfo", "{}").getInt("status"));
        assertEquals(0, call("infoflow.notifyFlushWebItemInfo", "{}").getInt("status"));
        assertEquals(invalidParam, call("video.openTagWindow", "").getInt("status"));
        assertEquals(invalidParam, call("base.checkAPI", "").getInt("status"));
        assertEquals(invalidParam, call("comment.notifyCommentCount", "").getInt("status"));
    }
}
