package com.uc.videoflow.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.share.model.ShareTarget;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Share chooser, share targets and the edit panel (SH1-SH4) from the started app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareTest {
    private StubServer server;
    private Environment env;

    @Before
    public void start() throws Exception {
        // the platform sign-in store outlives one start: each test begins signed out of the platforms
        java.lang.reflect.Field accounts = com.uc.videoflow.business.share.platform.ShareAccountManager.class.getDeclaredField("instance");
        accounts.setAccessible(true);
        accounts.set(null, null);
        java.lang.reflect.Field prefs = com.uc.prefs.PrefsStore.class.getDeclaredField("sPrefs"); // its token, too
        prefs.setAccessible(true);
        prefs.set(null, null);
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 8000);
        env = EnvironmentHolder.environment;
        assertNotNull("the start built the framework", env);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static View findTarget(View view, String id) {
        if (view.getTag() instanceof ShareTarget && id.equals(((ShareTarget) view.getTag()).id)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTarget(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views added to the window manager (the platform's WindowManagerGlobal list). */
    @SuppressWarnings("unchecked")
    private static List<View> windowViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        return (List<View>) global.getMethod("getWindowViews").invoke(instance);
    }

    /**
     * The user opens the feed's first video (v1001) at its comments, or is on it, and taps the page's toolbar share; the
     * page answers the share event with its share data, its link or else its picture's address; the platform chooser shows.
     */
    private View shareFromVideoPage(boolean picture) throws Exception {
        com.uc.videoflow.business.comment2.VideoItemView page = env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.comment2.VideoItemView
                ? (com.uc.videoflow.business.comment2.VideoItemView) env.windowManager.getCurrentWindow() : com.uc.videoflow.business.comment2.CommentWindowTest.open();
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("base.invokeJsCallback")));
        page.controlBar.getChildAt(1).performClick();
        org.json.JSONObject data = new org.json.JSONObject().put("title", "Sunrise over the harbour").put("content", "Look at this")
                .put(picture ? "iconUrl" : "sourceUrl", server.getBaseUrl() + (picture ? "img/share.png?w=40&h=30" : "article/v1001"));
        ((com.uc.videoflow.base.jsinject.ShellJsInterface) shadowOf(StartProgram.find(page, android.webkit.WebView.class)).getJavascriptInterface("UCShellJava")).sdkInvoke("base.invokeJsCallback",
                new org.json.JSONObject().put("callbackId", com.uc.videoflow.base.jsinject.JsCallbackManager.Holder.getInstance().callbackId)
                        .put("result", data).toString(), "cb1", "0");
        View[] chooser = new View[1];
        assertTrue("the platform chooser is shown", StartProgram.waitFor(() -> {
            for (View root : windowViews()) {
                chooser[0] = findTarget(root, "more_share_platform") != null && root.isShown() ? root : chooser[0];
            }
            return chooser[0] != null;
        }));
        return chooser[0];
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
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

    /** The chooser's weibo target, signed out: the platform's sign-in page (AuthWebView) agrees, then the edit panel opens. */
    private ShareEditPanel openWeiboEditPanel() throws Exception {
        findTarget(shareFromVideoPage(true), ShareTarget.ID_WEIBO).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.share.platform.AuthWebView));
        android.webkit.WebView page = StartProgram.find(env.windowManager.getCurrentWindow(), android.webkit.WebView.class);
        String authorize = shadowOf(page).getLastLoadedUrl();
        assertTrue(authorize, authorize.startsWith(server.getBaseUrl() + "oauth2/authorize?"));
        // the platform's page agrees and redirects to the app's address with its code, as the web engine would follow it
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(authorize).openConnection();
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        connection.disconnect();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof ShareEditPanel));
        return (ShareEditPanel) env.windowManager.getCurrentWindow();
    }

    /**
     * SH3, SH4, SH8: the chooser's weibo target, signed out, opens the platform's sign-in page (AuthWebView); its code is
     * exchanged for a token, then the edit panel opens with the picture: empty and over-limit text are refused, the
     * picture opens the preview.
     */
    @Test
    public void weiboTargetSignsInThenEditPanelChecksTextAndPreviewsThePicture() throws Exception {
        ShareEditPanel panel = openWeiboEditPanel();
        View decor = env.activity.getWindow().getDecorView();

        panel.inputState.imageBox.shareImageView.performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof ImagePreview));
        ImagePreview preview = (ImagePreview) env.windowManager.getCurrentWindow();
        assertEquals(View.VISIBLE, preview.imageView.getVisibility());
        assertTrue(String.valueOf(preview.sizeView.getText()).startsWith(env.activity.getString(R.string.share_image_preview_size)));
        env.windowManager.popWindow(false);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() == panel));

        // without the picture, empty text is refused
        panel.inputState.imageBox.removeButton.performClick();
        panel.contentEdit.setText("");
        panel.sendButton.performClick();
        StartProgram.idle(100);
        assertTrue(hasText(decor, env.activity.getString(R.string.share_send_failed_content_empty)));

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longText.append('\u5b57'); // a wide character counts one; 150 passes the limit of 140
        }
        panel.contentEdit.setText(longText);
        panel.sendButton.performClick();
        StartProgram.idle(100);
        assertTrue(hasText(decor, env.activity.getString(R.string.share_send_failed_word_limit)));
    }

    /** SH6: the edit panel's emotion button shows the preset emotion group; a picked emotion goes into the text at the cursor. */
    @Test
    public void emotionPickedOnTheEditPanelLandsInTheText() throws Exception {
        ShareEditPanel panel = openWeiboEditPanel();
        StartProgram.idle(600); // the panel's own cursor moves after it opens
        panel.contentEdit.setSelection(4); // the user taps after "Look"
        panel.emotionButton.performClick();
        assertTrue(StartProgram.waitFor(() -> panel.emotionPanel.isShown() && hasText(panel.emotionPanel, "[\u5927\u7b11]")));
        View laugh = null;
        for (TextView view : StartProgram.findAll(panel.emotionPanel, TextView.class)) {
            if ("[\u5927\u7b11]".equals(String.valueOf(view.getText()))) {
                laugh = view;
            }
        }
        assertNotNull("the emotion shows its icon", ((TextView) laugh).getCompoundDrawables()[1]);
        laugh.performClick();
        StartProgram.idle(100);
        assertEquals("Look[\u5927\u7b11] at this", panel.contentEdit.getText().toString());
        assertEquals(8, panel.contentEdit.getSelectionStart());
    }

    /** A4, SH8: an account signed in with the weibo sign-in of a share (a page's sina sign-in) signs out: the weibo target asks for the sign-in again. */
    @Test
    public void signingOutOfAWeiboAccountDropsTheWeiboShareSignIn() throws Exception {
        assertTrue(StartProgram.waitFor(() -> !com.uc.param.UcParamService.getInstance().get("account_server_url").isEmpty()));
        openWeiboEditPanel();
        // back on the video page, the page asks for the sina sign-in: the share's weibo sign-in signs the account in
        env.activity.onBackPressed();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.comment2.VideoItemView));
        com.uc.videoflow.business.comment2.VideoItemView page = (com.uc.videoflow.business.comment2.VideoItemView) env.windowManager.getCurrentWindow();
        ((com.uc.videoflow.base.jsinject.ShellJsInterface) shadowOf(StartProgram.find(page, android.webkit.WebView.class)).getJavascriptInterface("UCShellJava"))
                .sdkInvoke("account.openLoginWindow", "{\"loginType\":\"sina\"}", "cb2", "0");
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.business.account.core.AccountService.getInstance().isLoggedIn()));
        // the settings' account-exit row signs out
        for (int i = 0; i < 3 && !(env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.main.MainFrame); i++) {
            env.activity.onBackPressed();
            StartProgram.idle(300);
        }
        StartProgram.tapMineRow(env.activity, R.string.setting);
        assertTrue(StartProgram.tapText(env.activity.getWindow().getDecorView(), env.activity.getString(R.string.account_exit)));
        assertTrue(StartProgram.waitFor(() -> !com.uc.videoflow.business.account.core.AccountService.getInstance().isLoggedIn()));
        for (int i = 0; i < 3 && !(env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.main.MainFrame); i++) {
            env.activity.onBackPressed();
            StartProgram.idle(300);
        }
        StartProgram.tapTab(env.activity, 0);
        findTarget(shareFromVideoPage(false), ShareTarget.ID_WEIBO).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.share.platform.AuthWebView));
    }

    @Test
    public void chooserShowsAndMoreSendsSystemShareIntent() throws Exception {
        View chooser = shareFromVideoPage(false);
        assertNotNull(findTarget(chooser, "WechatFriends"));

        findTarget(chooser, "more_share_platform").performClick();
        StartProgram.idle(1000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the system chooser is started", started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Look at this ") && text.contains("article/v1001"));
    }

    /** SH8: without the QQ app, the chooser's QQ target opens QQ's web share page and its Qzone target hands the text to the Qzone app. */
    @Test
    public void qqTargetsShareThroughTheWebPageOrTheQzoneApp() throws Exception {
        findTarget(shareFromVideoPage(false), ShareTarget.ID_QQ).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow));
        String page = ((com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow) env.windowManager.getCurrentWindow()).webContainer.currentUrl;
        assertTrue(page, page.startsWith(server.getBaseUrl() + "api/check?page=shareindex.html&style=9&"));
        assertTrue(page, page.contains("title=Sunrise%20over%20the%20harbour") && page.contains("article%2Fv1001"));

        env.activity.onBackPressed(); // back from QQ's page to the video page
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.comment2.VideoItemView));
        findTarget(shareFromVideoPage(false), ShareTarget.ID_QZONE).performClick();
        assertTrue(StartProgram.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.qzone", started.getPackage());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        String text = started.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Look at this ") && text.contains("article/v1001"));
    }

    @Test
    public void shareImageIsPreparedFromItsUrl() throws Exception {
        final List<String> ready = new java.util.ArrayList<String>();
        final List<String> failed = new java.util.ArrayList<String>();
        ShareManager.getInstance().share(server.getBaseUrl() + "img/share.png?w=64&h=48", new ShareManager.ShareCallback() {
            public void onFileFailed(String path) {
                failed.add(path);
            }

            public void onFileReady(String path) {
                ready.add(path);
            }

            public void onPrepare() {
            }
        });
        StartProgram.waitFor(() -> !ready.isEmpty() || !failed.isEmpty());
        assertTrue("failed: " + failed, failed.isEmpty() && ready.size() == 1);
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(ready.get(0));
        assertNotNull("the image is written to the share file", saved);
        assertEquals(64, saved.getWidth());
    }
}
