/*
 * Launches the app against a stub server for each test, then drives it through view clicks, key
 * events, activity results and framework messages. Each test checks the app's answer in the window
 * stack, shown dialogs, stored preferences, singletons or the server's own endpoints. The fields
 * `server` and `env` are set in `start()`, which runs before every test, and `stop()` dismisses
 * leftover dialogs before stopping the server. The helpers `findRow` and `findText` search view
 * trees depth first, and `get()` reads server paths as text so tests can see what the app sent.
 */
package com.uc.videoflow.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.uc.videoflow.StartProgram.find;
import static com.uc.videoflow.StartProgram.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.base.push.client.PushClient;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.prefs.PrefsStore;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.StartTest;
import com.uc.videoflow.business.debugtools.DeviceInfoWindow;
import com.uc.videoflow.business.debugtools.TestToolsPanel;
import com.uc.videoflow.business.newuserguide.interest.InterestCardView;
import com.uc.videoflow.business.newuserguide.interest.InterestData;
import com.uc.videoflow.main.MainFrame;
import com.uc.videoflow.business.newuserguide.interest.InterestHeader;
import com.uc.videoflow.business.newuserguide.interest.InterestItem;
import com.uc.videoflow.business.newuserguide.interest.InterestTag;
import com.uc.videoflow.business.newuserguide.interest.InterestTagView;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Push registration (S13), test tools (X1-X4), interest picker (G1-G4) and ads (AD1-AD3) from the started app. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    /**
     * A new instance is created for every test; `get()` reads its paths to check what the app
     * posted to it.
     */
    private StubServer server;
    /**
     * Taken from `EnvironmentHolder` after launch; tests go through its `windowManager`,
     * `dispatcher` and `activity` rather than holding their own references.
     */
    private Environment env;

    @Before
    public void start() throws Exception {
        // The server is up before the process state is reset and the app launched, and `get()`
        // later reads from this same instance.
        server = StartProgram.startServer();
        StartTest.resetProcessState();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        env = EnvironmentHolder.environment;
        // Without an environment every test would fail later on `env`, so the failure is reported
        // here instead.
        assertNotNull(env);
    }

    @After
    public void stop() {
        // a dialog a test leaves up would hold the next tests' dialogs in the app's dialog queue
        for (int i = 0; i < 5; i++) {
            // The shown dialogs are copied before the walk, so dismissing one cannot disturb the
            // list being iterated.
            for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
                dialog.dismiss();
            }
        }
        // The server is stopped only after all dialogs are dismissed.
        server.stop();
    }

    /** The first view (depth first) whose own text or whose child's text is the given text. */
    static View findRow(View view, String text) {
        // Anything that is not a `ViewGroup` yields null. The method returns the group that holds
        // the matching `TextView`, not the text itself, so a click lands on the whole row. Each
        // child is first tested as the match and only then searched inside.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // `contentEquals` compares characters with any `CharSequence`, so styled text also
                // matches its plain string.
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    return view;
                }
                View found = findRow(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String get(String path) throws Exception {
        // Paths are passed without a leading slash (for example "user/follow/list") and are
        // appended to the base URL unchanged. The body is read whole and decoded as UTF-8, and
        // try-with-resources closes the stream.
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void interestPickerOfTheFirstStartReordersChannelsAndSendsTheChoiceToTheServer() throws Exception {
        // a first start from the launcher offers the picker once the start has settled, with the
        // shipped categories
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null).addCategory(Intent.CATEGORY_LAUNCHER), 6000);
        // A second launch may build a new environment, so `env` is read again before any window is
        // checked.
        env = EnvironmentHolder.environment;
        assertTrue("picker shown", waitFor(() -> StartProgram.shownDialogHolding(InterestCardView.class) != null));
        Dialog picker = StartProgram.shownDialogHolding(InterestCardView.class);
        View content = picker.getWindow().getDecorView();
        List<InterestCardView> cards = StartProgram.findAll(content, InterestCardView.class);
        // The test treats card i as showing item i. This relies on the counts being equal (checked
        // next) and on the cards being found in item order.
        List items = InterestData.Holder.getInstance().items;
        assertEquals(items.size(), cards.size());
        InterestItem movies = (InterestItem) items.get(0);
        InterestItem food = (InterestItem) items.get(3);
        assertEquals("Movies", movies.title);
        // The third tag of the first item and of the fourth item are the ones selected through the
        // third child of each card's tag row below.
        InterestTag animation = (InterestTag) movies.tags.get(2);
        InterestTag account = (InterestTag) food.tags.get(2);
        cards.get(0).performClick();
        cards.get(3).performClick();
        // Idling lets each opened card lay out its tag views before they are looked up and tapped.
        StartProgram.idle(800);
        ((ViewGroup) find(cards.get(0), InterestTagView.class).getParent()).getChildAt(2).performClick();
        ((ViewGroup) find(cards.get(3), InterestTagView.class).getParent()).getChildAt(2).performClick();
        StartProgram.idle(500);
        // Choosing single tags leaves the category's own `checked` flag false, while both chosen
        // tags report `selected`.
        assertFalse("category opened", movies.checked);
        assertTrue("tags chosen", animation.selected && account.selected);
        // the header's action button (its second child) now confirms the choice
        find(content, InterestHeader.class).getChildAt(1).performClick();
        StartProgram.idle(300);
        // A confirmed choice closes the picker dialog.
        assertFalse(picker.isShowing());

        // The server's stored tags and follow list show that the choice was sent, not only kept
        // locally.
        assertTrue(waitFor(() -> get("user/video/tags").contains("animation")));
        assertTrue(waitFor(() -> get("user/follow/list").contains("Night Market Diary")));
        List<Long> ids = new ArrayList<Long>();
        assertTrue("the chosen category's channel moves up: " + ids, waitFor(() -> {
            ids.clear();
            for (Object channel : ChannelManager.getInstance().getChannels()) {
                ids.add(((ChannelItem) channel).id);
            }
            // `indexOf` gives -1 for a missing id, so this needs 300 present and before 200; a
            // missing 200 makes `300 < -1` false. For example, ids [100, 300, 200] give 1 < 2,
            // which is true.
            return ids.indexOf(300L) >= 0 && ids.indexOf(300L) < ids.indexOf(200L);
        }));
        // and so do the home screen's channel tabs
        com.uc.videoflow.channel.widget.channel.ChannelView home = find(env.activity.getWindow().getDecorView(), com.uc.videoflow.channel.widget.channel.ChannelView.class);
        // The tab view must follow the same order rule as the channel list.
        assertTrue(waitFor(() -> home.indexOfChannel(300L) >= 0 && home.indexOfChannel(300L) < home.indexOfChannel(200L)));
        // once the page is generated the guide ends, and the main window is on top again
        assertTrue(waitFor(() -> env.windowManager.getCurrentWindow() instanceof MainFrame));
    }

    @Test
    public void scannedSclinfoLinkOpensItsRedirectOnly() throws Exception {
        String redirect = "news.example/hot";
        String scanned = "http://scan.example/p?sclinfo=5:42:" + URLEncoder.encode(redirect, "utf-8") + ":0";
        // Delivers the scan as an activity result with the scanner's extras, the way a returning
        // scanner activity would.
        shadowOf(env.activity).callOnActivityResult(5, Activity.RESULT_OK, new Intent()
                .putExtra("barcode_result_type", 2).putExtra("barcode_result_string_uri", scanned));
        assertTrue("top: " + env.windowManager.getCurrentWindow(), waitFor(() ->
                env.windowManager.getCurrentWindow() instanceof InfoFlowWebWindow && String.valueOf(shadowOf(
                        ((InfoFlowWebWindow) env.windowManager.getCurrentWindow()).webContainer.webView).getLastLoadedUrl())
                        .contains(redirect)));
        // After idling, the last loaded URL must still be the redirect; a later load of the
        // scanned page itself would fail the next assertion.
        StartProgram.idle(500);
        assertTrue("flag 0: the scanned page itself is not opened", String.valueOf(shadowOf(((InfoFlowWebWindow)
                env.windowManager.getCurrentWindow()).webContainer.webView).getLastLoadedUrl()).contains(redirect));
        // the link's text is kept
        assertEquals(URLEncoder.encode(redirect, "utf-8"), PrefsStore.getStringValue("148D83E6A50C803971B6C5915C21FB5D"));
    }

    /** The favorite entry of the feed's video card v1005 (an account's video), tapped in its "more" menu. */
    private static void tapCardFavorite() throws Exception {
        // The feed is looked up again on each call, so the card is found afresh after each toggle.
        StartProgram.tapCardMenu(StartProgram.videoCard(com.uc.videoflow.business.media.PlayerTest.loadedFeed(), "v1005"), "favo");
    }

    private boolean isFavorite() {
        // A null or non-Boolean reply counts as not a favorite.
        return Boolean.TRUE.equals(com.uc.framework.FrameworkManager.getInstance().sendMessageSync(MessageIds.IS_FAVORITE, "v1005"));
    }

    /** The first TextView (depth first) whose text contains the given text. */
    static TextView findText(View view, String text) {
        // Unlike `findRow`, this tests the view itself first, matches by substring and returns the
        // `TextView` itself.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void favoritingAnAccountsVideoAgainOffersToFollowIt() throws Exception {
        // Three taps in a row: add, remove, add again. The prompt is expected only after the third
        // tap.
        try {
            // the first favorite gets the guide; the entry again removes it, and a later add offers the follow
            tapCardFavorite();
            assertTrue(waitFor(this::isFavorite));
            tapCardFavorite();
            assertTrue(waitFor(() -> !isFavorite()));
            tapCardFavorite();
            assertTrue(waitFor(this::isFavorite));
            View content = env.activity.findViewById(android.R.id.content);
            // The searched text includes the full-width comma that follows the account name, so a
            // name merely appearing elsewhere does not match.
            assertTrue("the follow prompt names the account", waitFor(() -> findText(content, "Workshop Clips，") != null));
            ViewGroup prompt = (ViewGroup) findText(content, "Workshop Clips，").getParent();
            // its last child is the follow button
            prompt.getChildAt(prompt.getChildCount() - 1).performClick();
            // the prompt's follow goes to the server as a follow of that account (not of a tag)
            assertTrue(waitFor(() -> new org.json.JSONObject(get("user/follow/list")).getJSONObject("data").getJSONArray("wemedias").toString().contains("wm02")));
        } finally {
            // Runs even on failure, so the value this flow leaves under the key does not carry
            // into later tests.
            PrefsStore.setBoolean("4CF793E8542FF280AF1083870F02A7C9", false);
        }
    }

    @Test
    public void debugSwitchMessageAppliesTheStoredSwitch() throws Exception {
        // The private static field is read through reflection; `getBoolean(null)` works because
        // the field is static.
        java.lang.reflect.Field enabled = com.uc.common.core.base.util.debug.DebugMode.class.getDeclaredField("sEnabled");
        enabled.setAccessible(true);
        try {
            // never switched: on
            env.dispatcher.sendMessage(MessageIds.MSG_APPLY_DEBUG_SWITCH);
            assertTrue(waitFor(() -> enabled.getBoolean(null)));
            // The stored switch is set off, then the same message is sent again; the field must
            // follow it to false.
            PrefsStore.setBoolean("57F1703C9B883DBF3ED882B6AF60F66A", false);
            env.dispatcher.sendMessage(MessageIds.MSG_APPLY_DEBUG_SWITCH);
            assertTrue(waitFor(() -> !enabled.getBoolean(null)));
        } finally {
            // Both the stored switch and the field are restored so later tests see the same
            // starting state.
            PrefsStore.setBoolean("57F1703C9B883DBF3ED882B6AF60F66A", true);
            enabled.setBoolean(null, false);
        }
    }

    @Test
    public void startupRegistersWithThePushChannel() throws Exception {
        assertTrue("registered after startup", waitFor(() -> PushClient.getInstance().isRegistered()));
        assertEquals("stub-push-appkey", PushClient.getInstance().getValue("buildin_key_agoo_appkey"));
        // Only the suffix of the stored value is checked.
        assertTrue(PushClient.getInstance().getValue("buildin_key_agoo_ttid").endsWith("@ucinfoflow"));
    }

    /** A key as the host sends it: down, then up. */
    private void pressKey(int keyCode) {
        // Dispatching through the activity sends the key down the same path as a hardware key, and
        // a handler may act on either the down or the up event.
        env.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        env.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void testToolsPanelOpensAndDeviceInfoRowShowsItsWindow() throws Exception {
        // the mine tab's settings row, then the menu key in the settings window
        StartProgram.tapMineRow(env.activity, com.uc.videoflow.R.string.setting);
        assertTrue(waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.settings.SettingsWindow));
        // In the settings window the menu key opens the test tools panel.
        pressKey(android.view.KeyEvent.KEYCODE_MENU);
        assertTrue(waitFor(() -> env.windowManager.getCurrentWindow() instanceof TestToolsPanel));
        View panel = env.windowManager.getCurrentWindow();
        // the server settings row opens its window with its save button; back returns to the panel
        findRow(panel, env.activity.getString(com.uc.videoflow.R.string.test_server_data)).performClick();
        assertTrue(waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.debugtools.TestServerWindow));
        assertNotNull(findRow(env.windowManager.getCurrentWindow(), env.activity.getString(com.uc.videoflow.R.string.test_save)));
        pressKey(android.view.KeyEvent.KEYCODE_BACK);
        // Compared by identity: back must reveal the same panel instance, not a newly built one.
        assertTrue(waitFor(() -> env.windowManager.getCurrentWindow() == panel));
        View row = findRow(panel, env.activity.getString(com.uc.videoflow.R.string.test_info));
        assertNotNull("device info row", row);
        row.performClick();
        assertTrue("top: " + env.windowManager.getCurrentWindow(),
                waitFor(() -> env.windowManager.getCurrentWindow() instanceof DeviceInfoWindow));
    }

    @Test
    public void testUpgradeCheckOffersTheBranchBuildFromTheTestServer() throws Exception {
        // The check is started by a framework message rather than through the panel's UI.
        env.dispatcher.sendMessage(MessageIds.MSG_CHECK_TEST_UPGRADE);
        // the build server names the branch; its build's change list is shown
        assertTrue(waitFor(() -> StartProgram.shownDialogWith("release-1.3") != null));
        // `findText` matches by substring, so the change line may sit inside a longer text.
        assertNotNull(findText(StartProgram.shownDialogWith("release-1.3").getWindow().getDecorView(), "Lena | a1b2c3 | Fix the offline list"));
    }
}
