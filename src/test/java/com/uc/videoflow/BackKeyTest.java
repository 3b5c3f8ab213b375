package com.uc.videoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.uc.base.core.EnvironmentHolder;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.jsinject.BridgeHost;
import com.uc.videoflow.base.jsinject.ShellJsInterface;
import com.uc.videoflow.business.account.LoginWebWindow;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.comment2.VideoInfo;
import com.uc.videoflow.business.debugtools.TestToolsPanel;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.humorgif.ui.GifFrameView;
import com.uc.videoflow.business.humorgif.ui.VideoTabView;
import com.uc.videoflow.business.mine.MineTabPage;
import com.uc.videoflow.business.overlay.ChatItemBase;
import com.uc.videoflow.business.picview.PicViewTitleBar;
import com.uc.videoflow.business.settings.SettingItemView;
import com.uc.videoflow.business.settings.SettingsWindow;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    @Before
    public void start() throws Exception {
        resetAccount();
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        env = EnvironmentHolder.environment;
        // the app asks the parameter server for the GIF list and account addresses
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("discovery_qiqu_gif_url").isEmpty()));
    }

    @After
    public void stop() throws Exception {
        server.stop();
        StartProgram.idle(500);
        GifListManager.Holder.getInstance().dataLoader.clearTable();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        resetAccount();
    }

    /** The account singletons outlive one start: the test begins and ends signed out. */
    private static void resetAccount() throws Exception {
        for (Class<?> c : new Class<?>[]{AccountService.class, LoginManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A user's way to a window. */
    private interface Opener {
        void open() throws Exception;
    }

    private AbstractWindow top() {
        return env.windowManager.getCurrentWindow();
    }

    /** The mine tab, as a tap on the bottom bar's third item shows it. */
    private MineTabPage mineTab() throws Exception {
        StartProgram.tapTab(activity, 2);
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class) != null));
        return StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class);
    }

    /** A row of the mine tab, tapped (by its title). */
    private Opener mineRow(int title) {
        return () -> StartProgram.tapMineRow(activity, title);
    }

    /** The mine tab's account card head, tapped: the sign-in when signed out, else the profile. */
    private Opener accountHead() {
        return () -> StartProgram.find(mineTab(), com.uc.videoflow.business.account.AccountCardHeader.class).performClick();
    }

    /** A row of the settings window (opened from the mine tab when not on top), tapped. */
    private Opener settingsRow(int action) {
        return () -> {
            if (!(top() instanceof SettingsWindow)) {
                mineRow(R.string.setting).open();
                StartProgram.waitFor(() -> top() instanceof SettingsWindow);
            }
            Field index = SettingItemView.class.getDeclaredField("actionIndex");
            index.setAccessible(true);
            for (SettingItemView row : StartProgram.findAll(top(), SettingItemView.class)) {
                if (index.getInt(row) == action) {
                    row.performClick();
                }
            }
        };
    }

    /** An article page (the feed's article card tapped on the home tab), unless one is on top. */
    private InfoFlowWebWindow page() throws Exception {
        if (!(top() instanceof InfoFlowWebWindow)) {
            homeTab();
            com.uc.videoflow.business.media.PlayerTest.loadedFeed();
            StartProgram.tapArticleCard();
        }
        return (InfoFlowWebWindow) top();
    }

    /** An article's pictures as its page opens them: the gallery (open type 3, what the web window sends). */
    private Opener gallery() {
        return () -> {
            page();
            ContentItem item = new ContentItem();
            List<ImageInfo> images = new ArrayList<ImageInfo>();
            for (String name : new String[]{"p1.png", "p2.png"}) {
                ImageInfo image = new ImageInfo();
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
        };
    }

    /** A page's picture tap: the page's script opens its pictures through the bridge. */
    private Opener pageGallery() {
        return () -> {
            InfoFlowWebWindow window = page();
            String first = server.getBaseUrl() + "img/p1.png";
            // a long press on the page's picture (the web engine is a stand-in: its hit test is given)
            shadowOf(window.webContainer.webView).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                    android.webkit.WebView.HitTestResult.IMAGE_TYPE, first));
            shadowOf(window.webContainer.webView).getOnLongClickListener().onLongClick(window.webContainer.webView);
            StartProgram.idle(300);
            assertTrue(StartProgram.waitFor(() -> BridgeHost.getInstance().isApiAvailable("infoflow.openInfoFlowImageGallery")));
            ((ShellJsInterface) shadowOf(window.webContainer.webView).getJavascriptInterface("UCShellJava"))
                    .sdkInvoke("infoflow.openInfoFlowImageGallery", "{\"data\":{\"src\":[\"" + first + "\"],\"update\":false}}", "cb1", "1");
        };
    }

    /** A single picture shown full screen (MSG_OPEN_PIC_VIEWER, as a share preview sends it). */
    private Opener picture() {
        return () -> {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", "Harbour at dusk");
            bundle.putString("IMAGE_URL", server.getBaseUrl() + "img/p3.png");
            env.dispatcher.sendMessage(MessageIds.MSG_OPEN_PIC_VIEWER, bundle);
        };
    }

    /** A we-media account's home page: the author row of its video in the feed. */
    private Opener weMediaHome() {
        return () -> cardPart("v1005", "followContainer").performClick();
    }

    /** A part of a feed video card (its author row, its comment button), as the user finds it on the home tab. */
    private View cardPart(String item, String part) throws Exception {
        homeTab();
        com.uc.videoflow.channel.widget.videocard.VideoWidget card = StartProgram.videoCard(
                com.uc.videoflow.business.media.PlayerTest.loadedFeed(), item);
        Field field = card.videoCardView.getClass().getDeclaredField(part);
        field.setAccessible(true);
        return (View) field.get(card.videoCardView);
    }

    /** Back to the main window (a page an earlier gallery was opened over is still there), its home tab. */
    private void homeTab() throws Exception {
        for (int i = 0; i < 3 && !(top() instanceof com.uc.videoflow.main.MainFrame); i++) {
            pressKey(KeyEvent.KEYCODE_BACK);
            StartProgram.idle(500);
        }
        StartProgram.tapTab(activity, 0);
    }

    /** A GIF of the discovery tab, tapped: its detail. */
    private Opener gifDetail() {
        return () -> {
            StartProgram.tapTab(activity, 1);
            View decor = activity.getWindow().getDecorView();
            assertTrue(StartProgram.waitFor(() -> StartProgram.find(decor, VideoTabView.class) != null
                    && StartProgram.find(decor, VideoTabView.class).pagerAdapter.getCount() >= 2));
            StartProgram.idle(500);
            StartProgram.find(decor, GifFrameView.class).performClick();
        };
    }

    /** The mine tab's avatar once signed in (through the sign-in window): the profile editor. */
    private Opener profile() {
        return () -> {
            if (!AccountService.getInstance().isLoggedIn()) {
                accountHead().open();
                assertTrue(StartProgram.waitFor(() -> top() instanceof LoginWebWindow));
                LoginWebWindow login = (LoginWebWindow) top();
                List<EditText> fields = StartProgram.findAll(login.mNativePanel, EditText.class);
                fields.get(0).setText("demo");
                fields.get(1).setText("demo123");
                StartProgram.find(login.mNativePanel, Button.class).performClick();
                assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn()
                        && !(top() instanceof LoginWebWindow)));
            }
            accountHead().open();
        };
    }

    /** A video's page with its comments: the feed card's comment button (tapped again while it drops taps, a second after the last). */
    private Opener videoPage() {
        return () -> StartProgram.waitFor(() -> {
            if (!(top() instanceof com.uc.videoflow.business.comment2.VideoItemView)) {
                cardPart("v1001", "commentButton").performClick();
            }
            return top() instanceof com.uc.videoflow.business.comment2.VideoItemView;
        });
    }

    /** A key as the host sends it: down, then up. */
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
        ChatItemBase bar = StartProgram.find(window, ChatItemBase.class);
        if (arrow == null && bar != null) {
            Field button = ChatItemBase.class.getDeclaredField("backButton");
            button.setAccessible(true);
            arrow = (View) button.get(bar);
        }
        return arrow;
    }

    @Test
    public void backKeyAndBackArrowCloseEachWindow() throws Exception {
        Map<String, Opener> windows = new LinkedHashMap<String, Opener>();
        windows.put("CommentPanelView", gifDetail());
        windows.put("SettingsWindow", mineRow(R.string.setting));
        windows.put("FavoriteWindow", mineRow(R.string.favo_setting_item));
        windows.put("MySubscribeWindow", mineRow(R.string.setting_follow));
        windows.put("OfflineCachePanel", mineRow(R.string.setting_cache));
        windows.put("LoginWebWindow", accountHead());
        windows.put("ProfileEditWindow", profile());
        windows.put("AboutWindow", settingsRow(260));
        windows.put("AgreementSettingsWindow", settingsRow(261));
        windows.put("FontSettingWindow", settingsRow(267));
        windows.put("FeedbackWindow", settingsRow(270));
        windows.put("PicGalleryWindow", gallery());
        windows.put("PageIndicatorWindow", pageGallery());
        windows.put("SinglePicViewWindow", picture());
        windows.put("WeMediaHomeView", weMediaHome());
        windows.put("VideoItemView", videoPage());
        StringBuilder failures = new StringBuilder();
        for (Map.Entry<String, Opener> e : windows.entrySet()) {
            // 0: the key as the host sends it, 1: the host's onBackPressed, 2: the title bar's arrow (the video
            // page has no title bar)
            boolean keyOnly = e.getKey().equals("VideoItemView");
            for (int way = 0; way < (keyOnly ? 2 : 3); way++) {
                boolean arrow = way == 2;
                e.getValue().open();
                StartProgram.waitFor(() -> top().getClass().getSimpleName().equals(e.getKey()));
                AbstractWindow opened = top();
                AbstractWindow below = env.windowManager.getPrevWindow();
                if (!opened.getClass().getSimpleName().equals(e.getKey())) {
                    failures.append(e.getKey()).append(" way ").append(way).append(" not opened; top ").append(top()).append('\n');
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
        mineRow(R.string.setting).open();
        assertTrue(StartProgram.waitFor(() -> top() instanceof SettingsWindow));
        pressKey(KeyEvent.KEYCODE_MENU);
        assertTrue(String.valueOf(top()), StartProgram.waitFor(() -> top() instanceof TestToolsPanel));
        pressKey(KeyEvent.KEYCODE_BACK);
        assertTrue(StartProgram.waitFor(() -> top() instanceof SettingsWindow));
    }
}
