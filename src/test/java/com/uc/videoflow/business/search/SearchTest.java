package com.uc.videoflow.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.search.history.SearchHistory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search page (Q1-Q5) from the started app. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StubServer server;
    private Environment env;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 3000);
        env = EnvironmentHolder.environment;
        assertNotNull(env);
    }

    @After
    public void stop() {
        SearchHistory.getInstance().items.clear();
        server.stop();
    }

    private SearchPage openSearch() {
        env.dispatcher.sendMessage(MessageIds.MSG_OPEN_SEARCH);
        StartProgram.idle(300);
        assertTrue("top: " + env.windowManager.getCurrentWindow(), env.windowManager.getCurrentWindow() instanceof SearchPage);
        return (SearchPage) env.windowManager.getCurrentWindow();
    }

    private static void type(SearchPage page, String text) {
        page.searchBar.inputView.setText(text);
        page.searchBar.onEditorAction(page.searchBar.inputView, EditorInfo.IME_ACTION_SEARCH, null);
        StartProgram.idle(200);
    }

    @Test
    public void queryLoadsResultUrlFromServerSettingAndHistoryIsSavedOnClose() throws Exception {
        SearchPage page = openSearch();
        type(page, "timelapse");
        String loaded = shadowOf(page.webView.webView).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "search?q=timelapse&cid=0&from=ucnewsvideo-iflow", loaded);
        assertEquals("timelapse", SearchHistory.getKeyword(0));

        type(page, "   ");
        assertFalse("an empty query closes the page", env.windowManager.getCurrentWindow() instanceof SearchPage);
        File file = new File(com.uc.base.system.StoragePaths.getRootPath() + "search/search_history");
        for (int i = 0; i < 50 && !(file.exists() && file.length() > 0); i++) {
            Thread.sleep(100);
            StartProgram.idle(100);
        }
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertEquals("{\"search_history\":{\"video_search\":[\"timelapse\"]}}", saved);
    }
}
