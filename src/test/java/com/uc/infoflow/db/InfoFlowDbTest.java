/*
 * Checks the SDK's local database through the messages its storage handler takes, together with
 * direct calls on its tables. startSdk readies the SDK singletons and has the MessageDispatcher
 * open the database. ask sends one message that carries a MessagePayload and waits for the
 * payload's callback on the main thread. The tests cover the schema version and file name, writing
 * and reading channels, read status and subscriptions, an upgrade from a version 7 file, a
 * millisecond timestamp round trip and a duplicate article insert.
 */
package com.uc.infoflow.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;

import com.uc.a.a.a.message.MessageCallback;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.a.a.a.message.MessagePayload;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.videoflow.sdk.InfoFlowSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** D2: the "info_flow" store (version 8) that the SDK's storage thread creates, through its messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoFlowDbTest {

    /**
     * Every test calls this first; it returns after ensureInitialized, and the tests then read the
     * dispatcher's database field.
     */
    static MessageDispatcher startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        InfoFlowSdk sdk = InfoFlowSdk.Holder.getInstance();
        sdk.init();
        sdk.config.mContext = app;
        sdk.config.appContext = app;
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.database = null; // this test's application has its own files
        dispatcher.ensureInitialized();
        return dispatcher;
    }

    private static ChannelItem channel(long id, String name) {
        ChannelItem item = new ChannelItem();
        item.id = id;
        item.name = name;
        return item;
    }

    /** Sends a storage message and waits for its answer on the main thread. */
    private static List<Object> ask(MessageDispatcher dispatcher, int what, Object data) throws Exception {
        // Each of the three callbacks appends to answers, so whichever one the message triggers
        // ends the wait below.
        final List<Object> answers = new ArrayList<Object>();
        MessagePayload payload = new MessagePayload();
        payload.data = data;
        payload.listener = new MessageCallback() {
            @Override
            public void onItemsChanged(List items) {
                answers.add(items);
            }

            @Override
            public void onListUpdated(List items) {
                answers.add(items);
            }

            @Override
            public void onStateChanged(boolean newState) {
                answers.add(newState);
            }
        };
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = payload;
        dispatcher.handler.sendMessage(msg);
        // Up to 100 rounds of main-looper idling and 50 ms sleeps, about 5 seconds. The list is
        // returned even when it is empty, so a caller's get(0) then throws instead of failing an
        // assertion with a message.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return answers;
    }

    private static String channelNames(Object list) {
        List<String> names = new ArrayList<String>();
        // Every element must be a ChannelItem; the cast throws for any other type.
        for (Object o : (List) list) {
            names.add(((ChannelItem) o).name);
        }
        return names.toString();
    }

    @Test
    public void storageMessagesWriteAndReadTheDatabase() throws Exception {
        MessageDispatcher dispatcher = startSdk();
        InfoFlowDb db = dispatcher.database;
        assertEquals(8, db.db.getVersion());
        assertTrue(db.db.getPath().endsWith(File.separator + "info_flow"));

        // Waiting for the save's answer before reading keeps the write ahead of the read.
        ask(dispatcher, MessageDispatcher.MSG_SAVE_CHANNELS, Arrays.asList(channel(7, "News"), channel(3, "Sport")));
        dispatcher.markRead("n1");
        List<Object> read = ask(dispatcher, MessageDispatcher.MSG_READ_CHANNELS, null);
        // Ids 7 and then 3 come back as News, Sport, the order they were saved in, not sorted by
        // id.
        assertEquals("stored order kept", "[News, Sport]", channelNames(read.get(0)));
        // queryReadStatus maps each requested id to its stored status; n1 is expected to be 1
        // after markRead.
        assertEquals(Integer.valueOf(1), db.readStatusTable.queryReadStatus(Arrays.asList("n1")).get("n1"));

        SubscribeItem tag = new SubscribeItem();
        tag.id = "t1";
        tag.name = "cats";
        tag.type = SubscribeItem.TYPE_TAG;
        // A subscription save answers through onStateChanged, so the list holds the single Boolean
        // true.
        assertEquals("[true]", ask(dispatcher, MessageDispatcher.MSG_SAVE_SUBSCRIPTIONS, Arrays.asList(tag)).toString());
        List<Object> subs = ask(dispatcher, MessageDispatcher.MSG_READ_SUBSCRIPTIONS, null);
        SubscribeItem back = (SubscribeItem) ((List) subs.get(0)).get(0);
        assertEquals("cats", back.name);
        assertEquals("t1", back.id);
    }

    @Test
    public void upgradeFromVersion7KeepsChannelsAndAddsSubscriptions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("info_flow");
        // mkdirs creates the databases folder, which may not exist yet when no database has been
        // opened in this application.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        ChannelTable v7 = new ChannelTable();
        // The file is built with ChannelTable's own onCreate, marked version 7 and closed, so
        // startSdk opens it by itself and has to take it from version 7 to 8.
        v7.onCreate(old);
        v7.setDatabase(old);
        v7.replaceAll(Arrays.asList(channel(5, "Old")));
        old.setVersion(7);
        old.close();

        InfoFlowDb db = startSdk().database;
        assertEquals(8, db.db.getVersion());
        // The channel written at version 7 must survive the upgrade, and the subscription table,
        // written to and read back once, must exist afterwards.
        assertEquals("[Old]", channelNames(db.channelTable.getAllChannels()));
        SubscribeItem item = new SubscribeItem();
        item.id = "w1";
        item.name = "someone";
        assertTrue(db.subscribeTable.replaceAll(Arrays.asList(item)));
        assertEquals(1, db.subscribeTable.queryAll().size());
    }

    @Test
    public void storedChannelKeepsItsRefreshTimeInMilliseconds() throws Exception {
        MessageDispatcher dispatcher = startSdk();
        ChannelItem news = channel(7, "News");
        // The value is larger than an int can hold, so a column or conversion that narrowed it
        // would change it.
        news.refreshTime = 1700000000000L;
        ask(dispatcher, MessageDispatcher.MSG_SAVE_CHANNELS, Arrays.asList(news));
        List<Object> read = ask(dispatcher, MessageDispatcher.MSG_READ_CHANNELS, null);
        assertEquals(1700000000000L, ((ChannelItem) ((List) read.get(0)).get(0)).refreshTime);
    }

    @Test
    public void articleStoredAgainInItsChannelIsKeptOnce() throws Exception {
        InfoFlowDb db = startSdk().database;
        // A new ArticleData with the same field values is inserted on each of the two passes.
        for (int i = 0; i < 2; i++) { // as FeedDataManager stores two loaded pages that share an item
            com.uc.feed.data.ArticleData row = new com.uc.feed.data.ArticleData();
            row.sourceA = "n1";
            row.timestamp = 100L;
            row.title = "first";
            row.extData = "{}";
            db.newsTable.insertNews(Arrays.asList(row));
        }
        // After both inserts, queryByChannel(100L) returns a single row.
        assertEquals(1, db.newsTable.queryByChannel(100L).size());
    }
}
