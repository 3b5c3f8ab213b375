package com.uc.videoflow.business.favorite2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.uc.base.core.EnvironmentHolder;
import com.uc.feed.json.ArticleInfo;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.favorite.Callbacks;
import com.uc.videoflow.business.favorite.Favorites;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Favorites (F1-F4) through the favorites controller of the started app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoritesTest {
    private StubServer server;
    private Environment env;

    /** The store's static manager and listeners outlive one start: each test begins with fresh ones. */
    public static void resetFavorites() throws Exception {
        java.lang.reflect.Field f = Favorites.class.getDeclaredField("manager");
        f.setAccessible(true);
        f.set(null, null);
        java.lang.reflect.Field l = Favorites.class.getDeclaredField("listeners");
        l.setAccessible(true);
        ((List) l.get(null)).clear();
    }

    @Before
    public void start() throws Exception {
        resetFavorites();
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        env = EnvironmentHolder.environment;
        assertNotNull("the start built the framework", env);
        // the stored "first favorite done" flag outlives one start too: each test's first add shows the guide
        com.uc.prefs.PrefsStore.setBoolean("4CF793E8542FF280AF1083870F02A7C9", false);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        com.uc.prefs.PrefsStore.setBoolean("4CF793E8542FF280AF1083870F02A7C9", false);
        resetFavorites();
    }

    private List<Boolean> send(int what, HashMap<String, Object> map) {
        final List<Boolean> results = new ArrayList<Boolean>();
        map.put("callback", new Callbacks.Callback() {
            @Override
            public void onResult(boolean ok, Object data) {
                results.add(ok);
            }
        });
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = map;
        env.dispatcher.sendMessage(msg);
        return results;
    }

    private boolean isFavorite(String id) {
        Message msg = Message.obtain();
        msg.what = MessageIds.IS_FAVORITE;
        msg.obj = id;
        return Boolean.TRUE.equals(env.dispatcher.sendMessageSync(msg));
    }

    /** Adds the article as a card's favorite button does; the store answers that it was added. */
    private void addFavorite(String id, String title) throws Exception {
        ArticleInfo article = new ArticleInfo();
        article.id = id;
        article.title = title;
        article.url = server.getBaseUrl() + "article/" + id;
        HashMap<String, Object> add = new HashMap<String, Object>();
        add.put("article", article);
        List<Boolean> added = send(MessageIds.ADD_FAVORITE, add);
        assertTrue(StartProgram.waitFor(() -> added.size() == 1));
        assertEquals(Boolean.TRUE, added.get(0));
    }

    private com.uc.videoflow.business.favorite.list.FavoriteWindow openList() throws Exception {
        env.dispatcher.sendMessage(MessageIds.OPEN_FAVORITE_WINDOW, 0L);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.favorite.list.FavoriteWindow));
        return (com.uc.videoflow.business.favorite.list.FavoriteWindow) env.windowManager.getCurrentWindow();
    }

    @Test
    public void addListAndRemoveFavorite() throws Exception {
        addFavorite("v1001", "Sunrise over the harbour in ninety seconds");
        assertTrue(isFavorite("v1001"));
        // the first favorite shows the guide
        // (the feed's auto-play may ask about mobile data on its own)
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowDialog.getShownDialogs()), org.robolectric.shadows.ShadowDialog.getShownDialogs()
                .stream().anyMatch(d -> d instanceof com.uc.videoflow.business.favorite.list.FavoriteGuideDialog));

        com.uc.videoflow.business.favorite.list.FavoriteWindow list = openList();
        assertTrue(StartProgram.waitFor(() -> list.page.items != null && list.page.items.size() == 1));
        // a tap plays the favorite on its video page
        assertTrue(StartProgram.waitFor(() -> list.page.listView.getChildCount() > 0));
        list.page.listView.performItemClick(list.page.listView.getChildAt(0), 0, 0);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.comment2.VideoItemView));

        HashMap<String, Object> remove = new HashMap<String, Object>();
        remove.put("aid", "v1001");
        List<Boolean> removed = send(MessageIds.REMOVE_FAVORITE, remove);
        assertTrue(StartProgram.waitFor(() -> removed.size() == 1));
        assertEquals(Boolean.TRUE, removed.get(0));
        assertFalse(isFavorite("v1001"));
    }

    @Test
    public void editModeBatchDeleteRemovesSelectedFavorites() throws Exception {
        addFavorite("a1002", "Five easy noodle dishes for a weeknight");
        com.uc.videoflow.business.favorite.list.FavoritePage page = openList().page;
        assertTrue(StartProgram.waitFor(() -> page.items != null && page.items.size() == 1 && page.listView.getChildCount() > 0));

        page.setEditMode(true, false);
        ((com.uc.videoflow.business.favorite.FavoriteItem) page.items.get(0)).setSelected(true);
        page.setEditMode(false, false);
        assertTrue(StartProgram.waitFor(() -> !isFavorite("a1002")));
        assertEquals(0, page.items.size());
    }

    @Test
    public void laterAddShowsTipThatOpensTheList() throws Exception {
        // the first favorite is done: a later add (no account to follow) gets the tip with its jump to the list
        com.uc.prefs.PrefsStore.setBoolean("4CF793E8542FF280AF1083870F02A7C9", true);
        addFavorite("a1003", "How the tide tables are made");
        final String jump = env.activity.getString(com.uc.videoflow.R.string.favorite_jump_2_favo_page);
        final android.view.View decor = env.activity.getWindow().getDecorView();
        android.widget.TextView action = null;
        for (android.widget.TextView t : StartProgram.findAll(decor, android.widget.TextView.class)) {
            if (jump.equals(String.valueOf(t.getText()))) {
                action = t;
            }
        }
        assertNotNull("the added tip offers the list", action);
        action.performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.favorite.list.FavoriteWindow));
    }

    @Test
    public void syncFavoriteAddsAndRemovesFromPageJson() throws Exception {
        org.json.JSONObject json = new org.json.JSONObject().put("id", "a1004")
                .put("title", "A week of market breakfasts").put("url", server.getBaseUrl() + "article/a1004");
        Message msg = Message.obtain();
        msg.what = MessageIds.SYNC_FAVORITE;
        msg.arg2 = 1;
        msg.obj = json;
        env.dispatcher.sendMessage(msg);
        assertTrue(StartProgram.waitFor(() -> isFavorite("a1004")));
        // arg2 0 removes it
        msg = Message.obtain();
        msg.what = MessageIds.SYNC_FAVORITE;
        msg.arg2 = 0;
        msg.obj = json;
        env.dispatcher.sendMessage(msg);
        assertTrue(StartProgram.waitFor(() -> !isFavorite("a1004")));
    }
}
