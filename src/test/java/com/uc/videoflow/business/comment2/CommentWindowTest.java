/*
 * Drives the video comment page of a started app under Robolectric's paused looper. Each test
 * starts a stub server and the app, opens the first feed card's comment page through open(), then
 * taps the page's toolbar and checks the outcome through the window manager, the player state, the
 * account service, the share chooser or the stub server's article page. Account singletons and
 * favorites are reset before and after every test so each one begins signed out. Sign-in goes
 * through the login window or the Mine tab, and page-bridge answers are fed in by calling the web
 * view's JavaScript interface directly.
 */
package com.uc.videoflow.business.comment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.core.Environment;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.account.AccountTest;
import com.uc.videoflow.business.account.LoginWebWindow;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The video comment window (CM6) and its toolbar (CM7) opened through the started app's dispatcher. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentWindowTest {
    /**
     * Started before each test and stopped after it; its base URL prefixes the article address the
     * assertions compare against.
     */
    private StubServer server;
    /**
     * The framework environment the launch leaves in EnvironmentHolder; tests read its window
     * manager for the current window and its activity for the decor view and strings.
     */
    private Environment env;

    /** The account singletons outlive one start: each test begins signed out with fresh ones. */
    private static void resetAccountSingletons() throws Exception {
        // Setting each class's static sInstance field to null drops the instance a previous start
        // left behind, so sign-in state cannot carry from one test into the next; a renamed field
        // throws NoSuchFieldException and fails setup.
        for (Class<?> c : new Class<?>[]{AccountService.class, com.uc.videoflow.business.account.core.LoginManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void start() throws Exception {
        // Done before the server and app start so the launch does not meet the previous test's
        // account objects.
        resetAccountSingletons();
        com.uc.videoflow.business.favorite2.FavoritesTest.resetFavorites();
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        env = EnvironmentHolder.environment;
        // Fails early when the launch did not fill the holder, since every test goes through
        // env.windowManager.
        assertNotNull("the start built the framework", env);
        // the server's parameter answer gives the account server
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("account_server_url").isEmpty()));
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // Repeated after the server stops so whatever runs next in this JVM also meets no
        // signed-in account.
        resetAccountSingletons();
        com.uc.videoflow.business.favorite2.FavoritesTest.resetFavorites();
    }

    /**
     * Depth-first search for a TextView whose text, via String.valueOf, equals the given string
     * exactly; it returns at the first match, so a partial text does not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The comment button of the feed's first video card (v1001) opens its video page with the comments (tapped
     * again while the cards drop taps, a second after the last).
     */
    public static VideoItemView open() throws Exception {
        // Being static, it reads the environment from EnvironmentHolder rather than the test's
        // field.
        Environment env = EnvironmentHolder.environment;
        com.uc.videoflow.channel.widget.videocard.VideoWidget card = StartProgram.videoCard(
                com.uc.videoflow.business.media.PlayerTest.loadedFeed(), "v1001");
        // The button is a private field read by reflection; getDeclaredField looks only at the
        // card view's own runtime class, not its superclasses.
        java.lang.reflect.Field button = card.videoCardView.getClass().getDeclaredField("commentButton");
        button.setAccessible(true);
        // The click sits inside the polled condition: each poll taps again only while the current
        // window is not yet a VideoItemView, so taps the card drops are retried and no tap lands
        // once the page is on top.
        assertTrue(StartProgram.waitFor(() -> {
            if (!(env.windowManager.getCurrentWindow() instanceof VideoItemView)) {
                ((View) button.get(card.videoCardView)).performClick();
            }
            return env.windowManager.getCurrentWindow() instanceof VideoItemView;
        }));
        return (VideoItemView) env.windowManager.getCurrentWindow();
    }

    @Test
    public void openCommentWindowShowsVideoPageAndStartsItsVideo() throws Exception {
        VideoItemView page = open();
        assertEquals("v1001", page.videoInfo.articleId);
        assertNotNull("the comment page", page.commentView);
        // the open transition clicks the page's play button: the player gets the video's page and its title
        final String pageUrl = server.getBaseUrl() + "article/v1001";
        // The player is filled after the open transition, hence the wait; the title is compared
        // only once the page URL matches.
        assertTrue(StartProgram.waitFor(() -> pageUrl.equals(PlayerState.getInstance().pageUrl)));
        assertEquals("Sunrise over the harbour in ninety seconds", PlayerState.getInstance().title);
    }

    @Test
    public void toolbarFavoriteAsksForSignInThenRetries() throws Exception {
        VideoItemView page = open();
        StartProgram.idle(500);
        // the toolbar holds comment, share and favorite, in that order
        page.controlBar.getChildAt(2).performClick();
        assertTrue("signed out, the favorite asks for sign-in",
                StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow));
        AccountTest.submit((LoginWebWindow) env.windowManager.getCurrentWindow(), "demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn()));
        // signed in, the pending favorite is tried again; the page sent no article info, so it is refused
        final View decor = env.activity.getWindow().getDecorView();
        // The refusal is matched by the app's own string resource, not a literal, and must equal a
        // shown TextView's whole text.
        final String refused = env.activity.getString(R.string.temporarily_unable_add_bookmark);
        assertTrue(StartProgram.waitFor(() -> hasText(decor, refused)));
    }

    /** CM6, CM7: the toolbar's comment opens the input (after sign-in); a sent comment is posted on the article and its page shows it. */
    @Test
    public void toolbarCommentPostsOnTheArticleAndItsPageShowsIt() throws Exception {
        VideoItemView page = open();
        StartProgram.idle(500);
        page.controlBar.getChildAt(0).performClick();
        assertTrue("signed out, the comment asks for sign-in",
                StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow));
        AccountTest.submit((LoginWebWindow) env.windowManager.getCurrentWindow(), "demo", "demo123");
        // The first comment tap only led to sign-in, so the page must be back on top before the
        // second tap opens the input.
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() == page));
        page.controlBar.getChildAt(0).performClick();
        // The input is a dialog rather than a window, so it is looked up among the shown dialogs,
        // once to wait and once to fetch it.
        assertTrue(StartProgram.waitFor(() -> StartProgram.shownDialog(d -> d instanceof CommentInputDialog) != null));
        CommentInputDialog input = (CommentInputDialog) StartProgram.shownDialog(d -> d instanceof CommentInputDialog);
        input.inputView.setText("Lovely light on the water");
        input.sendButton.performClick();
        assertTrue("the posted comment closes the input", StartProgram.waitFor(() -> !input.isShowing()));
        // The article page is read straight from the stub server; the "\\A" delimiter makes
        // Scanner return the whole stream as one token, and the comment is expected prefixed with
        // "Demo: ".
        try (java.util.Scanner html = new java.util.Scanner(new java.net.URL(server.getBaseUrl() + "article/v1001").openStream(), "UTF-8")) {
            assertTrue(html.useDelimiter("\\A").next().contains("Demo: Lovely light on the water"));
        }
    }

    /** CM7: the toolbar's share asks the comment page for its share data; the share chooser shares what the page answered. */
    @Test
    public void toolbarShareSharesWhatThePageAnswers() throws Exception {
        VideoItemView page = open();
        // The share goes through the page bridge, so the tap waits until the bridge offers
        // base.invokeJsCallback.
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("base.invokeJsCallback")));
        page.controlBar.getChildAt(1).performClick();
        // The tap loads a JavaScript URL into the comment web view; only its mention of
        // biz.onShare is checked.
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(page.commentView.webView).getLastLoadedUrl()).contains("biz.onShare"));
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface)
                org.robolectric.Shadows.shadowOf(page.commentView.webView).getJavascriptInterface("UCShellJava");
        // Plays the page's part: the answer uses the callback id the manager currently holds and
        // carries the sourceUrl, title and content the chooser should share.
        shell.sdkInvoke("base.invokeJsCallback", "{\"callbackId\":\"" + com.uc.videoflow.base.jsinject.JsCallbackManager.Holder.getInstance().callbackId
                + "\",\"result\":{\"sourceUrl\":\"" + server.getBaseUrl() + "article/v1001\",\"title\":\"Harbour\",\"content\":\"Sunrise\"}}", "cb1", "0");
        // A one-element array lets the lambda hand the found view out of the wait.
        View[] more = new View[1];
        assertTrue(StartProgram.waitFor(() -> (more[0] = com.uc.videoflow.webcontent.WebWindowTest.shareTarget("more_share_platform")) != null));
        more[0].performClick();
        android.content.Intent[] started = new android.content.Intent[1];
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity; the
        // chooser wraps the real send intent in EXTRA_INTENT.
        assertTrue(StartProgram.waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(env.activity.getApplication()).peekNextStartedActivity()) != null));
        String text = ((android.content.Intent) started[0].getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Sunrise") && text.contains("article/v1001"));
    }

    @Test
    public void pageArticleInfoLetsSignedInFavoriteAddTheVideo() throws Exception {
        // Signed in before opening, so the favorite tap needs no login window.
        AccountTest.signInFromMineTab(env.activity, "demo", "demo123");
        VideoItemView page = open();
        // the comment page reports its article through the page bridge
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface)
                org.robolectric.Shadows.shadowOf(page.commentView.webView).getJavascriptInterface("UCShellJava");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance()
                .isApiAvailable("infoflow.notifyFlushWebItemInfo")));
        String url = server.getBaseUrl() + "article/v1001";
        // Reports the article as the page would; the window then keeps it as the infoflow_info
        // extra under the comment view's page id, which the next wait checks.
        shell.sdkInvoke("infoflow.notifyFlushWebItemInfo", "{\"data\":{\"id\":\"v1001\",\"title\":\"Sunrise over the harbour\","
                + "\"url\":\"" + url + "\",\"original_url\":\"" + url + "\"}}", "cb1", "0");
        assertTrue(StartProgram.waitFor(() -> page.getExtra(page.commentView.pageId, "infoflow_info") != null));
        // the toolbar's favorite now adds the video
        page.controlBar.getChildAt(2).performClick();
        // Confirmed through the favorites store rather than on screen.
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.business.favorite.Favorites.isFavorite("v1001")));
    }
}
