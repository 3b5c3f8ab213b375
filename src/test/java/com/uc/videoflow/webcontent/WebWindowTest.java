package com.uc.videoflow.webcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.OpenUrlParams;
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
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.main.InfoFlowActivity;
import com.uc.videoflow.webcontent.webwindow.CommentBar;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import com.wa.base.wa.StatReporter;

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
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 3000);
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

    private InfoFlowWebWindow open(String id, Object obj) {
        OpenUrlParams params = new OpenUrlParams();
        params.url = pageUrl(id);
        params.obj = obj;
        env.dispatcher.sendMessageSync(MessageIds.OPEN_URL, params);
        StartProgram.idle(500);
        AbstractWindow window = env.windowManager.getCurrentWindow();
        assertTrue(String.valueOf(window), window instanceof InfoFlowWebWindow);
        return (InfoFlowWebWindow) window;
    }

    private static InfoFlowWebViewController controllerOf(InfoFlowWebWindow window) {
        return (InfoFlowWebViewController) window.callbacks;
    }

    private static CommentBar toolbarOf(View view) {
        if (view instanceof CommentBar) {
            return (CommentBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommentBar bar = toolbarOf(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50; i++) {
            if (condition.call()) {
                return true;
            }
            StartProgram.idle(100);
            Thread.sleep(20);
        }
        return condition.call();
    }

    @Test
    public void openPageInWebWindow() {
        InfoFlowWebWindow window = open("v1001", null);
        assertEquals(pageUrl("v1001"), window.webContainer.currentUrl);
        assertEquals(pageUrl("v1001"), shadowOf(window.webContainer.webView).getLastLoadedUrl());
    }

    @Test
    public void backClosesPage() {
        InfoFlowWebWindow window = open("v1001", null);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.idle(500);
        assertFalse(env.windowManager.getCurrentWindow() instanceof InfoFlowWebWindow);
    }

    @Test
    public void queriesAnswerCurrentUrlAndTitle() {
        InfoFlowWebWindow window = open("v1005", null);
        assertEquals(pageUrl("v1005"), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
        assertEquals(window.webContainer.webView.getTitle(), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_TITLE, null));
    }

    @Test
    public void currentPageFollowsWindowStack() {
        InfoFlowWebWindow first = open("v1001", null);
        InfoFlowWebWindow second = open("v1005", null);
        assertEquals(pageUrl("v1005"), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.idle(500);
        assertEquals(first, env.windowManager.getCurrentWindow());
        assertEquals(pageUrl("v1001"), env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.idle(500);
        assertEquals(null, env.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_URL, null));
    }

    /** The feed card's data a page is opened with, as the feed hands it on. */
    private HashMap<String, Object> cardExtra(String id) {
        FavoriteResponse card = new FavoriteResponse();
        card.id = id;
        card.articleId = id;
        card.url = pageUrl(id);
        card.title = "Sunrise over the harbour in ninety seconds";
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("infoflow_info", card);
        return extra;
    }

    @Test
    public void favoriteButtonStoresArticle() throws Exception {
        AccountService.getInstance().updateAccount(new DataBundle(), "u1", "token", "ph");
        InfoFlowWebWindow window = open("v1001", cardExtra("v1001"));
        toolbarOf(window).getChildAt(1).performClick();
        assertTrue(waitFor(() -> Favorites.isFavorite("v1001")));
    }

    @Test
    public void favoriteWhileSignedOutAsksLoginThenAdds() throws Exception {
        InfoFlowWebWindow window = open("v1001", cardExtra("v1001"));
        toolbarOf(window).getChildAt(1).performClick();
        StartProgram.idle(500);
        assertFalse(Favorites.isFavorite("v1001"));
        AccountService.getInstance().updateAccount(new DataBundle(), "u1", "token", "ph");
        Bundle state = new Bundle();
        state.putInt("status", 101);
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.ACCOUNT_STATE_CHANGED, state));
        assertTrue(waitFor(() -> Favorites.isFavorite("v1001")));
    }

    @Test
    public void pageIsToldOfSignIn() {
        InfoFlowWebWindow window = open("v1001", cardExtra("v1001"));
        AccountService.getInstance().updateAccount(new DataBundle(), "u7", "token", "ph");
        Bundle state = new Bundle();
        state.putInt("status", 101);
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.ACCOUNT_STATE_CHANGED, state));
        StartProgram.idle(300);
        String script = shadowOf(window.webContainer.webView).getLastLoadedUrl();
        assertTrue(script, script.contains("sdkEventFire(\"account.onAccountStateChange\"") && script.contains("u7"));
    }

    @Test
    public void pageFinishedAsksPageForImages() {
        InfoFlowWebWindow window = open("v1001", null);
        android.webkit.WebView view = window.webContainer.webView;
        shadowOf(view).getWebViewClient().onPageFinished(view, pageUrl("v1001"));
        StartProgram.idle(300);
        assertEquals("javascript:" + JsBridgeHelper.GALLERY_SCRIPT, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onLoadResource(view, server.getBaseUrl() + "img/v1001.png?w=640&h=360");
        StartProgram.idle(300);
        assertEquals("javascript:" + JsBridgeHelper.IMAGE_SCRIPT, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pageLoadReportsTimingStats() {
        InfoFlowWebWindow window = open("v1005", null);
        android.webkit.WebView view = window.webContainer.webView;
        StatReporter.clearRecordedEvents();
        shadowOf(view).getWebViewClient().onPageStarted(view, pageUrl("v1005"), null);
        shadowOf(view).getWebViewClient().onPageFinished(view, pageUrl("v1005"));
        StartProgram.idle(300);
        StatReporter.Record report = null;
        for (StatReporter.Record record : StatReporter.getRecordedEvents()) {
            if ("infoflowdev".equals(record.category) && "14".equals(record.fields.get("type"))) {
                report = record;
            }
        }
        StatReporter.clearRecordedEvents();
        assertNotNull(report);
        assertEquals(pageUrl("v1005"), report.fields.get("url"));
        assertEquals("pfmance", report.fields.get("ev_ct"));
    }

    @Test
    public void openImageAsksPageForGallery() {
        InfoFlowWebWindow window = open("v1001", null);
        HashMap<String, Object> image = new HashMap<String, Object>();
        image.put("src", server.getBaseUrl() + "img/v1001.png?w=640&h=360");
        image.put("webId", Integer.valueOf(window.webContainer.windowId));
        image.put("rect", new android.graphics.Rect(0, 100, 320, 280));
        env.dispatcher.sendMessage(MessageIds.OPEN_IMAGE, image);
        StartProgram.idle(300);
        assertEquals("javascript:" + JsBridgeHelper.GALLERY_SCRIPT, shadowOf(window.webContainer.webView).getLastLoadedUrl());
    }

    @Test
    public void galleryLoadMoreAsksPageForMoreImages() {
        InfoFlowWebWindow window = open("v1001", null);
        env.dispatcher.sendMessage(MessageIds.LOAD_MORE_IMAGES, null);
        StartProgram.idle(300);
        assertEquals("javascript:window.UC_PICB_COMMON_LOADMORE_IMGS_Fn()", shadowOf(window.webContainer.webView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsPageToTarget() throws Exception {
        InfoFlowWebWindow window = open("v1001", null);
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.SHARE_TARGET_ID, "more_share_platform");
        controllerOf(window).handleEvent(249, message, null);
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertTrue(String.valueOf(started[0].getExtras()), String.valueOf(started[0].getExtras()).contains(pageUrl("v1001")));
    }

    @Test
    public void copyLinkPutsUrlOnClipboard() {
        InfoFlowWebWindow window = open("v1001", null);
        controllerOf(window).handleEvent(259, EventMessage.obtain(), null);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pageUrl("v1001"), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }
}
