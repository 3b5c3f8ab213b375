package com.uc.videoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.business.mine.MineTabPage;
import com.uc.videoflow.business.picview.PicViewTitleBar;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key, the title bar's back arrow and the menu key on the windows of the started app. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    private StubServer server;
    private Activity activity;
    private Environment env;

    private String savedAccountServer;

    @Before
    public void start() throws Exception {
        resetAccount();
        server = StartProgram.startServer();
        // the GIF list and account addresses as an earlier run of the app got them from the parameter server
        UcParamService.getInstance().put("discovery_qiqu_gif_url", server.getBaseUrl() + "gif?");
        savedAccountServer = UcParamService.getInstance().get("account_server_url");
        UcParamService.getInstance().put("account_server_url", server.getBaseUrl() + "account/");
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        env = EnvironmentHolder.environment;
    }

    @After
    public void stop() throws Exception {
        server.stop();
        UcParamService.getInstance().put("account_server_url", savedAccountServer);
        StartProgram.idle(500);
        com.uc.videoflow.business.gif.offline.GifListManager.Holder.getInstance().dataLoader.clearTable();
        resetAccount();
    }

    /** The account singletons outlive one start: the test begins and ends signed out. */
    private static void resetAccount() throws Exception {
        for (Class<?> c : new Class<?>[]{com.uc.videoflow.business.account.core.AccountService.class, com.uc.videoflow.business.account.core.LoginManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private AbstractWindow top() {
        return env.windowManager.getCurrentWindow();
    }

    /** The mine tab, as a tap on the bottom bar's third item shows it. */
    private MineTabPage mineTab() throws Exception {
        ((android.view.ViewGroup) activity.findViewById(R.id.channelbottomview)).getChildAt(2).performClick();
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class) != null));
        return StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class);
    }

    /** A row of the mine tab (the event its tap sends), then the window it opens. */
    private Callable<AbstractWindow> mineRow(int event) {
        return () -> {
            mineTab().handleEvent(event, null, null);
            return null;
        };
    }

    /** A row of the settings window (opened from the mine tab when not on top), tapped. */
    private Callable<AbstractWindow> settingsRow(int action) {
        return () -> {
            if (!(top() instanceof com.uc.videoflow.business.settings.SettingsWindow)) {
                mineRow(257).call();
                StartProgram.waitFor(() -> top() instanceof com.uc.videoflow.business.settings.SettingsWindow);
            }
            java.lang.reflect.Field index = com.uc.videoflow.business.settings.SettingItemView.class.getDeclaredField("actionIndex");
            index.setAccessible(true);
            for (com.uc.videoflow.business.settings.SettingItemView row
                    : StartProgram.findAll(top(), com.uc.videoflow.business.settings.SettingItemView.class)) {
                if (index.getInt(row) == action) {
                    row.performClick();
                }
            }
            return null;
        };
    }

    /** An article page (as a card's tap opens it), unless one is on top. */
    private com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow page() {
        if (!(top() instanceof com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow)) {
            com.uc.framework.OpenUrlParams params = new com.uc.framework.OpenUrlParams();
            params.url = server.getBaseUrl() + "article/v1001";
            env.dispatcher.sendMessageSync(MessageIds.OPEN_URL, params);
            StartProgram.idle(500);
        }
        return (com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow) top();
    }

    /** An article's pictures as its page opens them: the gallery (open type 3, what the web window sends). */
    private Callable<AbstractWindow> gallery() {
        return () -> {
            page();
            com.uc.feed.sdk.core.model.item.ContentItem item = new com.uc.feed.sdk.core.model.item.ContentItem();
            java.util.List<com.uc.infoflow.sdk.core.model.media.ImageInfo> images = new java.util.ArrayList<com.uc.infoflow.sdk.core.model.media.ImageInfo>();
            for (String name : new String[]{"p1.png", "p2.png"}) {
                com.uc.infoflow.sdk.core.model.media.ImageInfo image = new com.uc.infoflow.sdk.core.model.media.ImageInfo();
                image.url = server.getBaseUrl() + "img/" + name;
                image.description = name;
                images.add(image);
            }
            item.setImages(images);
            Message msg = Message.obtain();
            msg.what = MessageIds.SHOW_IMAGE_GALLERY;
            msg.obj = item;
            msg.arg1 = 3;
            env.dispatcher.sendMessage(msg);
            return null;
        };
    }

    /** A page's picture tap: the page's script opens its pictures through the bridge. */
    private Callable<AbstractWindow> pageGallery() {
        return () -> {
            com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow window = page();
            String first = server.getBaseUrl() + "img/p1.png";
            java.util.HashMap<String, Object> image = new java.util.HashMap<String, Object>();
            image.put("src", first);
            image.put("webId", Integer.valueOf(window.webContainer.windowId));
            image.put("rect", new android.graphics.Rect(0, 100, 320, 280));
            env.dispatcher.sendMessage(MessageIds.OPEN_IMAGE, image);
            StartProgram.idle(300);
            assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("infoflow.openInfoFlowImageGallery")));
            ((com.uc.videoflow.base.jsinject.ShellJsInterface) org.robolectric.Shadows.shadowOf(window.webContainer.webView).getJavascriptInterface("UCShellJava"))
                    .sdkInvoke("infoflow.openInfoFlowImageGallery", "{\"data\":{\"src\":[\"" + first + "\"],\"update\":false}}", "cb1", "1");
            return null;
        };
    }

    /** A single picture shown full screen (MSG_OPEN_PIC_VIEWER, as a share preview sends it). */
    private Callable<AbstractWindow> picture() {
        return () -> {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("TITLE", "Harbour at dusk");
            bundle.putString("IMAGE_URL", server.getBaseUrl() + "img/p3.png");
            env.dispatcher.sendMessage(MessageIds.MSG_OPEN_PIC_VIEWER, bundle);
            return null;
        };
    }

    /** A we-media account's home page (MSG_OPEN_WEMEDIA, as a subscribed account's row sends it). */
    private Callable<AbstractWindow> weMediaHome() {
        return () -> {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("wm_id", "wm02");
            bundle.putString("name", "Workshop Clips");
            env.dispatcher.sendMessage(MessageIds.MSG_OPEN_WEMEDIA, bundle);
            return null;
        };
    }

    /** A GIF of the discovery tab, tapped: its detail. */
    private Callable<AbstractWindow> gifDetail() {
        return () -> {
            ((android.view.ViewGroup) activity.findViewById(R.id.channelbottomview)).getChildAt(1).performClick();
            View decor = activity.getWindow().getDecorView();
            assertTrue(StartProgram.waitFor(() -> StartProgram.find(decor, com.uc.videoflow.business.humorgif.ui.VideoTabView.class) != null
                    && StartProgram.find(decor, com.uc.videoflow.business.humorgif.ui.VideoTabView.class).pagerAdapter.getCount() >= 2));
            StartProgram.idle(500);
            StartProgram.find(decor, com.uc.videoflow.business.humorgif.ui.GifFrameView.class).performClick();
            return null;
        };
    }

    /** The mine tab's avatar once signed in (through the sign-in window): the profile editor. */
    private Callable<AbstractWindow> profile() {
        return () -> {
            if (!com.uc.videoflow.business.account.core.AccountService.getInstance().isLoggedIn()) {
                mineRow(271).call();
                assertTrue(StartProgram.waitFor(() -> top() instanceof com.uc.videoflow.business.account.LoginWebWindow));
                com.uc.videoflow.business.account.LoginWebWindow login = (com.uc.videoflow.business.account.LoginWebWindow) top();
                java.util.List<android.widget.EditText> fields = StartProgram.findAll(login.mNativePanel, android.widget.EditText.class);
                fields.get(0).setText("demo");
                fields.get(1).setText("demo123");
                StartProgram.find(login.mNativePanel, android.widget.Button.class).performClick();
                assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.business.account.core.AccountService.getInstance().isLoggedIn()
                        && !(top() instanceof com.uc.videoflow.business.account.LoginWebWindow)));
            }
            mineRow(279).call();
            return null;
        };
    }

    /** The back key as the host sends it: down, then up. */
    private void pressKey(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        StartProgram.idle(300);
    }

    /** The back arrow of the window's title bar (the picture and we-media title bars have their own). */
    private static View backArrow(AbstractWindow window) throws Exception {
        View arrow = window.findViewById(R.id.title_bar_back);
        if (arrow == null && StartProgram.find(window, PicViewTitleBar.class) != null) {
            arrow = StartProgram.find(window, PicViewTitleBar.class).backButton;
        }
        com.uc.videoflow.business.overlay.ChatItemBase bar = StartProgram.find(window, com.uc.videoflow.business.overlay.ChatItemBase.class);
        if (arrow == null && bar != null) {
            java.lang.reflect.Field button = com.uc.videoflow.business.overlay.ChatItemBase.class.getDeclaredField("backButton");
            button.setAccessible(true);
            arrow = (View) button.get(bar);
        }
        return arrow;
    }

    @Test
    public void backKeyAndBackArrowCloseEachWindow() throws Exception {
        Map<String, Callable<AbstractWindow>> windows = new LinkedHashMap<String, Callable<AbstractWindow>>();
        windows.put("CommentPanelView", gifDetail());
        windows.put("SettingsWindow", mineRow(257));
        windows.put("FavoriteWindow", mineRow(337));
        windows.put("MySubscribeWindow", mineRow(339));
        windows.put("OfflineCachePanel", mineRow(376));
        windows.put("LoginWebWindow", mineRow(271));
        windows.put("AboutWindow", settingsRow(260));
        windows.put("AgreementSettingsWindow", settingsRow(261));
        windows.put("FontSettingWindow", settingsRow(267));
        windows.put("FeedbackWindow", settingsRow(270));
        windows.put("PicGalleryWindow", gallery());
        windows.put("PageIndicatorWindow", pageGallery());
        windows.put("PicViewWindow2", picture());
        windows.put("WeMediaHomeView", weMediaHome());
        windows.put("ProfileEditWindow", profile());
        StringBuilder failures = new StringBuilder();
        for (Map.Entry<String, Callable<AbstractWindow>> e : windows.entrySet()) {
            // the page gallery's title bar shows its page count in the arrow's place
            // 0: the key as the host sends it, 1: the host's onBackPressed, 2: the title bar's arrow
            for (int way = 0; way < (e.getKey().equals("PageIndicatorWindow") ? 2 : 3); way++) {
                boolean arrow = way == 2;
                e.getValue().call();
                StartProgram.waitFor(() -> top().getClass().getSimpleName().equals(e.getKey()));
                AbstractWindow opened = top();
                AbstractWindow below = env.windowManager.getPrevWindow();
                if (!opened.getClass().getSimpleName().equals(e.getKey())) {
                    failures.append(e.getKey()).append(" not opened; top ").append(top()).append('\n');
                    continue;
                }
                if (arrow) {
                    View v = backArrow(opened);
                    if (v == null) {
                        failures.append(e.getKey()).append(" ").append(opened.getClass().getName()).append(" no arrow\n");
                        continue;
                    }
                    v.performClick();
                    StartProgram.idle(300);
                } else if (way == 1) {
                    activity.onBackPressed();
                    StartProgram.idle(300);
                } else {
                    pressKey(KeyEvent.KEYCODE_BACK);
                }
                StartProgram.waitFor(() -> top() == below);
                if (top() != below || activity.isFinishing()) {
                    failures.append(e.getKey()).append(" way ").append(way).append(": top ").append(top())
                            .append(" finishing ").append(activity.isFinishing()).append('\n');
                    while (top() != below && env.windowManager.getWindowCount() > 1) {
                        env.windowManager.popWindow(false);
                    }
                }
            }
        }
        assertEquals("", failures.toString());
        // the windows left close one a key; on the main window the key stays the "press again to exit" tip
        for (int left = env.windowManager.getWindowCount(); left > 1; left--) {
            pressKey(KeyEvent.KEYCODE_BACK);
            assertEquals(left - 1, env.windowManager.getWindowCount());
        }
        pressKey(KeyEvent.KEYCODE_BACK);
        assertTrue(StartTest.hasText(activity.getWindow().getDecorView(), activity.getString(R.string.more_click_back)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuKeyInSettingsOpensTestTools() throws Exception {
        settingsRow(-2).call();
        assertTrue(StartProgram.waitFor(() -> top() instanceof com.uc.videoflow.business.settings.SettingsWindow));
        pressKey(KeyEvent.KEYCODE_MENU);
        assertTrue(String.valueOf(top()), StartProgram.waitFor(() -> top() instanceof com.uc.videoflow.business.debugtools.TestToolsPanel));
        pressKey(KeyEvent.KEYCODE_BACK);
        assertTrue(StartProgram.waitFor(() -> top() instanceof com.uc.videoflow.business.settings.SettingsWindow));
    }
}
