/*
 * Robolectric tests drive the launched main activity through its bottom bar, its back key and the
 * guide shown on a first start, checking views, replies from the message dispatcher and stored
 * preferences. setUp gives each test a fresh stub server and reset process state, and registers a
 * listener that collects every TAB_CHANGED event into tabEvents. lastTabChange reads the payload
 * of the latest collected event. The download test holds the server's lock while it runs the main
 * looper, so it can stop the server right after the download task is created.
 */
package com.uc.videoflow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.uc.base.system.SystemTime;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.prefs.PrefsStore;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.StartTest;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.base.jsinject.api.VideoJsHandler;
import com.uc.videoflow.business.offline.cache.OfflineItem;
import com.uc.videoflow.business.offline.cache.OfflineManager;
import com.uc.videoflow.business.guide.tab.GuideView;
import com.uc.videoflow.business.newuserguide.interest.InterestHeader;
import com.uc.videoflow.business.search.SearchBarView;
import com.uc.videoflow.business.search.SearchInputBar;
import com.uc.videoflow.business.search.SearchPage;
import com.uc.base.core.EnvironmentHolder;
import android.view.inputmethod.EditorInfo;
import com.uc.videoflow.main.bottombar.BottomBar;
import com.uc.videoflow.main.bottombar.BottomBarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main window: S5 bottom bar, S10 back key, S12 first-use guide. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    /**
     * Preference key that must read true once the tab guide has shown; the value is used only as
     * that key.
     */
    private static final String GUIDE_SHOWN = "A8BA26A0C74FF80C6E1172E9E26B42D9";
    private StubServer server;
    private final List<DispatchEvent> tabEvents = new ArrayList<DispatchEvent>();
    /**
     * Appends every tab change the dispatcher delivers; tearDown unregisters it so the shared
     * dispatcher instance keeps no listener from an earlier test.
     */
    private final UiListener tabRecorder = new UiListener() {
        @Override
        public void onEvent(DispatchEvent event) {
            tabEvents.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        StartTest.resetProcessState();
        EventDispatcher.getInstance().register(tabRecorder, FrameworkConstants.TAB_CHANGED);
    }

    @After
    public void tearDown() throws Exception {
        EventDispatcher.getInstance().unregister(tabRecorder, FrameworkConstants.TAB_CHANGED);
        server.stop();
    }

    private static Activity launch() {
        // Launches with the plain launch intent, all four extras null, and returns the activity
        // held by the controller.
        return StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
    }

    private Map<?, ?> lastTabChange() {
        // On an empty list the index is -1 and get throws, so call this only after at least one
        // tab change; the payload is a map with keys such as newIndex, oldIndex and manual.
        DispatchEvent e = tabEvents.get(tabEvents.size() - 1);
        return (Map<?, ?>) e.obj;
    }

    // S5
    @Test
    public void bottomBarSwitchesTabsAndShowsBadgeAndRedDot() throws Exception {
        Activity a = launch();
        BottomBar bar = a.findViewById(R.id.channelbottomview);
        assertEquals(3, bar.getChildCount());
        // The first tab is selected after launch.
        assertEquals(0, bar.currentIndex);
        for (int i = 0; i < 3; i++) {
            // A laid-out label has a positive height; zero would mean the text is not shown.
            assertTrue("tab " + i + "'s label shows", StartProgram.find(bar.getChildAt(i), android.widget.TextView.class).getHeight() > 0);
        }

        bar.getChildAt(1).performClick();
        assertEquals(Integer.valueOf(1), StartTest.dispatcher().sendMessageSync(MessageIds.GET_CURRENT_TAB_INDEX));
        assertEquals(1, lastTabChange().get("newIndex"));
        assertEquals(Boolean.TRUE, lastTabChange().get("manual"));
        bar.getChildAt(1).performClick();
        // A second tap on the selected tab still dispatches a change, with oldIndex equal to
        // newIndex (1 and 1).
        assertEquals("reselect", 1, lastTabChange().get("oldIndex"));

        // The badge text lands on tab 2 and the red dot (arguments 1, 0, TRUE) on tab 1, as the
        // checks below show; idle lets the sent messages run before the views are read.
        StartTest.dispatcher().sendMessage(MessageIds.SET_BADGE_TEXT, "3");
        StartTest.dispatcher().sendMessage(MessageIds.SET_TAB_RED_DOT, 1, 0, Boolean.TRUE);
        StartProgram.idle(300);
        assertTrue(StartTest.hasText(bar.getChildAt(2), "3"));
        assertEquals(View.VISIBLE, ((BottomBarItem) bar.getChildAt(1)).tipView.getVisibility());

        bar.getChildAt(2).performClick();
        StartProgram.idle(300);
        assertEquals(2, bar.currentIndex);
        // Moving to tab 2 clears its "3" badge, yet a later SET_BADGE_TEXT with "5" must show
        // again.
        assertFalse("selecting the tab clears its badge", StartTest.hasText(bar.getChildAt(2), "3"));
        StartTest.dispatcher().sendMessage(MessageIds.SET_BADGE_TEXT, "5");
        assertTrue("a later badge shows again", StartProgram.waitFor(() -> StartTest.hasText(bar.getChildAt(2), "5")));
    }

    // S10
    @Test
    public void backKeyShowsPressAgainTipThenExits() {
        Activity a = launch();
        a.onBackPressed();
        // The first back press only shows the more_click_back tip and leaves the activity running.
        assertTrue(StartTest.hasText(a.getWindow().getDecorView(), ThemeUtil.getStringById(R.string.more_click_back)));
        assertFalse(a.isFinishing());
        StartProgram.idle(500);
        // A second press after 500 ms of idling finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // S10: an unfinished offline download asks before exiting; "continue" resumes it
    @Test
    public void backKeyWhileDownloadingAsksToContinue() throws Exception {
        Activity a = launch();
        String pageUrl = server.getBaseUrl() + "article/v1001";
        JSONObject data = new JSONObject().put("title", "Sunrise").put("page_url", pageUrl).put("video_length", 90)
                .put("thumbnail", server.getBaseUrl() + "img/v1001.png").put("article_id", "v1001").put("wemedia", false);
        // Starts an offline download of article v1001 through the JS handler, with the video's
        // page URL on the stub server.
        new VideoJsHandler().handle("video.download", new JSONObject().put("data", data), 0, null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        synchronized (server) {
            // the server answers the video's source only once the request is sent
            looper.idle();
        }
        // the answer is posted to the main thread, which starts the download; the server, held until then,
        // goes away before it answers the download
        long end = System.currentTimeMillis() + 30000;
        // Polls every 20 ms for up to 30 s; as soon as the offline item has a task id the server
        // is stopped under its lock, so the download cannot complete and must pause.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            synchronized (server) {
                looper.idle();
                OfflineItem resolved = OfflineManager.Holder.getInstance().findByPageUrl(pageUrl);
                if (resolved != null && resolved.taskId != null) {
                    server.stop();
                    break;
                }
            }
        }
        StartProgram.idle(100);
        OfflineItem item = OfflineManager.Holder.getInstance().findByPageUrl(pageUrl);
        // If the loop timed out without a task id, item is null and this line throws.
        DownloadTask task = InfoFlowDownloader.getInstance().getTask(item.taskId);
        assertTrue("state " + task.state, StartProgram.waitFor(() -> task.state == DownloadTask.STATE_PAUSED));
        // A fresh server lets the resumed download reach the finished state.
        server = StartProgram.startServer();
        a.onBackPressed();
        Dialog dialog = StartProgram.shownDialog(d -> d instanceof VideoDialog);
        assertTrue(dialog != null);
        // The right button is the one that continues the download.
        dialog.findViewById(VideoDialog.rightButtonId).performClick();
        assertTrue("continue resumes the download", StartProgram.waitFor(() -> task.state == DownloadTask.STATE_FINISHED));
        // Choosing continue keeps the app open instead of exiting.
        assertFalse(a.isFinishing());
    }

    // S12, G2: the first start's user guide ends (nothing picked); the main window, back in front, shows the tab guide
    @Test
    public void firstUseGuideShowsOverMainWindowAfterTheUserGuideAndTapRemovesIt() throws Exception {
        // the new user opens the app from the launcher
        Activity a = StartProgram.launch(StartProgram.launchIntent(null, null, null, null)
                .addCategory(android.content.Intent.CATEGORY_LAUNCHER), 6000).get();
        assertTrue("the interest picker of the first start", StartProgram.waitFor(() -> StartProgram.shownDialogHolding(InterestHeader.class) != null));
        // its header's action button (the second child) with nothing picked ends the user guide
        StartProgram.find(StartProgram.shownDialogHolding(InterestHeader.class).getWindow().getDecorView(), InterestHeader.class).getChildAt(1).performClick();
        // the next time the main window comes to the front: the user opens the search page and closes it
        StartProgram.tapTab(a, 1);
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(a.getWindow().getDecorView(), SearchBarView.class) != null));
        StartProgram.find(a.getWindow().getDecorView(), SearchBarView.class).performClick();
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof SearchPage));
        SearchInputBar input = StartProgram.find(EnvironmentHolder.environment.windowManager.getCurrentWindow(), SearchInputBar.class);
        // Submitting a single space through the search action takes the search page away, bringing
        // the main window back to the front, which is when the tab guide appears.
        input.inputView.setText(" ");
        input.onEditorAction(input.inputView, EditorInfo.IME_ACTION_SEARCH, null);
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(a.getWindow().getDecorView(), GuideView.class) != null));
        GuideView guide = StartProgram.find(a.getWindow().getDecorView(), GuideView.class);
        assertTrue(StartTest.hasText(guide, a.getString(R.string.main_tab_guide)));
        // Showing the guide stores true under GUIDE_SHOWN.
        assertTrue(PrefsStore.getBoolean(GUIDE_SHOWN, false));
        // A tap on the guide removes it from the view tree.
        guide.performClick();
        assertNull(StartProgram.find(a.getWindow().getDecorView(), GuideView.class));
    }
}
