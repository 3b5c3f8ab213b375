package com.uc.videoflow.business.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemPaths;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.base.jsinject.api.VideoJsHandler;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cacheVideoFromPage() throws Exception {
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        String pageUrl = server.getBaseUrl() + "article/v1001";
        JSONObject data = new JSONObject().put("title", "Sunrise").put("page_url", pageUrl).put("video_length", 90)
                .put("thumbnail", server.getBaseUrl() + "img/v1001.png").put("article_id", "v1001").put("wemedia", false);
        new VideoJsHandler().handle("video.download", new JSONObject().put("data", data), 0, null);
        SQLiteDatabase db = StorageContext.Holder.getInstance().dbHolder.database;
        File file = null;
        String[] row = null;
        for (int i = 0; i < 60 && (file == null || file.length() < StubServer.VIDEO_SIZE); i++) {
            StartProgram.idle(100);
            Thread.sleep(50);
            Cursor c = db.rawQuery("SELECT id, title, file_name, decode_key FROM video_offline WHERE page_url = ?", new String[] {pageUrl});
            row = c.moveToFirst() ? new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
            c.close();
            file = row != null && row[2] != null ? new File(SystemPaths.getOfflineVideoDir(), row[2]) : null;
        }
        assertEquals("v1001", row[0]);
        assertEquals("Sunrise", row[1]);
        assertEquals(StubServer.VIDEO_SIZE, file.length());
        String key = SystemHelper.decodeString(row[3]);
        // stored scrambled with the row's key
        byte[] stored = Files.readAllBytes(file.toPath());
        ByteTableCodec.decodeBytes(key, stored, -1);
        assertArrayEquals(StubServer.videoBytes("v1001.mp4"), stored);
        // M13: the exit dialog's question: nothing is downloading any more
        assertEquals(Boolean.FALSE, FrameworkManager.getInstance().sendMessageSync(MessageIds.IS_OFFLINE_CACHE_DOWNLOADING));
    }
}
