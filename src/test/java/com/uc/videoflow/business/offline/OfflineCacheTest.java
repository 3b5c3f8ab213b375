/*
 * Drives the started app against the stub server to check the offline cache. A video downloaded
 * from a feed card's menu must be stored scrambled with its row's key, listed again once the
 * in-memory list is emptied and relaunched, deleted through edit mode, and played through the
 * local HTTP service. Each test calls launch, which waits for the parameter server's answer, then
 * cacheVideoFromCardMenu, which polls the database and the file until the download ends and
 * returns the file the later steps read or delete. Waits mix StartProgram.idle with real sleeps,
 * because the download and the local server need both looper time and wall-clock time.
 */
package com.uc.videoflow.business.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.database.sqlite.SQLiteDatabase;

import com.uc.base.core.EnvironmentHolder;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemPaths;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.media.PlayerTest;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;
import com.uc.videoflow.webcontent.webwindow.ContentInfo;
import com.uc.videoflow.business.media.mediaplayer.VolumeHintView;
import com.uc.videoflow.business.offline.cache.OfflineItem;
import com.uc.videoflow.business.offline.cache.OfflineManager;
import com.uc.videoflow.business.offline.ui.OfflineItemView;
import com.uc.videoflow.business.offline.ui.OfflineListView;
import com.uc.videoflow.base.section.CheckBoxView;

import com.uc.param.UcParamService;
import com.uc.videoflow.business.offline.localhttp.LocalHttpService;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {
    /**
     * A fresh stub backend is started before each test and stopped after it; its base URL prefixes
     * every page URL the tests build.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so one test's stub does not keep answering
        // during the next.
        server.stop();
    }

    /** Starts the app and waits (in real time) for the parameter server's answer, which names the video source api. */
    private static void launch() throws Exception {
        // Launch with no extras and a 6000 ms start budget; the wait then polls until v_source_url
        // is non-empty, so later steps begin only after that parameter has arrived.
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("v_source_url").isEmpty()));
    }

    /** The user opens the first video card's (v1001) "more" menu in the feed and taps "download". */
    private static void downloadFromCardMenu() throws Exception {
        StartProgram.tapCardMenu(StartProgram.find(PlayerTest.loadedFeed(), VideoWidget.class), "download");
    }

    /** The offline cache marks the row done (status 1) once the download has ended. */
    private static boolean downloaded(String pageUrl) {
        // A missing item counts as not downloaded, the same as any status other than 1.
        OfflineItem item = OfflineManager.Holder.getInstance().findByPageUrl(pageUrl);
        return item != null && item.status == 1;
    }

    /** M10 and M13: the card menu's download stores the row and the video scrambled with the row's key; returns the file. */
    private static File cacheVideoFromCardMenu(String pageUrl) throws Exception {
        downloadFromCardMenu();
        SQLiteDatabase db = StorageContext.Holder.getInstance().dbHolder.database;
        File file = null;
        String[] row = null;
        // At most 200 rounds, each 100 ms of looper time plus 50 ms of real sleep, so at least 10
        // s of wall clock. The loop continues while any check fails: the row names no file, the
        // file is shorter than StubServer.VIDEO_SIZE, or the manager does not yet report status 1.
        for (int i = 0; i < 200 && (file == null || file.length() < StubServer.VIDEO_SIZE || !downloaded(pageUrl)); i++) {
            StartProgram.idle(100);
            Thread.sleep(50);
            // The query runs again each round on a new cursor, which is closed before the next
            // round; page_url is bound as a parameter, so the stub URL needs no escaping.
            Cursor c = db.rawQuery("SELECT id, title, file_name, decode_key FROM video_offline WHERE page_url = ?", new String[] {pageUrl});
            row = c.moveToFirst() ? new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
            c.close();
            // file_name is relative to the offline video directory; a row without a file name
            // leaves file null, which keeps the loop going.
            file = row != null && row[2] != null ? new File(SystemPaths.getOfflineVideoDir(), row[2]) : null;
        }
        assertEquals("v1001", row[0]);
        assertEquals("Sunrise over the harbour in ninety seconds", row[1]);
        assertEquals(StubServer.VIDEO_SIZE, file.length());
        // decode_key is stored encoded; decodeString turns it into the key the byte codec takes.
        String key = SystemHelper.decodeString(row[3]);
        // stored scrambled with the row's key
        byte[] stored = Files.readAllBytes(file.toPath());
        // Decodes the read bytes in place, so the same array is then compared byte for byte with
        // the stub's original video.
        ByteTableCodec.decodeBytes(key, stored, -1);
        assertArrayEquals(StubServer.videoBytes("v1001.mp4"), stored);
        // M13: the exit dialog's question: nothing is downloading any more
        assertEquals(Boolean.FALSE, FrameworkManager.getInstance().sendMessageSync(MessageIds.IS_OFFLINE_CACHE_DOWNLOADING));
        return file;
    }

    /** M12: the user taps a downloaded video in the offline window (the mine tab's cache row): it plays full screen through the local server. */
    @Test
    public void playOfflineVideoThroughLocalServer() throws Exception {
        launch();
        // The page URL must match the first card's article, because the row and the manager's item
        // are looked up by it.
        File file = cacheVideoFromCardMenu(server.getBaseUrl() + "article/v1001");
        byte[] video = StubServer.videoBytes("v1001.mp4");
        android.app.Activity activity = EnvironmentHolder.environment.activity;
        StartProgram.tapMineRow(activity, com.uc.videoflow.R.string.setting_cache);
        // Tapping the row works asynchronously, so the test waits until the window manager's top
        // window is the offline panel.
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof OfflineCachePanel));
        // The list is searched under the panel itself, and the first OfflineListView found is
        // used.
        OfflineListView list = find((View) EnvironmentHolder.environment.windowManager.getCurrentWindow(), OfflineListView.class, new ArrayList<OfflineListView>()).get(0);
        // Rows are filled after the panel opens, so the test waits for at least one
        // OfflineItemView before taking the first.
        assertTrue(StartProgram.waitFor(() -> !find(list, OfflineItemView.class, new ArrayList<OfflineItemView>()).isEmpty()));
        OfflineItemView row = find(list, OfflineItemView.class, new ArrayList<OfflineItemView>()).get(0);
        int position = list.getPositionForView(row);
        // Goes through the list's item-click path with the row's own position and id, as a touch
        // on the list would, not through the row view's click.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // A VolumeHintView on top is taken as the sign that full-screen playback opened.
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof VolumeHintView));
        // Robolectric records started services in order; the loop skips earlier ones until it
        // reaches the intent for LocalHttpService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!LocalHttpService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The port comes from the parameter server and must equal the port extra the player put in
        // the intent; the fetch below connects to it.
        String port = UcParamService.getInstance().get("video_offline_http_port");
        assertEquals(Integer.parseInt(port), intent.getIntExtra("port", 0));
        // Robolectric does not run a started service by itself, so the test builds it from the
        // captured intent and calls create and startCommand (flags 0, start id 1) to bring the
        // HTTP server up.
        Robolectric.buildService(LocalHttpService.class, intent).create().startCommand(0, 1);

        // the server reads the file through the main thread's looper: fetch from another thread meanwhile
        final URL url = new URL("http://127.0.0.1:" + port + "/" + file.getName());
        // Each attempt runs all checks in order and returns the ranged bytes. A ConnectException
        // means the server is not listening yet, so it sleeps 100 ms and retries, up to 50 times,
        // then yields null.
        FutureTask<byte[]> fetch = new FutureTask<byte[]>(() -> {
            for (int i = 0; i < 50; i++) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Bytes 100 through 163 inclusive are 64 bytes, which is why the buffer is 64
                    // long and the final check uses copyOfRange(video, 100, 164).
                    conn.setRequestProperty("Range", "bytes=100-163");
                    assertEquals(206, conn.getResponseCode());
                    byte[] part = new byte[64];
                    new DataInputStream(conn.getInputStream()).readFully(part);
                    // a path out of the server's folder, and the folder itself (no file to read), are answered 403
                    assertEquals(403, ((HttpURLConnection) new URL(url, "%2e%2e/" + file.getName()).openConnection()).getResponseCode());
                    assertEquals(403, ((HttpURLConnection) new URL(url, "/").openConnection()).getResponseCode());
                    // a range that starts past the end is answered 416; one of the last bytes only (no start) gets the file
                    HttpURLConnection past = (HttpURLConnection) url.openConnection();
                    // The range starts 100 bytes after the last byte, so no part of the file can
                    // satisfy it.
                    past.setRequestProperty("Range", "bytes=" + (video.length + 100) + "-");
                    assertEquals(416, past.getResponseCode());
                    HttpURLConnection last = (HttpURLConnection) url.openConnection();
                    last.setRequestProperty("Range", "bytes=-64");
                    assertEquals(200, last.getResponseCode());
                    byte[] whole = new byte[video.length];
                    // readFully demands exactly video.length bytes, so a shorter body fails with
                    // EOFException.
                    new DataInputStream(last.getInputStream()).readFully(whole);
                    assertArrayEquals(video, whole);
                    return part;
                } catch (java.net.ConnectException e) {
                    Thread.sleep(100);
                }
            }
            return null;
        });
        new Thread(fetch).start();
        // The main thread keeps idling its looper, for up to 200 rounds, while the fetch thread
        // waits on the server's answers.
        for (int i = 0; i < 200 && !fetch.isDone(); i++) {
            StartProgram.idle(100);
            Thread.sleep(50);
        }
        // get waits at most one more second; a null result, meaning no connection in 50 tries,
        // fails the comparison.
        assertArrayEquals(Arrays.copyOfRange(video, 100, 164), fetch.get(1, TimeUnit.SECONDS));
    }
    /**
     * Depth-first walk that adds v itself when it matches, then every matching descendant in child
     * order. The same list is passed down and returned, so callers pass a new empty list each
     * time.
     */
    static <T extends View> List<T> find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    /**
     * True only when some TextView under root has exactly this text and isShown holds for it,
     * meaning it and its ancestors are visible; a hidden view with the same text does not count.
     */
    private static boolean shows(View root, String text) {
        for (android.widget.TextView view : StartProgram.findAll(root, android.widget.TextView.class)) {
            if (text.equals(String.valueOf(view.getText())) && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cachedVideoFromCardMenuIsListedAfterRestartAndDeleted() throws Exception {
        launch();
        String pageUrl = server.getBaseUrl() + "article/v1001";
        File file = cacheVideoFromCardMenu(pageUrl);

        // M11: a restart (the process's offline list starts empty), then the stored row is listed again
        OfflineManager.Holder.getInstance().items.clear();
        // launch runs again on the same stub server and database, so the item can come back only
        // after the manager reloads it from what was stored.
        launch();
        assertTrue(StartProgram.waitFor(() -> OfflineManager.Holder.getInstance().findByPageUrl(pageUrl) != null));
        // the mine tab's cache row (action 376) opens the offline window
        android.app.Activity activity = EnvironmentHolder.environment.activity;
        // Tab 2 is the mine tab, which holds the cache row tapped next.
        StartProgram.tapTab(activity, 2);
        assertTrue(StartProgram.tapText(activity.getWindow().getDecorView(), activity.getString(com.uc.videoflow.R.string.setting_cache)));
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof OfflineCachePanel));
        View decor = activity.getWindow().getDecorView();
        OfflineListView list = find(decor, OfflineListView.class, new ArrayList<OfflineListView>()).get(0);
        assertTrue(StartProgram.waitFor(() -> !find(list, OfflineItemView.class, new ArrayList<OfflineItemView>()).isEmpty()));
        OfflineItemView row = find(list, OfflineItemView.class, new ArrayList<OfflineItemView>()).get(0);
        // 编辑: the rows show their check boxes; a row tap and a check box tap toggle the row (nothing plays); 删除 deletes the selection
        assertTrue(StartProgram.tapText(decor, activity.getString(com.uc.videoflow.R.string.edit)));
        CheckBoxView box = StartProgram.find(row, CheckBoxView.class);
        // Edit mode animates: the row's text container slides right to make room for the check
        // box, so the test waits for both the box and the shift.
        assertTrue(StartProgram.waitFor(() -> box.isShown() && row.textContainer.getTranslationX() > 0));
        int position = list.getPositionForView(row);
        // In edit mode an item click selects the row, so the counter built from
        // checkbox_already_selected shows 1 and the offline panel stays on top.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertTrue(StartProgram.waitFor(() -> shows(decor, activity.getString(com.uc.videoflow.R.string.checkbox_already_selected, 1))));
        // Two box clicks take the count from 1 to 0 and back to 1, so the row is selected when
        // delete is tapped.
        box.performClick();
        assertTrue(StartProgram.waitFor(() -> shows(decor, activity.getString(com.uc.videoflow.R.string.checkbox_already_selected, 0))));
        box.performClick();
        assertTrue(StartProgram.waitFor(() -> shows(decor, activity.getString(com.uc.videoflow.R.string.checkbox_already_selected, 1))));
        assertTrue(EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof OfflineCachePanel);
        assertTrue(StartProgram.tapText(decor, activity.getString(com.uc.videoflow.R.string.delete)));
        // Deleting must remove the video file and the manager's item; with no rows left, the list
        // is GONE and its adapter is empty.
        assertTrue(StartProgram.waitFor(() -> !file.exists()));
        assertEquals(null, OfflineManager.Holder.getInstance().findByPageUrl(pageUrl));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }
}
