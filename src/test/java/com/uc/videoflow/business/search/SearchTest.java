/*
 * Checks the search page of the started app against the stub server. It covers opening the page
 * from the discovery tab's search bar, typed keywords and hot words from the server, the result
 * address loaded into the page's WebView, links opening web windows, and the history kept in
 * memory and written to a JSON file. openSearch and type are the shared steps; type submits
 * through the editor action and idles 200 ms. After each test the in-memory history is emptied and
 * its file deleted, so keywords do not carry into the next test.
 */
package com.uc.videoflow.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.uc.videoflow.StartProgram.findAll;
import static com.uc.videoflow.StartProgram.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.core.Environment;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.search.history.SearchHistory;
import com.uc.videoflow.business.search.hotword.HotWordItemView;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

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
    private android.app.Activity activity;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        // The launch builds the framework environment; tests read its window manager to see which
        // window is on top.
        env = EnvironmentHolder.environment;
        assertNotNull(env);
    }

    @After
    public void stop() {
        SearchHistory.getInstance().items.clear();
        // The same path the tests read; delete just returns false when the file does not exist.
        new File(com.uc.base.system.StoragePaths.getRootPath() + "search/search_history").delete();
        server.stop();
    }

    private SearchPage openSearch() throws Exception {
        // the search bar at the top of the discovery tab
        StartProgram.tapTab(activity, 1);
        // Waits until the bar is attached after the tab switch, then clicks it.
        assertTrue(waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), SearchBarView.class) != null));
        StartProgram.find(activity.getWindow().getDecorView(), SearchBarView.class).performClick();
        assertTrue("top: " + env.windowManager.getCurrentWindow(),
                waitFor(() -> env.windowManager.getCurrentWindow() instanceof SearchPage));
        return (SearchPage) env.windowManager.getCurrentWindow();
    }

    private static void type(SearchPage page, String text) {
        page.searchBar.inputView.setText(text);
        // Submits with IME_ACTION_SEARCH and a null key event, as the keyboard's search button
        // does.
        page.searchBar.onEditorAction(page.searchBar.inputView, EditorInfo.IME_ACTION_SEARCH, null);
        StartProgram.idle(200);
    }

    @Test
    public void queryLoadsResultUrlFromServerSettingAndHistoryIsSavedOnClose() throws Exception {
        SearchPage page = openSearch();
        type(page, "timelapse");
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        String loaded = shadowOf(page.webView.webView).getLastLoadedUrl();
        // The keyword goes in as q, followed by a fixed cid of 0 and the from tag.
        assertEquals(server.getBaseUrl() + "search?q=timelapse&cid=0&from=ucnewsvideo-iflow", loaded);
        // The newest keyword sits at index 0.
        assertEquals("timelapse", SearchHistory.getKeyword(0));

        // A query of spaces only does not search; it closes the page, and closing is what writes
        // the history file.
        type(page, "   ");
        assertFalse("an empty query closes the page", env.windowManager.getCurrentWindow() instanceof SearchPage);
        File file = new File(com.uc.base.system.StoragePaths.getRootPath() + "search/search_history");
        waitFor(() -> file.exists() && file.length() > 0);
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The list sits under video_search inside search_history; the blank query was not added to
        // it.
        assertEquals("{\"search_history\":{\"video_search\":[\"timelapse\"]}}", saved);
    }

    @Test
    public void backKeyLeavesSearchAndSavesHistory() throws Exception {
        type(openSearch(), "harbour");
        // Back is sent as a down then up pair, the way a real key press arrives.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> !(env.windowManager.getCurrentWindow() instanceof SearchPage)));
        File file = new File(com.uc.base.system.StoragePaths.getRootPath() + "search/search_history");
        assertTrue(waitFor(() -> file.exists() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("harbour")));
    }

    @Test
    public void linkInTheResultsOpensInAWebWindow() throws Exception {
        SearchPage page = openSearch();
        type(page, "timelapse");
        WebView web = page.webView.webView;
        String link = server.getBaseUrl() + "article/v1001";
        // A true result means the results WebView does not navigate itself; the app opens the link
        // in an InfoFlowWebWindow, whose container must hold the same URL.
        assertTrue("the page keeps no link of its own", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertTrue("top: " + env.windowManager.getCurrentWindow(), waitFor(() ->
                env.windowManager.getCurrentWindow() instanceof InfoFlowWebWindow
                        && link.equals(((InfoFlowWebWindow) env.windowManager.getCurrentWindow()).webContainer.currentUrl)));
    }

    @Test
    public void hotWordsFromTheServerShowAndAnAccountWordOpensItsPage() throws Exception {
        // Hot words arrive with the parameter server's answer, so the page is opened only after
        // search_hot_word holds them.
        assertTrue(waitFor(() -> UcParamService.getInstance().get("search_hot_word").contains("hotword")));
        SearchPage page = openSearch();
        List<HotWordItemView> words = findAll(page, HotWordItemView.class);
        // Three words in server order: index 0 and 2 are keywords shown with "#", index 1 is an
        // account shown by its name.
        assertEquals(3, words.size());
        assertEquals("#timelapse", words.get(0).nameView.getText().toString());
        assertEquals("Night Market Diary", words.get(1).nameView.getText().toString());
        words.get(1).performClick();
        // the account's page, with its description from the server
        assertTrue(waitFor(() -> env.windowManager.getCurrentWindow() != null && findAll(env.windowManager.getCurrentWindow(),
                TextView.class).stream().anyMatch(t -> t.getText().toString().contains("Food stalls"))));
    }

    @Test
    public void plainHotWordIsSearchedLikeATypedKeyword() throws Exception {
        assertTrue(waitFor(() -> UcParamService.getInstance().get("search_hot_word").contains("hotword")));
        SearchPage page = openSearch();
        HotWordItemView word = findAll(page, HotWordItemView.class).get(2);
        assertEquals("#trailer", word.nameView.getText().toString());
        // The word is searched without its "#" (q=trailer) and stored in history like a typed
        // keyword.
        word.performClick();
        assertTrue(waitFor(() -> (server.getBaseUrl() + "search?q=trailer&cid=0&from=ucnewsvideo-iflow")
                .equals(shadowOf(page.webView.webView).getLastLoadedUrl())));
        assertEquals("trailer", SearchHistory.getKeyword(0));
    }

    /** A keyword holding a space and "&" reaches the result address whole, as one parameter. */
    @Test
    public void keywordWithSpaceAndAmpersandIsSearchedWhole() throws Exception {
        SearchPage page = openSearch();
        type(page, "night & day");
        // Form encoding turns each space into "+" and "&" into %26, so "night & day" stays a
        // single q value; history keeps the raw text.
        assertEquals(server.getBaseUrl() + "search?q=night+%26+day&cid=0&from=ucnewsvideo-iflow",
                shadowOf(page.webView.webView).getLastLoadedUrl());
        assertEquals("night & day", SearchHistory.getKeyword(0));
    }
}
