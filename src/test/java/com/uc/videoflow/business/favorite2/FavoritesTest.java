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

    private boolean isFavorite(String id) {
        Message msg = Message.obtain();
        msg.what = MessageIds.IS_FAVORITE;
        msg.obj = id;
        return Boolean.TRUE.equals(env.dispatcher.sendMessageSync(msg));
    }

    /** The favorite entry of the feed's first video card's (v1001) "more" menu, tapped: adds it, or removes it when it is one. */
    private void tapCardFavorite() throws Exception {
        StartProgram.tapCardMenu(StartProgram.find(com.uc.videoflow.business.media.PlayerTest.loadedFeed(),
                com.uc.videoflow.channel.widget.videocard.VideoWidget.class), "favo");
    }

    /** The mine tab's favorites row opens the list. */
    private com.uc.videoflow.business.favorite.list.FavoriteWindow openList() throws Exception {
        StartProgram.tapMineRow(env.activity, com.uc.videoflow.R.string.favo_setting_item);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.favorite.list.FavoriteWindow));
        return (com.uc.videoflow.business.favorite.list.FavoriteWindow) env.windowManager.getCurrentWindow();
    }

    @Test
    public void cardMenuAddsAFavoriteThatTheListPlays() throws Exception {
        tapCardFavorite();
        assertTrue(StartProgram.waitFor(() -> isFavorite("v1001")));
        // the first favorite shows the guide
        // (the feed's auto-play may ask about mobile data on its own)
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowDialog.getShownDialogs()), StartProgram.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs()
                .stream().anyMatch(d -> d instanceof com.uc.videoflow.business.favorite.list.FavoriteGuideDialog)));

        com.uc.videoflow.business.favorite.list.FavoriteWindow list = openList();
        assertTrue(StartProgram.waitFor(() -> list.page.items != null && list.page.items.size() == 1));
        // a tap plays the favorite on its video page
        assertTrue(StartProgram.waitFor(() -> list.page.listView.getChildCount() > 0));
        list.page.listView.performItemClick(list.page.listView.getChildAt(0), 0, 0);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.comment2.VideoItemView));
    }

    @Test
    public void editModeBatchDeleteRemovesSelectedFavorites() throws Exception {
        tapCardFavorite();
        assertTrue(StartProgram.waitFor(() -> isFavorite("v1001")));
        com.uc.videoflow.business.favorite.list.FavoriteWindow list = openList();
        com.uc.videoflow.business.favorite.list.FavoritePage page = list.page;
        assertTrue(StartProgram.waitFor(() -> page.items != null && page.items.size() == 1 && page.listView.getChildCount() > 0));

        // the title bar's edit, the row's tap selects it, the title bar's delete
        assertTrue(StartProgram.tapText(list, env.activity.getString(com.uc.videoflow.R.string.edit)));
        page.listView.performItemClick(page.listView.getChildAt(0), 0, 0);
        assertTrue(StartProgram.tapText(list, env.activity.getString(com.uc.videoflow.R.string.delete)));
        assertTrue(StartProgram.waitFor(() -> !isFavorite("v1001")));
        assertEquals(0, page.items.size());
    }

    @Test
    public void laterAddShowsTipThatOpensTheList() throws Exception {
        // the first favorite gets the guide; the card's entry again removes it
        tapCardFavorite();
        assertTrue(StartProgram.waitFor(() -> isFavorite("v1001")));
        tapCardFavorite();
        assertTrue(StartProgram.waitFor(() -> !isFavorite("v1001")));
        // a later add (no account to follow) gets the tip with its jump to the list
        tapCardFavorite();
        assertTrue(StartProgram.waitFor(() -> isFavorite("v1001")));
        final String jump = env.activity.getString(com.uc.videoflow.R.string.favorite_jump_2_favo_page);
        assertTrue("the added tip offers the list", StartProgram.tapText(env.activity.getWindow().getDecorView(), jump));
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.favorite.list.FavoriteWindow));
    }
}
