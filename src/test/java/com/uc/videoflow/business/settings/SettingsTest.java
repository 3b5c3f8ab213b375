/*
 * Opens the settings window from the mine tab of the started app and checks its rows: switches
 * that write PrefsStore booleans, the update check and cache clearing, the night-mode message, the
 * pages behind the font, about and legal rows, and the feedback form. The looper runs in PAUSED
 * mode, so each step either idles it or waits with StartProgram.waitFor. openSettings is the
 * shared entry. row looks a row up among the window's direct children by action number, and
 * findRow searches a whole view tree. After each test the server stops and three switches go back
 * to fixed values.
 */
package com.uc.videoflow.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.prefs.PrefsStore;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.mine.MineTabPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Settings window, its rows and feedback (T1-T3) opened from the mine tab of the started app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {
    private StubServer server;
    private Environment env;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        env = EnvironmentHolder.environment;
        assertNotNull("the start built the framework", env);
    }

    @After
    public void stop() {
        server.stop();
        // the switches the tests flip, back to their defaults
        PrefsStore.setBoolean("1C76DC43E3317A9771373ACD8729473A", true);
        PrefsStore.setBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false);
        PrefsStore.setBoolean("IsNightMode", false);
    }

    private SettingsWindow openSettings() throws Exception {
        ((com.uc.videoflow.main.bottombar.BottomBar) activity.findViewById(com.uc.videoflow.R.id.channelbottomview)).getChildAt(2).performClick();
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class) != null));
        // the mine tab's settings row (event 257)
        for (com.uc.videoflow.business.settings.mine.AccountItemView item : StartProgram.findAll(
                StartProgram.find(activity.getWindow().getDecorView(), MineTabPage.class), com.uc.videoflow.business.settings.mine.AccountItemView.class)) {
            // Every matching item is clicked, not only the first; the wait then needs
            // SettingsWindow on top.
            if (com.uc.videoflow.StartTest.hasText(item, activity.getString(com.uc.videoflow.R.string.setting))) {
                item.performClick();
            }
        }
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof SettingsWindow));
        return (SettingsWindow) env.windowManager.getCurrentWindow();
    }

    /**
     * Scans only itemContainer's direct children and returns the first match or null. Rows match
     * on actionIndex, except that 269 and 247 also match by class, so CleanCacheItem and
     * CheckUpdateItem are found whatever their actionIndex.
     */
    private static SettingItemView row(SettingsWindow window, int action) {
        for (int i = 0; i < window.itemContainer.getChildCount(); i++) {
            View child = window.itemContainer.getChildAt(i);
            // the clear-cache and update rows keep their action in their click listeners
            if (child instanceof SettingItemView && (((SettingItemView) child).actionIndex == action
                    || action == 269 && child instanceof CleanCacheItem
                    || action == 247 && child instanceof CheckUpdateItem)) {
                return (SettingItemView) child;
            }
        }
        return null;
    }

    @Test
    public void settingsRowOpensSettingsWindowAndNotificationSwitchFlipsPref() throws Exception {
        SettingsWindow window = openSettings();
        for (int action : new int[]{318, 269, 270, 247}) {
            // All four rows must exist before any is clicked; the message names the missing
            // action.
            assertNotNull("row " + action, row(window, action));
        }
        row(window, 318).performClick();
        StartProgram.idle(200);
        // The default read here is true, so false proves the click wrote the key.
        assertFalse(PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true));
        // the switch reaches the push service's settings (command 1)
        java.util.List<android.content.Intent> commands = new java.util.ArrayList<>();
        // Each poll moves every recorded service start into commands, so intents seen in earlier
        // polls can still be checked. It then looks for command 1 carrying the switch key set to
        // false.
        assertTrue(StartProgram.waitFor(() -> {
            for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                commands.add(i);
            }
            return commands.stream().anyMatch(i -> i.getIntExtra(com.uc.base.push.PushServiceBridge.KEY_COMMAND, -1) == 1
                    && !i.getBooleanExtra("1C76DC43E3317A9771373ACD8729473A", true));
        }));
    }

    /** T1: the update row asks the parameter server (its latest_version is newer than the build); the cache row clears. */
    @Test
    public void checkUpdateAnswersFromTheParameterServerAndClearCacheRuns() throws Exception {
        SettingsWindow window = openSettings();
        CheckUpdateItem update = (CheckUpdateItem) row(window, 247);
        update.performClick();
        // The loading view shows at once after the click and is hidden when the answer has
        // arrived.
        assertEquals(View.VISIBLE, update.loadingView.getVisibility());
        assertTrue(StartProgram.waitFor(() -> update.loadingView.getVisibility() == View.GONE));
        // The detail text is the version string from the stub's latest_version.
        assertEquals("1.3.0.200", String.valueOf(update.detailView.getText()));

        CleanCacheItem cache = (CleanCacheItem) row(window, 269);
        cache.performClick();
        // The clearing animation has already started when performClick returns.
        assertTrue("the clearing ran through and its animation started", cache.animator.isStarted());
        // Clearing must empty the preload manager's disk-cache file list before the row's text
        // changes.
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.cache.PreloadManager.getInstance().diskCache.files.isEmpty()));
        // the row then says there is no cache
        assertTrue(StartProgram.waitFor(() -> "暂无缓存".equals(String.valueOf(cache.detailView.getText()))));
    }

    @Test
    public void nightModeToggleFlipsThePrefAndTellsTheWebPages() throws Exception {
        // The web state is read before the toggle, so the check compares against its flipped value
        // whatever it started as.
        boolean webNight = com.uc.videoflow.webcontent.webwindow.NightModeManager.getState().nightMode;
        // the night-mode row and the channel window's pull-down switch work only off the system web
        // view (core type 2, the one here), so the toggle comes as the message the pull-down sends
        env.dispatcher.sendMessage(MessageIds.DAY_NIGHT_SWITCH, 0L);
        StartProgram.idle(200);
        assertTrue(PrefsStore.getBoolean("IsNightMode", false));
        // the web controller hears the night-mode broadcast and flips the pages' night mode
        assertEquals(!webNight, com.uc.videoflow.webcontent.webwindow.NightModeManager.getState().nightMode);
    }

    /**
     * Depth-first search of a whole tree that returns the first SettingItemView with this
     * actionIndex, or null. Unlike row, it looks below direct children but has no class-based
     * cases.
     */
    static SettingItemView findRow(View view, int action) {
        if (view instanceof SettingItemView && ((SettingItemView) view).actionIndex == action) {
            return (SettingItemView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SettingItemView found = findRow(group.getChildAt(i), action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fontNoImageAboutAndLegalRowsOpenTheirPages() throws Exception {
        SettingsWindow window = openSettings();
        row(window, 302).performClick();
        StartProgram.idle(200);
        // The no-image switch is read with default false, so true proves the click wrote it.
        assertTrue("no-image switch stored", PrefsStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false));

        row(window, 267).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof FontSettingWindow));
        // popWindow(false) closes the opened page, and the idle lets SettingsWindow return to the
        // top before the next row is clicked.
        env.windowManager.popWindow(false);
        StartProgram.idle(300);

        row(window, 260).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof AboutWindow));
        env.windowManager.popWindow(false);
        StartProgram.idle(300);

        row(window, 261).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof AgreementSettingsWindow));
        // The agreement window has its own rows; findRow finds 262 there, which opens the
        // agreement asset page in an AssetWebWindow.
        findRow(env.windowManager.getCurrentWindow(), 262).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof AssetWebWindow));
        assertEquals("file:///android_asset/setting/lp_agreement.html",
                StartProgram.find(env.windowManager.getCurrentWindow(), android.webkit.WebView.class).getUrl());
    }

    @Test
    public void feedbackChecksContactBeforeSubmitting() throws Exception {
        row(openSettings(), 270).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof FeedbackWindow));
        FeedbackWindow feedback = (FeedbackWindow) env.windowManager.getCurrentWindow();
        feedback.feedbackEdit.setText("Videos stall on cellular");
        feedback.contactEdit.setText("not a contact");
        // With both fields filled the button is enabled; after a click with an invalid contact it
        // stays enabled and the text is kept, so nothing was sent.
        assertTrue(feedback.submitButton.isEnabled());
        feedback.submitButton.performClick();
        assertTrue("a bad contact is not sent", feedback.submitButton.isEnabled());
        assertEquals("Videos stall on cellular", feedback.feedbackEdit.getText().toString());

        feedback.contactEdit.setText("me@example.com");
        feedback.submitButton.performClick();
        // A valid contact disables the button while sending. It is enabled again once the server
        // has answered, and by then the feedback text has been cleared.
        assertFalse("a valid contact is sent", feedback.submitButton.isEnabled());
        assertTrue(StartProgram.waitFor(() -> feedback.submitButton.isEnabled()));
        assertEquals("the server took it: the form is cleared", "", feedback.feedbackEdit.getText().toString());

        // "my opinions": the second tab loads the page of the feedback sent
        StartProgram.find(feedback, com.uc.framework.ui.widget.TabWidget.class).setCurrentTab(1);
        StartProgram.idle(200);
        assertTrue(feedback.webView.currentUrl, feedback.webView.currentUrl.startsWith(server.getBaseUrl() + "feedback/my?"));
    }

    /** The notification-tool row is listed and its switch flips the stored setting. */
    @Test
    public void notificationToolRowIsListedAndFlipsItsSetting() throws Exception {
        SettingsWindow window = openSettings();
        // Row 356 is matched by actionIndex; after the click its stored key must read false, with
        // true as the default.
        SettingItemView tool = row(window, 356);
        assertNotNull("notification tool row", tool);
        tool.performClick();
        assertTrue(StartProgram.waitFor(() -> !PrefsStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true)));
    }
}
