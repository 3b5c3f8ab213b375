package com.uc.videoflow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.uc.base.system.SystemTime;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.core.MessageHandler;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.prefs.PrefsStore;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.StartTest;
import com.uc.videoflow.business.guide.tab.GuideView;
import com.uc.videoflow.main.bottombar.BottomBar;
import com.uc.videoflow.main.bottombar.BottomBarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main window (issue 4): S5 bottom bar, S10 back key, S12 first-use guide. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    private static final String GUIDE_SHOWN = "A8BA26A0C74FF80C6E1172E9E26B42D9";
    private StubServer server;
    private final List<DispatchEvent> tabEvents = new ArrayList<DispatchEvent>();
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
        return StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
    }

    private Map<?, ?> lastTabChange() {
        DispatchEvent e = tabEvents.get(tabEvents.size() - 1);
        return (Map<?, ?>) e.obj;
    }

    // S5
    @Test
    public void bottomBarSwitchesTabsAndShowsBadgeAndRedDot() {
        Activity a = launch();
        BottomBar bar = a.findViewById(R.id.channelbottomview);
        assertEquals(3, bar.getChildCount());
        assertEquals(0, bar.currentIndex);

        bar.getChildAt(1).performClick();
        assertEquals(Integer.valueOf(1), StartTest.dispatcher().sendMessageSync(MessageIds.GET_CURRENT_TAB_INDEX));
        assertEquals(1, lastTabChange().get("newIndex"));
        assertEquals(Boolean.TRUE, lastTabChange().get("manual"));
        bar.getChildAt(1).performClick();
        assertEquals("reselect", 1, lastTabChange().get("oldIndex"));

        StartTest.dispatcher().sendMessage(MessageIds.SET_BADGE_TEXT, "3");
        StartTest.dispatcher().sendMessage(MessageIds.SET_TAB_RED_DOT, 1, 0, Boolean.TRUE);
        StartProgram.idle(300);
        assertTrue(StartTest.hasText(bar.getChildAt(2), "3"));
        assertEquals(View.VISIBLE, ((BottomBarItem) bar.getChildAt(1)).tipView.getVisibility());

        StartTest.dispatcher().sendMessage(MessageIds.SELECT_USER_CENTER_TAB);
        StartProgram.idle(300);
        assertEquals(2, bar.currentIndex);
        assertFalse("selecting the tab clears its badge", StartTest.hasText(bar.getChildAt(2), "3"));
    }

    // S10
    @Test
    public void backKeyShowsPressAgainTipThenExits() {
        Activity a = launch();
        a.onBackPressed();
        assertTrue(StartTest.hasText(a.getWindow().getDecorView(), ThemeUtil.getStringById(R.string.more_click_back)));
        assertFalse(a.isFinishing());
        StartProgram.idle(500);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // S10: a running offline download asks before exiting; "continue" hands on to the download
    @Test
    public void backKeyWhileDownloadingAsksToContinue() {
        Activity a = launch();
        final List<Integer> sent = new ArrayList<Integer>();
        StartTest.dispatcher().registerHandler(MessageIds.IS_OFFLINE_CACHE_DOWNLOADING, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
            }

            @Override
            public Object queryMessage(Message msg) {
                return Boolean.TRUE;
            }
        });
        StartTest.dispatcher().registerHandler(MessageIds.CONTINUE_OFFLINE_DOWNLOAD, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }

            @Override
            public Object queryMessage(Message msg) {
                return null;
            }
        });
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(VideoDialog.rightButtonId).performClick();
        StartProgram.idle(100);
        assertEquals(1, sent.size());
        assertFalse(a.isFinishing());
    }

    // S12
    @Test
    public void firstUseGuideShowsOverMainWindowAndTapRemovesIt() {
        PrefsStore.setLong("4F947CAD1E9150A21911CEB0BEB8FC13", SystemTime.now());
        Activity a = launch();
        GuideView guide = StartTest.find(a.getWindow().getDecorView(), GuideView.class);
        assertNotNull(guide);
        assertTrue(PrefsStore.getBoolean(GUIDE_SHOWN, false));
        guide.performClick();
        assertNull(StartTest.find(a.getWindow().getDecorView(), GuideView.class));
    }
}
