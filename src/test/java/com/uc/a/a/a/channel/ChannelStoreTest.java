/*
 * Tests ChannelManager against the server that StartProgram starts before each test and stops
 * after it. Each test first starts the SDK through startSdk, then calls the manager. It then polls
 * the main looper until the listener has been called, and checks both the names passed to the
 * listener and those now held in the video channel table.
 */
package com.uc.a.a.a.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.sdk.InfoFlowSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** D1: the channel list store, its daily request to the stand-in server and its storage messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelStoreTest {
    private StubServer server;

    /** What InfoflowInitTask does at the start: the SDK's context, then the storage thread and database. */
    static MessageDispatcher startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        InfoFlowSdk sdk = InfoFlowSdk.Holder.getInstance();
        sdk.init();
        sdk.config.mContext = app;
        sdk.config.appContext = app;
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.database = null; // this test's application has its own files
        // Runs after database is cleared; the tests read dispatcher.database afterwards and need
        // it set again here.
        dispatcher.ensureInitialized();
        return dispatcher;
    }

    /**
     * Casts each entry to ChannelItem and keeps its name in order; a null list yields an empty
     * list, which prints as "[]".
     */
    static List<String> names(List channels) {
        List<String> names = new ArrayList<String>();
        if (channels != null) {
            for (Object c : channels) {
                names.add(((ChannelItem) c).name);
            }
        }
        return names;
    }

    static void waitFor(List<?> results, int count) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart (about 5 s), idling the main looper so posted
        // callbacks can run. It never fails by itself: a timeout shows up as a wrong count in the
        // caller's assertEquals.
        for (int i = 0; i < 100 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs any callback posted after the count was reached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped in tearDown.
        server = StartProgram.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyChannelRequestStoresServerChannels() throws Exception {
        MessageDispatcher dispatcher = startSdk();
        final List<List> answers = new ArrayList<List>();
        ChannelListListener listener = new ChannelListListener() {
            @Override
            public void onChannelsChanged(List list) {
                answers.add(list);
            }
        };
        ChannelManager manager = ChannelManager.getInstance();
        // true means the request was sent; the same call later the same day returns false, as
        // checked at the end.
        assertTrue("first request of the day is sent", manager.syncChannels(listener));
        waitFor(answers, 1);
        assertEquals(1, answers.size());
        assertEquals("[Recommended, Funny, Movies, Local, Travel]", names(answers.get(0)).toString());
        assertEquals("Funny", manager.getChannelName(200));
        assertEquals("stored in the video channel table", "[Recommended, Funny, Movies, Local, Travel]",
                names(dispatcher.database.videoChannelTable.getAllChannels()).toString());
        assertFalse("not asked again the same day", manager.syncChannels(listener));
    }

    @Test
    public void updatedListReplacesStoredChannels() throws Exception {
        MessageDispatcher dispatcher = startSdk();
        final List<List> answers = new ArrayList<List>();
        ChannelListListener listener = new ChannelListListener() {
            @Override
            public void onChannelsChanged(List list) {
                answers.add(list);
            }
        };
        ChannelManager manager = ChannelManager.getInstance();
        // The first answer is the server's list; the edits below assume its five names in the
        // order checked by the other test.
        manager.updateChannels(listener);
        waitFor(answers, 1);
        // Trace: remove(2) takes Movies from [Recommended, Funny, Movies, Local, Travel], add(0,
        // ...) gives [Movies, Recommended, Funny, Local, Travel], and the next remove(2) leaves
        // [Movies, Recommended, Local, Travel].
        List<ChannelItem> edited = new ArrayList<ChannelItem>(answers.get(0));
        ChannelItem movies = edited.remove(2);
        edited.add(0, movies);
        edited.remove(2); // drops "Funny"
        manager.updateChannels(edited, listener);
        waitFor(answers, 2);
        // The table must equal the edited list exactly, so the stored channels are replaced: Funny
        // is gone and Movies comes first.
        assertEquals("[Movies, Recommended, Local, Travel]", names(answers.get(1)).toString());
        assertEquals("[Movies, Recommended, Local, Travel]",
                names(dispatcher.database.videoChannelTable.getAllChannels()).toString());
    }
}
