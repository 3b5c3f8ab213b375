package com.uc.videoflow.webcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.core.FrameworkEnvironment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.infoflow.sdk.core.model.FavoriteResponse;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.main.InfoFlowActivity;
import com.uc.videoflow.webcontent.webwindow.CommentBar;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import com.uc.param.UcParamService;
import com.uc.videoflow.base.cache.PreloadManager;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.webcontent.block.ResourceBlocker;
import com.uc.videoflow.webcontent.filter.ContentFilter;
import com.uc.videoflow.webcontent.webwindow.FollowTitleBar;
import com.uc.videoflow.webcontent.webwindow.NightModeManager;
import com.wa.base.wa.StatReporter;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web window jobs (W1-W26) from the started app, pages served by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebWindowTest {
    private StubServer server;
    private ActivityController<InfoFlowActivity> activity;
    private FrameworkEnvironment env;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        env = EnvironmentHolder.environment;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Field instance = AccountService.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field favorites = Favorites.class.getDeclaredField("manager");
        favorites.setAccessible(true);
        favorites.set(null, null);
    }

    private String pageUrl(String id) {
        return server.getBaseUrl() + "article/" + id;
    }

    /** Another app opens the page through the app's launch intent (a page no card links to): it opens on top. */
    private InfoFlowWebWindow open(String id) throws Exception {
        AbstractWindow before = env.windowManager.getCurrentWindow();
        activity.newIntent(StartProgram.launchIntent("openUrl", pageUrl(id), null, null));
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() != before
                && env.windowManager.getCurrentWindow() instanceof InfoFlowWebWindow));
        return (InfoFlowWebWindow) env.windowManager.getCurrentWindow();
    }

    private static InfoFlowWebViewController controllerOf(InfoFlowWebWindow window) {
        return (InfoFlowWebViewController) window.callbacks;
    }

    @Test
    public void queriesAnswerCurrentUrlAndTitle() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        assertEquals(pageUrl("a1003"), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
        assertEquals(window.webContainer.webView.getTitle(), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_TITLE, null));
    }

    /** W1 open a page, W19 back, W20 the current-URL query. */
    @Test
    public void currentPageFollowsWindowStack() throws Exception {
        InfoFlowWebWindow first = openFromCard();
        InfoFlowWebWindow second = open("v1005");
        assertEquals(pageUrl("v1005"), shadowOf(second.webContainer.webView).getLastLoadedUrl());
        assertEquals(pageUrl("v1005"), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.idle(500);
        assertEquals(first, env.windowManager.getCurrentWindow());
        assertEquals(pageUrl("a1003"), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.idle(500);
        assertEquals(null, env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
    }

    /**
     * The user finds the recommended channel's feed (pulled when the start did not load it), runs beforeTap, then
     * taps the article card a1003: its page opens with the card's data.
     */
    private InfoFlowWebWindow openFromCard(Runnable beforeTap) throws Exception {
        com.uc.videoflow.business.media.PlayerTest.loadedFeed();
        beforeTap.run();
        InfoFlowWebWindow window = StartProgram.tapArticleCard();
        assertEquals(pageUrl("a1003"), window.webContainer.currentUrl);
        return window;
    }

    private InfoFlowWebWindow openFromCard() throws Exception {
        return openFromCard(() -> { });
    }

    /** W14 favorite the article: signed out it asks for sign-in, then adds. */
    @Test
    public void favoriteWhileSignedOutAsksLoginThenAdds() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        StartProgram.find(window, CommentBar.class).getChildAt(1).performClick();
        assertFalse(Favorites.isFavorite("a1003"));
        signInAtLoginWindow(window);
        assertTrue(StartProgram.waitFor(() -> Favorites.isFavorite("a1003")));
    }

    /** The login window that a signed-out tap on the page's toolbar opened: the user types the account and is back on the page. */
    private void signInAtLoginWindow(InfoFlowWebWindow page) throws Exception {
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("account_server_url").isEmpty()
                && env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.account.LoginWebWindow));
        com.uc.videoflow.business.account.AccountTest.submit((com.uc.videoflow.business.account.LoginWebWindow) env.windowManager.getCurrentWindow(), "demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn() && env.windowManager.getCurrentWindow() == page));
    }

    /** W27: a page opened from a card asks for the card's news data through the bridge. */
    @Test
    public void pageGetsItsNewsData() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface)
                shadowOf(window.webContainer.webView).getJavascriptInterface("UCShellJava");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("infoflow.getNewsData")));
        shell.sdkInvoke("infoflow.getNewsData", "{\"cid\":\"10016\",\"news_id\":\"a1003\"}", "cb7", "0");
        assertTrue(StartProgram.waitFor(() -> String.valueOf(shadowOf(window.webContainer.webView).getLastLoadedUrl()).contains("sdkCallback(\"cb7\"")));
        String answer = java.net.URLDecoder.decode(shadowOf(window.webContainer.webView).getLastLoadedUrl(), "UTF-8");
        assertTrue(answer, answer.contains("The city library reopens after repairs"));
    }

    /** W17: the toolbar's comment button opens the comment input; a sent comment is posted on the card's article. */
    @Test
    public void toolbarCommentPostsOnTheArticle() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        StartProgram.find(window, CommentBar.class).getChildAt(0).performClick();
        signInAtLoginWindow(window);
        StartProgram.find(window, CommentBar.class).getChildAt(0).performClick();
        assertTrue(StartProgram.waitFor(() -> StartProgram.shownDialog(d -> d instanceof com.uc.videoflow.business.comment2.CommentInputDialog) != null));
        com.uc.videoflow.business.comment2.CommentInputDialog input = (com.uc.videoflow.business.comment2.CommentInputDialog)
                StartProgram.shownDialog(d -> d instanceof com.uc.videoflow.business.comment2.CommentInputDialog);
        input.inputView.setText("Good to have the library back");
        input.sendButton.performClick();
        assertTrue(StartProgram.waitFor(() -> !input.isShowing()));
        try (java.util.Scanner html = new java.util.Scanner(new java.net.URL(pageUrl("a1003")).openStream(), "UTF-8")) {
            assertTrue(html.useDelimiter("\\A").next().contains("Demo: Good to have the library back"));
        }
    }

    @Test
    public void pageIsToldOfSignIn() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        StartProgram.find(window, CommentBar.class).getChildAt(0).performClick();
        signInAtLoginWindow(window);
        String script = shadowOf(window.webContainer.webView).getLastLoadedUrl();
        assertTrue(script, script.contains("sdkEventFire(\"account.onAccountStateChange\"") && script.contains("10001"));
    }

    @Test
    public void pageFinishedAsksPageForImages() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        android.webkit.WebView view = window.webContainer.webView;
        shadowOf(view).getWebViewClient().onPageFinished(view, pageUrl("a1003"));
        assertEquals("javascript:" + JsBridgeHelper.GALLERY_SCRIPT, shadowOf(view).getLastLoadedUrl());
        StartProgram.idle(300);
        shadowOf(view).getWebViewClient().onLoadResource(view, server.getBaseUrl() + "img/v1001.png?w=640&h=360");
        StartProgram.idle(300);
        assertEquals("javascript:" + JsBridgeHelper.IMAGE_SCRIPT, shadowOf(view).getLastLoadedUrl());
    }

    /** W26: a page that finishes while the network is gone is replaced by the offline error page. */
    @Test
    public void offlinePageShowsTheErrorPage() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.get().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        android.webkit.WebView view = window.webContainer.webView;
        shadowOf(view).getWebViewClient().onPageFinished(view, pageUrl("a1003"));
        assertTrue(StartProgram.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("网络不可用"));
        assertEquals(pageUrl("a1003"), shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void pageLoadReportsTimingStats() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        android.webkit.WebView view = window.webContainer.webView;
        StatReporter.clearRecordedEvents();
        shadowOf(view).getWebViewClient().onPageStarted(view, pageUrl("a1003"), null);
        shadowOf(view).getWebViewClient().onPageFinished(view, pageUrl("a1003"));
        StartProgram.idle(300);
        StatReporter.Record report = null;
        for (StatReporter.Record record : StatReporter.getRecordedEvents()) {
            if ("infoflowdev".equals(record.category) && "14".equals(record.fields.get("type"))) {
                report = record;
            }
        }
        StatReporter.clearRecordedEvents();
        assertNotNull(report);
        assertEquals(pageUrl("a1003"), report.fields.get("url"));
        assertEquals("pfmance", report.fields.get("ev_ct"));
    }

    /** W11: the user pulls the page's gallery past its last picture; the page is asked for more of its images. */
    @Test
    public void galleryLoadMoreAsksPageForMoreImages() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        // the page's last (4th) picture, held
        com.uc.videoflow.business.picview.detail.PageIndicatorWindow gallery = openGallery(window, 3);
        // once the last picture shows, the user drags it to the left, past the end
        assertTrue(StartProgram.waitFor(() -> gallery.getCurrentTabView() instanceof com.uc.videoflow.business.picview.PicViewPage
                && ((com.uc.videoflow.business.picview.PicViewPage) gallery.getCurrentTabView()).getCurrentBitmap() != null));
        long now = android.os.SystemClock.uptimeMillis();
        float[] xs = {300, 290, 200, 150, 100, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == xs.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            gallery.tabBar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100 * i, action, xs[i], 400, 0));
        }
        assertTrue(StartProgram.waitFor(() -> "javascript:window.UC_PICB_COMMON_LOADMORE_IMGS_Fn()".equals(shadowOf(window.webContainer.webView).getLastLoadedUrl())));
    }

    /** The user taps the toolbar's share button: the page menu's item with the action. */
    private View pageMenuItem(InfoFlowWebWindow window, String action) {
        StartProgram.find(window, CommentBar.class).getChildAt(2).performClick();
        StartProgram.idle(300);
        com.uc.videoflow.webcontent.webwindow.ShareMenuView menu = env.windowManager.findPanel(204);
        assertTrue(menu != null && menu.isShown());
        // a bottom panel: its rows sit at the bottom of the screen, the page shows above them
        View rows = (View) StartProgram.find(menu, com.uc.videoflow.webcontent.webwindow.ViewClickDispatcher.class).getParent();
        assertTrue(rows.getBottom() + " of " + menu.getHeight(), rows.getBottom() == menu.getHeight() && rows.getHeight() < menu.getHeight() / 2);
        for (View item : StartProgram.findAll(menu, View.class)) {
            if (item.getTag() instanceof com.uc.videoflow.webcontent.webwindow.ContentInfo
                    && action.equals(((com.uc.videoflow.webcontent.webwindow.ContentInfo) item.getTag()).title)) {
                return item;
            }
        }
        return null;
    }

    /** The user taps the page menu's item with the action; the menu closes. */
    private void tapPageMenu(InfoFlowWebWindow window, String action) {
        pageMenuItem(window, action).performClick();
        assertEquals(null, env.windowManager.findPanel(204));
    }

    /** W15/W16/W24: the toolbar's menu copies the page's link, and shares a page that may be shared. */
    @Test
    public void toolbarMenuCopiesLinkAndSharesPage() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        // an article (item type 1) may not be shared on this web engine (isShareAllowed): its share targets are greyed out
        assertFalse(pageMenuItem(window, "more").isEnabled());
        tapPageMenu(window, "copy_link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pageUrl("a1003"), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        // the page's link to an article of its own (dl_type 0) opens in a new window, which may be shared
        String link = pageUrl("a1002") + "?sm_article_id=a1002&dl_type=0";
        android.webkit.WebView view = window.webContainer.webView;
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() != window));
        tapPageMenu((InfoFlowWebWindow) env.windowManager.getCurrentWindow(), "more");
        Intent[] started = new Intent[1];
        assertTrue(StartProgram.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null));
        assertTrue(String.valueOf(started[0].getExtras()), String.valueOf(started[0].getExtras()).contains(link));
    }

    /** SH5: a finished page is asked for its share data (WEB_SHARE under the window's id); the share takes it. */
    @Test
    public void shareTakesPageShareData() throws Exception {
        InfoFlowWebWindow window = open("v1001?sm_article_id=v1001&dl_type=0");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("base.invokeJsCallback")));
        shadowOf(window.webContainer.webView).getWebViewClient().onPageFinished(window.webContainer.webView, pageUrl("v1001"));
        assertTrue(StartProgram.waitFor(() -> String.valueOf(shadowOf(window.webContainer.webView).getLastLoadedUrl()).contains("biz.onShare")));
        // the page answers the share event with its own share data
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface)
                shadowOf(window.webContainer.webView).getJavascriptInterface("UCShellJava");
        String callbackId = com.uc.videoflow.base.jsinject.JsCallbackManager.Holder.getInstance().callbackId;
        shell.sdkInvoke("base.invokeJsCallback", "{\"callbackId\":\"" + callbackId + "\",\"result\":{\"sourceUrl\":\""
                + pageUrl("v1001") + "?from=share\",\"title\":\"Harbour\",\"content\":\"Sunrise\"}}", "cb1", "0");
        assertTrue(StartProgram.waitFor(() -> String.valueOf(shadowOf(window.webContainer.webView).getLastLoadedUrl()).contains("sdkCallback(\"cb1\"")));
        tapPageMenu(window, "more");
        Intent[] started = new Intent[1];
        assertTrue(StartProgram.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null));
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Harbour", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Sunrise " + pageUrl("v1001") + "?from=share", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenshotShareShowsChooserForPage() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        controllerOf(window).handleEvent(299, EventMessage.obtain(), null);
        View[] more = new View[1];
        assertTrue(StartProgram.waitFor(() -> (more[0] = shareTarget("more_share_platform")) != null));
        more[0].performClick();
        Intent[] started = new Intent[1];
        assertTrue(StartProgram.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null));
        String text = ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(pageUrl("a1003")));
    }

    /** A share target's view in the windows added to the window manager (the platform chooser). */
    @SuppressWarnings("unchecked")
    public static View shareTarget(String id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        for (View root : (java.util.List<View>) global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null))) {
            for (View view : StartProgram.findAll(root, View.class)) {
                if (view.getTag() instanceof com.uc.videoflow.business.share.model.ShareTarget
                        && id.equals(((com.uc.videoflow.business.share.model.ShareTarget) view.getTag()).id)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Waits for the parameter server's answer: its page rules make article/v1005 a we-media page (iflow_wm). */
    private static void weMediaPageRule() throws Exception {
        assertTrue(StartProgram.waitFor(() -> String.valueOf(UcParamService.getInstance().get(ContentFilter.PARAM_KEY)).contains("/article/v1005")
                && "1".equals(UcParamService.getInstance().get("wm_page_padding_top_switch"))));
    }

    private static String read(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void preloadedArticleIsServedAndAdsBlocked() throws Exception {
        File preloaded = PreloadManager.getInstance().diskCache.newFile(PreloadManager.cacheKey("a1003", pageUrl("a1003")));
        // the parameter server's answer brings the blocking rule (/ads/)
        assertTrue(StartProgram.waitFor(() -> UcParamService.getInstance().get(ResourceBlocker.PARAM_KEY).contains("/ads/")));
        InfoFlowWebWindow window = openFromCard(() -> {
            try (FileOutputStream out = new FileOutputStream(preloaded)) {
                out.write("<html><body>preloaded copy</body></html>".getBytes("UTF-8"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        android.webkit.WebView view = window.webContainer.webView;
        android.webkit.WebResourceResponse page = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, pageUrl("a1003"));
        assertEquals("<html><body>preloaded copy</body></html>", read(page.getData()));
        android.webkit.WebResourceResponse ad = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, server.getBaseUrl() + "ads/banner.js");
        assertEquals(null, ad.getData());
        assertEquals(null, shadowOf(view).getWebViewClient().shouldInterceptRequest(view, server.getBaseUrl() + "img/v1001.png"));
    }

    @Test
    public void loadErrorDropsPreloadedCopy() throws Exception {
        File preloaded = PreloadManager.getInstance().diskCache.newFile(PreloadManager.cacheKey("a1003", pageUrl("a1003")));
        InfoFlowWebWindow window = openFromCard(() -> {
            try {
                new FileOutputStream(preloaded).close();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        android.webkit.WebView view = window.webContainer.webView;
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", pageUrl("a1003"));
        assertFalse(preloaded.exists());
    }

    @Test
    public void weMediaPageFollowsItsAccount() throws Exception {
        weMediaPageRule();
        InfoFlowWebWindow window = open("v1005");
        android.webkit.WebView view = window.webContainer.webView;
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Night Market Diary");
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("document.body.style.paddingTop"));
        // the page tells its account (infoflow.flushWeMediaInfo), not followed yet
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface)
                shadowOf(view).getJavascriptInterface("UCShellJava");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("infoflow.flushWeMediaInfo")));
        shell.sdkInvoke("infoflow.flushWeMediaInfo", "{\"media\":{\"wm_id\":\"wm01\",\"wm_name\":\"Night Market Diary\",\"is_followed\":false}}", "cb1", "0");
        assertTrue(StartProgram.waitFor(() -> window.getExtraData(pageUrl("v1005"), "infoflow_wemedia_info") != null));
        ArticleItem account = (ArticleItem) window.getExtraData(pageUrl("v1005"), "infoflow_wemedia_info");
        ViewGroup follow = (ViewGroup) window.headerManager.titleBar.findViewById(1005);
        assertTrue(window.headerManager.titleBar instanceof FollowTitleBar);
        // W23: the big we-media header shrinks as the page scrolls, down to the normal height
        int big = window.headerManager.titleBar.getLayoutParams().height;
        view.scrollTo(0, 30);
        assertTrue(StartProgram.waitFor(() -> window.headerManager.titleBar.getLayoutParams().height == big - 30));
        view.scrollTo(0, 5000);
        int small = (int) com.uc.base.util.temp.ThemeUtil.getDimensionSize(com.uc.videoflow.R.dimen.titlebar_height);
        assertTrue(StartProgram.waitFor(() -> window.headerManager.titleBar.getLayoutParams().height == small));
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        android.widget.TextView label = (android.widget.TextView) follow.getChildAt(0);
        String homepage = RuntimeEnvironment.getApplication().getString(com.uc.videoflow.R.string.infoflow_titlebar_homepage);
        assertTrue(StartProgram.waitFor(() -> homepage.equals(String.valueOf(label.getText())) && account.followed));
        // W17: the "home page" button opens the followed account's home (the user taps again if the first tap
        // came while the follow was still being settled)
        for (int i = 0; i < 3 && !(env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.channel.titlebar.WeMediaCardView); i++) {
            follow.performClick();
            StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.channel.titlebar.WeMediaCardView);
        }
        assertTrue(env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.channel.titlebar.WeMediaCardView);
    }

    @Test
    public void pageWeMediaInfoReachesTitleBar() throws Exception {
        weMediaPageRule();
        InfoFlowWebWindow window = open("v1005");
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface)
                shadowOf(window.webContainer.webView).getJavascriptInterface("UCShellJava");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("infoflow.flushWeMediaInfo")));
        shell.sdkInvoke("infoflow.flushWeMediaInfo", "{\"media\":{\"wm_id\":\"wm01\",\"wm_name\":\"Night Market Diary\",\"is_followed\":true}}", "cb1", "0");
        assertTrue(StartProgram.waitFor(() -> window.getExtraData(pageUrl("v1005"), "infoflow_wemedia_info") != null));
        ArticleItem account = (ArticleItem) window.getExtraData(pageUrl("v1005"), "infoflow_wemedia_info");
        assertEquals("wm01", account.articleId);
        android.widget.TextView title = (android.widget.TextView) window.headerManager.titleBar.findViewById(10042);
        assertEquals("Night Market Diary", String.valueOf(title.getText()));
        ViewGroup follow = (ViewGroup) window.headerManager.titleBar.findViewById(1005);
        String homepage = RuntimeEnvironment.getApplication().getString(com.uc.videoflow.R.string.infoflow_titlebar_homepage);
        assertEquals(homepage, String.valueOf(((android.widget.TextView) follow.getChildAt(0)).getText()));
        // the page tells of the account's unfollow (infoflow.notifyFollowInfo): the button offers follow again
        shell.sdkInvoke("infoflow.notifyFollowInfo", "{\"type\":1,\"name\":\"Night Market Diary\",\"follow\":0}", "cb2", "0");
        String followText = RuntimeEnvironment.getApplication().getString(com.uc.videoflow.R.string.infoflow_titlebar_follow);
        assertTrue(StartProgram.waitFor(() -> followText.equals(String.valueOf(((android.widget.TextView) follow.getChildAt(0)).getText()))));
        assertFalse(account.followed);
        // and its infoflow.backToList closes the page to the feed
        shell.sdkInvoke("infoflow.backToList", "{}", "cb3", "0");
        assertTrue(StartProgram.waitFor(() -> !(env.windowManager.getCurrentWindow() instanceof InfoFlowWebWindow)));
    }

    @Test
    public void nightModeChangeReachesWebEngine() throws Exception {
        InfoFlowWebWindow window = openFromCard();
        boolean before = NightModeManager.getState().nightMode;
        // the settings' toggle broadcasts the new mode
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.NIGHT_MODE_CHANGED, Boolean.valueOf(!before)));
        StartProgram.idle(300);
        assertEquals(!before, NightModeManager.getState().nightMode);
        // the open page stays
        assertEquals(window, env.windowManager.getCurrentWindow());
        assertNotNull(window.webContainer.webView);
        assertEquals(pageUrl("a1003"), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
    }

    /**
     * The user long-presses the page's picture at the index (of the pictures the page shows, as the stand-in server
     * serves it); the page, asked for its images, answers the gallery script through its bridge with them: the
     * gallery opens on that picture, which shows.
     */
    private com.uc.videoflow.business.picview.detail.PageIndicatorWindow openGallery(InfoFlowWebWindow window, int index) throws Exception {
        java.util.List<String> images = new java.util.ArrayList<String>();
        try (java.util.Scanner html = new java.util.Scanner(new java.net.URL(window.webContainer.currentUrl).openStream(), "UTF-8")) {
            java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img src=\"([^\"]+)\"").matcher(html.useDelimiter("\\A").next());
            while (img.find()) {
                images.add("\"" + img.group(1).replace("&amp;", "&") + "\"");
            }
        }
        android.webkit.WebView view = window.webContainer.webView;
        shadowOf(view).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE,
                images.get(index).replace("\"", "")));
        // (the web view's long press reaches its long-click listener; here the web engine is a stand-in)
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        assertTrue(StartProgram.waitFor(() -> ("javascript:" + JsBridgeHelper.GALLERY_SCRIPT).equals(shadowOf(view).getLastLoadedUrl())));
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface)
                shadowOf(view).getJavascriptInterface("UCShellJava");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("infoflow.openInfoFlowImageGallery")));
        shell.sdkInvoke("infoflow.openInfoFlowImageGallery", "{\"data\":{\"src\":" + images + ",\"update\":false}}", "cb1", "1");
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.picview.detail.PageIndicatorWindow));
        com.uc.videoflow.business.picview.detail.PageIndicatorWindow gallery =
                (com.uc.videoflow.business.picview.detail.PageIndicatorWindow) env.windowManager.getCurrentWindow();
        assertEquals(4, images.size());
        assertEquals(index, gallery.getCurrentTabIndex());
        assertTrue(StartProgram.waitFor(() -> ((com.uc.videoflow.business.picview.PicViewPage) gallery.getCurrentTabView()).pageIndex == index
                && gallery.tabBar.getScrollX() == index * (gallery.tabBar.getWidth() + gallery.tabBar.getPageMargin())
                && ((com.uc.videoflow.business.picview.PicViewPage) gallery.getCurrentTabView()).getCurrentBitmap() != null));
        return gallery;
    }

    /**
     * W9 open a page image, W10 its gallery (on Wi-Fi, where it also preloads the next picture), W25 save an image
     * (held), M18 share it with the page's link and title (the title bar's more button), on a 400x740
     * screen, each step a touch on what shows.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h740dp")
    public void pageImagesOpenGalleryAndSaveOne() throws Exception {
        // on Wi-Fi from before the card is opened (a network change drops the loaded feed, the page's item with it)
        StartProgram.deviceNetwork(android.net.ConnectivityManager.TYPE_WIFI);
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.channel.helper.ChannelNetState.getInstance().networkType == 1));
        InfoFlowWebWindow window = openFromCard();
        com.uc.videoflow.business.picview.detail.PageIndicatorWindow gallery = openGallery(window, 2);
        // the swipe guide shows over the picture; the picture and its neighbours load
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(gallery, com.uc.videoflow.business.picview.PicViewGuideTip.class) != null));
        java.util.List<com.uc.videoflow.business.picview.PicViewPage> pages = StartProgram.findAll(gallery, com.uc.videoflow.business.picview.PicViewPage.class);
        assertTrue(pages.size() == 3 && StartProgram.waitFor(() -> pages.stream().allMatch(p -> p.getCurrentBitmap() != null)));
        // the finger held on the shown picture: it is saved when the ring is full
        File dir = new File(com.uc.base.system.StorageHelper.getImageSaveDir());
        int before = dir.list() == null ? 0 : dir.list().length;
        touch(gallery.getCurrentTabView(), 2500);
        assertTrue(StartProgram.waitFor(() -> dir.list() != null && dir.list().length == before + 1));
        // the more button's menu shares the picture (its item, as the system's chooser); the menu closes
        View more = StartProgram.find(gallery, com.uc.videoflow.business.picview.PicViewTitleBar.class).actionButton;
        assertTrue(more.isShown());
        touch(more, 0);
        View[] target = {null};
        assertTrue(StartProgram.waitFor(() -> {
            for (View item : StartProgram.findAll(env.windowManager.findPanel(203), View.class)) {
                if (item.getTag() instanceof com.uc.videoflow.webcontent.webwindow.ContentInfo
                        && "more".equals(((com.uc.videoflow.webcontent.webwindow.ContentInfo) item.getTag()).title)) {
                    target[0] = item;
                }
            }
            return target[0] != null && target[0].isShown() && target[0].getWidth() > 0;
        }));
        touch(target[0], 0);
        assertEquals(null, env.windowManager.findPanel(203));
        Intent[] started = new Intent[1];
        assertTrue(StartProgram.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // the page's item (the card's article) goes with it: its link and title
        Intent sent = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(pageUrl("a1003")));
        assertEquals("The city library reopens after repairs", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The user's finger on the middle of the shown view for the time given, as the screen hands it to the window. */
    private static void touch(View view, long millis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        StartProgram.idle(millis);
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        StartProgram.idle(100);
    }

    /** C6, W24: a feed card's more button opens its menu panel; the back key closes it, and only it. */
    @Test
    public void cardMoreButtonShowsMenuPanel() throws Exception {
        View decor = activity.get().getWindow().getDecorView();
        com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView card = StartProgram.find(
                com.uc.videoflow.business.media.PlayerTest.loadedFeed(), com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView.class);
        Field more = card.getClass().getDeclaredField("moreButton");
        more.setAccessible(true);
        ((View) more.get(card)).performClick();
        StartProgram.idle(300);
        com.uc.videoflow.webcontent.webwindow.ShareMenuView menu = env.windowManager.findPanel(204);
        assertNotNull(menu);
        assertTrue(menu.isShown());
        // second row: favorite, offline download, not interested
        View firstRow = StartProgram.find(menu, com.uc.videoflow.webcontent.webwindow.ViewClickDispatcher.class);
        assertEquals(3, ((ViewGroup) ((ViewGroup) firstRow.getParent()).getChildAt(2)).getChildCount());
        AbstractWindow main = env.windowManager.getCurrentWindow();
        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.idle(300);
        assertEquals(null, env.windowManager.findPanel(204));
        assertFalse(menu.isShown());
        assertEquals(main, env.windowManager.getCurrentWindow());
        assertFalse(com.uc.videoflow.StartTest.hasText(decor, activity.get().getString(com.uc.videoflow.R.string.more_click_back)));
        assertFalse(activity.get().isFinishing());
    }
}
