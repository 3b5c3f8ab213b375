package com.uc.videoflow.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.mine.MineTabPage;
import com.uc.videoflow.business.settings.SettingItemView;
import com.uc.videoflow.business.settings.SettingsWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Account, login, the mine tab and pay (A1-A6, A8) from the started app, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {
    private StubServer server;
    private Environment env;
    private Activity activity;

    /** The account singletons outlive one start: each test begins signed out with fresh ones. */
    static void resetAccountSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{AccountService.class, com.uc.videoflow.business.account.core.LoginManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void start() throws Exception {
        resetAccountSingletons();
        // a fresh app: the process-wide holders drop an earlier test's preferences and database
        com.uc.videoflow.StartTest.resetProcessState();
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        env = EnvironmentHolder.environment;
        assertNotNull("the start built the framework", env);
        // the server's parameter answer gives the account server
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("account_server_url").isEmpty()));
    }

    @After
    public void stop() throws Exception {
        server.stop();
        resetAccountSingletons();
    }

    /** The settings row (a SettingItemView) showing the text. */
    static View rowWithText(View view, String text) {
        if (view instanceof SettingItemView && hasText(view, text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean hasText(View view, String text) {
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

    /** Signed out, the mine tab's account card head opens the sign-in (back on the main window first). */
    private LoginWebWindow openLoginWindow() throws Exception {
        for (int i = 0; i < 3 && !(env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.main.MainFrame); i++) {
            activity.onBackPressed();
            StartProgram.idle(300);
        }
        StartProgram.find(openMineTab(), com.uc.videoflow.business.account.AccountCardHeader.class).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow));
        return (LoginWebWindow) env.windowManager.getCurrentWindow();
    }

    /** Types the account and the password into the login window and taps its sign-in button. */
    public static void submit(LoginWebWindow window, String account, String password) {
        window.mNativePanel.accountInput.setText(account);
        window.mNativePanel.passwordInput.setText(password);
        window.mNativePanel.loginButton.performClick();
    }

    /** Signed out on the main window: the mine tab's account card head, the account typed in, then back to the video tab. */
    public static void signInFromMineTab(Activity activity, String account, String password) throws Exception {
        Environment env = EnvironmentHolder.environment;
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("account_server_url").isEmpty()));
        StartProgram.tapTab(activity, 2);
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), AccountCardHeader.class) != null));
        StartProgram.find(activity.getWindow().getDecorView(), AccountCardHeader.class).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow));
        submit((LoginWebWindow) env.windowManager.getCurrentWindow(), account, password);
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn() && !(env.windowManager.getCurrentWindow() instanceof LoginWebWindow)));
        StartProgram.tapTab(activity, 0);
    }

    /** A tap on the bottom bar's user-center tab; the mine tab page it shows. */
    private MineTabPage openMineTab() throws Exception {
        ((com.uc.videoflow.main.bottombar.BottomBar) activity.findViewById(R.id.channelbottomview)).getChildAt(2).performClick();
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class) != null));
        return StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class);
    }

    /** A1, A6: signed out, the user-center tab's account card offers the sign-in and opens the login window. */
    @Test
    public void userCenterTabAccountCardOpensSignIn() throws Exception {
        MineTabPage page = openMineTab();
        AccountCardHeader header = StartProgram.find(page, AccountCardHeader.class);
        assertNotNull("the mine tab shows the account card", header);
        assertTrue(hasText(header, activity.getString(R.string.account_login_uc)));
        header.performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow));
    }

    @Test
    public void accountLoginSignsInAgainstServer() throws Exception {
        LoginWebWindow window = openLoginWindow();
        assertNotNull("phone/account mode shows the native form", window.mNativePanel);
        assertEquals(activity.getString(R.string.account_login_account_hint), String.valueOf(window.mNativePanel.accountInput.getHint()));
        submit(window, "demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn()));
        assertEquals("Demo", AccountService.getInstance().getCurrentAccount().mNickname);
    }

    @Test
    public void pageAskingSignInGetsItsCallbackAfterLogin() throws Exception {
        // the user taps an article card of the feed: its page opens
        com.uc.videoflow.business.media.PlayerTest.loadedFeed();
        android.webkit.WebView view = StartProgram.tapArticleCard().webContainer.webView;
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("account.openLoginWindow")));
        ((com.uc.videoflow.base.jsinject.ShellJsInterface) org.robolectric.Shadows.shadowOf(view).getJavascriptInterface("UCShellJava"))
                .sdkInvoke("account.openLoginWindow", "{\"loginCallback\":\"window.onLogin()\"}", "cb1", "0");
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow));
        submit((LoginWebWindow) env.windowManager.getCurrentWindow(), "demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn()));
        StartProgram.waitFor(() -> "javascript:window.onLogin();".equals(org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl()));
        assertEquals("javascript:window.onLogin();", org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordStaysSignedOut() throws Exception {
        submit(openLoginWindow(), "demo", "wrong");
        StartProgram.idle(2000);
        Thread.sleep(500);
        StartProgram.idle(500);
        assertFalse(AccountService.getInstance().isLoggedIn());
        assertNull(AccountService.getInstance().getCurrentAccount());
    }

    @Test
    public void editNicknameThenLogout() throws Exception {
        submit(openLoginWindow(), "demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn()));
        // signed in, the mine tab's account card shows the nickname and opens the profile editor
        MineTabPage mine = openMineTab();
        assertTrue(StartProgram.waitFor(() -> hasText(StartProgram.find(mine, AccountCardHeader.class), "Demo")));
        AccountCardHeader header = StartProgram.find(mine, AccountCardHeader.class);
        header.performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof ProfileEditWindow));
        ProfileEditWindow profile = (ProfileEditWindow) env.windowManager.getCurrentWindow();
        profile.mCallback.openChangeNickname();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof NicknameEditWindow));
        NicknameEditWindow nick = (NicknameEditWindow) env.windowManager.getCurrentWindow();
        nick.mInputPanel.mInputView.mEditText.setText("Dawn");
        nick.confirmButton.performClick();
        assertTrue(StartProgram.waitFor(() -> "Dawn".equals(AccountService.getInstance().getCurrentAccount().mNickname)));

        // the settings window's account-exit row signs out
        while (env.windowManager.getCurrentWindow() instanceof NicknameEditWindow
                || env.windowManager.getCurrentWindow() instanceof ProfileEditWindow) {
            env.windowManager.popWindow(false);
            StartProgram.idle(100);
        }
        for (com.uc.videoflow.business.settings.mine.AccountItemView row : StartProgram.findAll(openMineTab(), com.uc.videoflow.business.settings.mine.AccountItemView.class)) {
            if (hasText(row, activity.getString(R.string.setting))) {
                row.performClick(); // the mine tab's settings row
            }
        }
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof SettingsWindow));
        View exit = rowWithText(env.windowManager.getCurrentWindow(), activity.getString(R.string.account_exit));
        assertNotNull("signed in, the settings list has the account-exit row", exit);
        exit.performClick();
        assertTrue(StartProgram.waitFor(() -> !AccountService.getInstance().isLoggedIn()));
    }

    /**
     * A8: a page going to the pay cashier is paid through the pay SDK instead of being opened; the SDK's stand-in
     * answers unpaid, so the page stays. Set paid (the test's own call), the page goes on to the order's return page.
     */
    @Test
    public void payFromAPageAnswersUnpaidUnlessPaid() throws Exception {
        // the user taps an article card of the feed: its page opens
        com.uc.videoflow.business.media.PlayerTest.loadedFeed();
        android.webkit.WebView view = StartProgram.tapArticleCard().webContainer.webView;
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(view).getWebViewClient();
        final String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=1001&total_fee=0.01";
        assertTrue("the cashier address goes to the pay SDK", client.shouldOverrideUrlLoading(view, cashier));
        assertTrue(env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow);
        final String returnPage = server.getBaseUrl() + "article/v1002";
        com.alipay.sdk.app.PayTask.paidReturnUrl = returnPage;
        try {
            // a repeat within a second is refused as a rapid click; the page asks again until the paid answer returns
            assertTrue(StartProgram.waitFor(() -> returnPage.equals(org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl())
                    || client.shouldOverrideUrlLoading(view, cashier) && false));
        } finally {
            com.alipay.sdk.app.PayTask.paidReturnUrl = null;
        }
    }

    /** A3: the login window's other sign-in ways, listed by their names, open each platform's web sign-in page, which signs nobody in here. */
    @Test
    public void thirdPartySignInWithoutThePlatformApps() throws Exception {
        String[] platforms = {"QQ", "微博", "淘宝"};
        int[] types = {1001, 1002, 1006};
        for (int i = 0; i < platforms.length; i++) {
            openLoginWindow().mNativePanel.otherTypesView.performClick();
            assertTrue(StartProgram.waitFor(() -> StartProgram.shownDialogHolding(TextView.class) instanceof LoginTypeWindow));
            assertTrue(StartProgram.tapText(StartProgram.shownDialogHolding(TextView.class).getWindow().getDecorView(), platforms[i]));
            final int type = types[i];
            assertTrue(platforms[i], StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow
                    && ((LoginWebWindow) env.windowManager.getCurrentWindow()).mType == type));
            LoginWebWindow web = (LoginWebWindow) env.windowManager.getCurrentWindow();
            assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(web.mWebPanel.mWebView).getLastLoadedUrl()).contains("authorize"));
            assertFalse(AccountService.getInstance().isLoggedIn());
        }
    }

    @Test
    public void forgotPasswordOpensItsPageAndPopupNeedsSignIn() throws Exception {
        env.dispatcher.sendMessage(MessageIds.MSG_SHOW_LOGIN_POPUP, 0L);
        StartProgram.idle(300);
        assertFalse("signed out: no popup", popupShown());

        LoginWebWindow window = openLoginWindow();
        window.mNativePanel.forgetView.performClick();
        final String url = server.getBaseUrl() + "account/forget_password";
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow
                && url.equals(((com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow) env.windowManager.getCurrentWindow()).webContainer.currentUrl)));

        submit(openLoginWindow(), "demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn()));
        env.dispatcher.sendMessage(MessageIds.MSG_SHOW_LOGIN_POPUP, 0L);
        assertTrue(StartProgram.waitFor(() -> popupShown()));
    }

    private static boolean popupShown() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoginPopupWindow && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The traffic figures come from the app's traffic monitor, which samples the device's byte counters on each network change. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.uc.videoflow.business.traffic.TrafficTest.ShadowUidTraffic.class)
    public void mineTabShowsTrafficAndOpensFavorites() throws Exception {
        MineTabPage page = openMineTab();
        // at open the page asks the traffic monitor for this month's counts
        assertTrue(String.valueOf(page.settingsPanel.summaryView.wifiText.getText()).endsWith("MB"));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo before = cm.getActiveNetworkInfo();
        try {
            assertTrue(StartProgram.waitFor(com.uc.videoflow.business.traffic.TrafficTest::monitorSampling));
            // 20 MB over mobile data, then 1.5 GB over Wi-Fi: each network change has the monitor sample the counters
            com.uc.videoflow.business.traffic.TrafficTest.ShadowUidTraffic.rx += 20L << 20;
            StartProgram.deviceNetwork(android.net.ConnectivityManager.TYPE_MOBILE);
            assertTrue(StartProgram.waitFor(() -> "20MB".equals(String.valueOf(page.settingsPanel.summaryView.mobileText.getText()))));
            com.uc.videoflow.business.traffic.TrafficTest.ShadowUidTraffic.rx += 1536L << 20;
            StartProgram.deviceNetwork(android.net.ConnectivityManager.TYPE_WIFI);
            assertTrue(StartProgram.waitFor(() -> "1.5GB".equals(String.valueOf(page.settingsPanel.summaryView.wifiText.getText()))));
            assertEquals("20MB", String.valueOf(page.settingsPanel.summaryView.mobileText.getText()));
            // the header holds its ring, hint, total, figures and labels whole
            ViewGroup summary = page.settingsPanel.summaryView;
            for (int i = 0; i < summary.getChildCount(); i++) {
                View child = summary.getChildAt(i);
                assertTrue("inside the header: " + child, child.getTop() >= 0 && child.getBottom() <= summary.getHeight());
            }
        } finally {
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(before);
            com.uc.videoflow.business.traffic.TrafficTest.resetMonitor();
        }
        // the favorites row
        StartProgram.tapMineRow(activity, R.string.favo_setting_item);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.favorite.list.FavoriteWindow));
        // the free-traffic row opens the plan's order page
        java.lang.reflect.Field row = page.settingsPanel.getClass().getDeclaredField("freeTrafficItem");
        row.setAccessible(true);
        ((View) row.get(page.settingsPanel)).performClick();
        assertTrue(StartProgram.waitFor(() -> String.valueOf(env.sendMessageSync(MessageIds.GET_CURRENT_URL)).contains("/freeflow/order?subscribeFrom=2")));
    }
}
