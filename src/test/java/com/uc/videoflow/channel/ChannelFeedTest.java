package com.uc.videoflow.channel;

import static com.uc.videoflow.StartProgram.find;
import static com.uc.videoflow.StartProgram.findAll;
import static com.uc.videoflow.StartProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.uc.base.core.EnvironmentHolder;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.account.LoginWebWindow;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.widget.humorous.HumorousBottomBar;
import com.uc.videoflow.channel.widget.news.BigImageCard;
import com.uc.videoflow.webcontent.webwindow.ContentInfo;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.videoflow.channel.widget.card.ImageTextCard;
import com.uc.videoflow.channel.widget.channel.ChannelTabContainer;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.WeatherPullListView;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel feed screen of the started app (jobs C1-C26). */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        FeedDataManager.getInstance().clearCache();
    }

    @After
    public void tearDown() throws Exception {
        FeedDataManager.getInstance().clearCache();
        server.stop();
        Field account = AccountService.class.getDeclaredField("sInstance");
        account.setAccessible(true);
        account.set(null, null);
        Field favorites = Favorites.class.getDeclaredField("manager");
        favorites.setAccessible(true);
        favorites.set(null, null);
    }

    /** A view field of a card (the card classes keep their parts package-private). */
    private static View part(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(owner);
    }

    /** The channel page of the id as the user gets it loaded: Recommended by the start itself, another by a tap on its tab. */
    private ChannelFeedView loadedPage(long channelId) throws Exception {
        ChannelView view = startChannelScreen();
        if (channelId == 200) {
            loadedPage(view, 10016);
            // the Funny tab, the second; the pager scrolls to its page as the screen draws (the tap is
            // made again while the channel list's answer rebuilds the tabs under it)
            assertTrue(waitFor(() -> {
                if (view.getCurrentChannelId() != 200L && view.getTabBar().getTabView(1) != null) {
                    view.getTabBar().getTabView(1).performClick();
                }
                drawFrames(1);
                return view.getCurrentChannelId() == 200L;
            }));
        }
        return loadedPage(view, channelId);
    }

    private ChannelFeedView loadedPage(ChannelView view, long channelId) throws Exception {
        assertTrue(waitFor(() -> FeedDataManager.getInstance().getItemCount(channelId) > 0
                && page(view, channelId) != null && find(page(view, channelId), com.uc.videoflow.channel.widget.base.BaseCardView.class) != null));
        StartProgram.idle(300);
        return page(view, channelId);
    }

    /** The first card of the type on the page, the user scrolling its list down (and round again) until one shows. */
    private static <T extends View> T shownCard(ChannelFeedView page, Class<T> type) throws Exception {
        android.widget.ListView list = find(page, com.uc.videoflow.channel.widget.listcard.CardListView.class);
        int[] next = {0};
        assertTrue("no " + type.getSimpleName() + " shows", waitFor(() -> {
            if (find(page, type) != null && find(page, type).isShown()) {
                return true;
            }
            list.setSelection(next[0]++ % Math.max(1, list.getCount()));
            return false;
        }));
        return find(page, type);
    }

    /** The item of the card "more" menu with the title. */
    private static View menuItem(View panel, String title) {
        for (View v : findAll(panel, View.class)) {
            if (v.getTag() instanceof ContentInfo && title.equals(((ContentInfo) v.getTag()).title)) {
                return v;
            }
        }
        return null;
    }

    private static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }




    /** Starts the app and waits for the channel screen's tabs. */
    private ChannelView startChannelScreen() throws Exception {
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        assertTrue(waitFor(() -> find(activity.getWindow().getDecorView(), ChannelTabContainer.class) != null));
        final ChannelView view = find(activity.getWindow().getDecorView(), ChannelView.class);
        assertTrue(waitFor(() -> page(view, 10016) != null));
        // a late channel list would build the pages anew under the user
        StartProgram.channelListsStored(server);
        return view;
    }

    private static ChannelFeedView page(ChannelView view, long channelId) {
        for (ChannelFeedView page : findAll(view, ChannelFeedView.class)) {
            if (page.getChannelId() == channelId) {
                return page;
            }
        }
        return null;
    }

    /** Lets the screen draw for a while, so that scrolls (the pager's page change) run to their end. */
    private void drawFrames(int count) {
        View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            StartProgram.idle(100);
            decor.draw(new android.graphics.Canvas(bitmap));
        }
    }

    @Test
    public void firstStartLoadsRecommendedFeedWithoutPull() throws Exception {
        ChannelFeedView page = loadedPage(10016);
        assertEquals(6, FeedDataManager.getInstance().getItemCount(10016));
        assertTrue(find(page, ImageTextCard.class) != null);
        // the video card's length label (v1001: 90 s), readable on its chip by day and by night
        android.widget.TextView duration = (android.widget.TextView) part(StartProgram.videoCard(page, "v1001").videoCardView, "durationView");
        assertTrue(duration.isShown());
        assertEquals("01:30", duration.getText().toString().trim());
        // the theme switched twice: night, then day again
        for (int night = 0; night < 2; night++) {
            int text = duration.getCurrentTextColor();
            int chip = ((android.graphics.drawable.ColorDrawable) duration.getBackground()).getColor();
            assertTrue(Integer.toHexString(text) + " on " + Integer.toHexString(chip), Math.abs(android.graphics.Color.green(text) - android.graphics.Color.green(chip)) > 120);
            EnvironmentHolder.environment.dispatcher.sendMessage(com.uc.framework.MessageIds.DAY_NIGHT_SWITCH, 0L);
            assertTrue(waitFor(() -> duration.getCurrentTextColor() != text));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        ChannelFeedView page = loadedPage(200);
        assertEquals(10, FeedDataManager.getInstance().getItemCount(200));
        // the user drags the list up by half its height and lets go, again until its end: the next page (from the
        // 11th item) is asked for and appended
        com.uc.videoflow.channel.widget.listcard.CardListView list = find(page, com.uc.videoflow.channel.widget.listcard.CardListView.class);
        assertTrue(waitFor(() -> {
            int h = list.getHeight();
            long t = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, h * 3 / 4, 0));
            for (int y = h * 3 / 4; y >= h / 4; y -= 20) {
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + h - y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, 100, h / 4, 0));
            StartProgram.idle(300);
            return FeedDataManager.getInstance().getItemCount(200) == 13;
        }));
        assertEquals("j2011", FeedDataManager.getInstance().getItem(200, 10).getId());
    }

    @Test
    public void tapOnCardOpensItsPage() throws Exception {
        ChannelFeedView page = loadedPage(10016);
        BigImageCard card = shownCard(page, BigImageCard.class);
        // its dark title sits on the light card colour, not on the list's dark video background
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) card.getBackground()).getColor());
        android.widget.ListView list = (android.widget.ListView) card.getParent();
        list.performItemClick(card, list.getPositionForView(card), 0);
        StartProgram.idle(500);
        Object window = EnvironmentHolder.environment.windowManager.getCurrentWindow();
        assertTrue(String.valueOf(window), window instanceof InfoFlowWebWindow);
        assertEquals(server.getBaseUrl() + "article/a1003", ((InfoFlowWebWindow) window).webContainer.currentUrl);
    }

    @Test
    public void playButtonPlaysVideoInCard() throws Exception {
        onWifi();
        VideoWidget card = find(loadedPage(10016), VideoWidget.class);
        // the cards bound after it may take the player by auto-play: the user taps again until it plays here
        for (int i = 0; i < 3 && !card.videoCardView.hasPlayerView(); i++) {
            part(card.videoCardView, "playOverlay").performClick();
            waitFor(() -> card.videoCardView.hasPlayerView());
        }
        assertTrue(card.videoCardView.hasPlayerView());
        assertEquals("v1001", VideoPlayManager.getInstance().currentVideo.getId());
    }

    @Test
    public void moreMenuOffersActionsAndFavoritesItem() throws Exception {
        ChannelFeedView page = loadedPage(10016);
        com.uc.videoflow.business.account.AccountTest.signInFromMineTab(activity, "demo", "demo123");
        VideoWidget card = find(page, VideoWidget.class);
        part(card.videoCardView, "moreButton").performClick();
        StartProgram.idle(300);
        View panel = EnvironmentHolder.environment.windowManager.findPanel(204);
        assertTrue(panel != null && menuItem(panel, "download").isEnabled() && menuItem(panel, "dislike") != null);
        menuItem(panel, "favo").performClick();
        assertTrue(waitFor(() -> Favorites.isFavorite("v1001")));
        assertEquals(null, EnvironmentHolder.environment.windowManager.findPanel(204));
    }

    @Test
    public void favoriteButtonNeedsSignInThenAdds() throws Exception {
        VideoWidget card = find(loadedPage(10016), VideoWidget.class);
        // logged out: the sign-in window opens, and signing in there replays the click
        part(card.videoCardView, "favoriteButton").performClick();
        assertTrue(waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof LoginWebWindow));
        assertTrue(!Favorites.isFavorite("v1001"));
        Object panel = ((LoginWebWindow) EnvironmentHolder.environment.windowManager.getCurrentWindow()).mNativePanel;
        ((android.widget.EditText) part(panel, "accountInput")).setText("demo");
        ((android.widget.EditText) part(panel, "passwordInput")).setText("demo123");
        part(panel, "loginButton").performClick();
        assertTrue(waitFor(() -> Favorites.isFavorite("v1001")));
    }

    @Test
    public void authorRowOfVideoCardOpensTheAccountsHome() throws Exception {
        ChannelFeedView page = loadedPage(10016);
        // the user scrolls down to the account's video v1005 and taps its author row
        part(StartProgram.videoCard(page, "v1005").videoCardView, "followContainer").performClick();
        assertTrue(waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.channel.titlebar.WeMediaHomeView));
    }

    @Test
    public void subscribedTabWithoutFollowsShowsTheSubscribeGuide() throws Exception {
        ChannelFeedView page = loadedPage(10016);
        // the Recommended page's header: "all" and "subscribed"; nothing is followed yet
        View subscribed = part(find(page, com.uc.videoflow.channel.widget.channel.bar.ChannelTabBar.class), "subscribeTab");
        subscribed.performClick();
        assertTrue(waitFor(() -> find(page, com.uc.videoflow.business.subscribe.recommend.SubscribePageView.class) != null
                && find(page, com.uc.videoflow.business.subscribe.recommend.SubscribePageView.class).isShown()));
    }

    @Test
    public void commentButtonOfVideoCardOpensItsCommentPage() throws Exception {
        VideoWidget card = find(loadedPage(10016), VideoWidget.class);
        part(card.videoCardView, "commentButton").performClick();
        assertTrue(waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.business.comment2.VideoItemView));
        Field info = com.uc.videoflow.business.comment2.VideoItemView.class.getDeclaredField("videoInfo");
        info.setAccessible(true);
        assertEquals("v1001", ((com.uc.videoflow.business.comment2.VideoInfo) info.get(EnvironmentHolder.environment.windowManager.getCurrentWindow())).articleId);
    }

    @Test
    public void likeOnJokeCountsAndSendsVote() throws Exception {
        ChannelFeedView page = loadedPage(200);
        HumorousBottomBar bar = find(page, HumorousBottomBar.class);
        part(bar, "supportButton").performClick();
        String article = "article?url=" + server.getBaseUrl() + "article/j2001";
        assertTrue(waitFor(() -> get(server.getBaseUrl() + article).contains("\"like_cnt\":41")));
        part(bar, "supportButton").performClick();
        StartProgram.idle(500);
        assertTrue(get(server.getBaseUrl() + article).contains("\"like_cnt\":41"));
    }

    @Test
    public void jokeCardTextReadsInDayAndNightThemes() throws Exception {
        // the joke's title sits on the card's own colour, not on the list's dark video background
        View body = (View) find(loadedPage(200), HumorousBottomBar.class).getParent();
        android.widget.TextView title = (android.widget.TextView) part(part(body, "titleBar"), "bottomBar");
        // the bar with the joke's source name shows above it
        assertTrue(part(part(body, "titleBar"), "titleBar").isShown());
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) body.getBackground()).getColor());
        assertEquals(0xFF222222, title.getCurrentTextColor());
        try {
            EnvironmentHolder.environment.dispatcher.sendMessage(com.uc.framework.MessageIds.DAY_NIGHT_SWITCH, 0L);
            assertTrue(waitFor(() -> ((android.graphics.drawable.ColorDrawable) body.getBackground()).getColor() == 0xFF1E1E1E));
            assertEquals(0xFFC8C8C8, title.getCurrentTextColor());
        } finally {
            com.uc.prefs.PrefsStore.setBoolean("IsNightMode", false);
            com.uc.framework.resources.ThemeManager.loadTheme(0);
        }
    }

    /** On Wi-Fi the player starts without asking about the traffic. */
    private static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void tapOnJokeVideoPlaysItInTheCard() throws Exception {
        onWifi();
        com.uc.videoflow.channel.widget.humorous.HumorousVideoCard card =
                shownCard(loadedPage(200), com.uc.videoflow.channel.widget.humorous.HumorousVideoCard.class);
        View video = part(card, "videoContainer");
        video.performClick();
        // the player view goes into the card in place of its play button
        assertTrue(waitFor(() -> video.findViewById(6666) != null));
        assertEquals("j2003", ((com.uc.feed.sdk.core.model.item.ContentItem) VideoPlayManager.getInstance().currentVideo).getId());
    }

    @Test
    public void moreMenuShareItemSharesTheCard() throws Exception {
        VideoWidget card = find(loadedPage(10016), VideoWidget.class);
        part(card.videoCardView, "moreButton").performClick();
        StartProgram.idle(300);
        // the "more" share item prepares the share and hands the card to the system's share chooser
        menuItem(EnvironmentHolder.environment.windowManager.findPanel(204), "more").performClick();
        android.content.Intent[] sent = new android.content.Intent[1];
        assertTrue(waitFor(() -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && android.content.Intent.ACTION_CHOOSER.equals(next.getAction())) {
                sent[0] = next;
            }
            return sent[0] != null;
        }));
        assertEquals("Sunrise over the harbour in ninety seconds", sent[0].getStringExtra(android.content.Intent.EXTRA_TITLE));
    }

    @Test
    public void shareButtonOfJokeShowsShareChooser() throws Exception {
        HumorousBottomBar bar = find(loadedPage(200), HumorousBottomBar.class);
        part(bar, "shareContainer").performClick();
        StartProgram.idle(500);
        boolean shown = false;
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        for (Object root : (List<?>) global.getMethod("getWindowViews").invoke(instance)) {
            for (View v : findAll((View) root, View.class)) {
                shown |= v.getTag() instanceof com.uc.videoflow.business.share.model.ShareTarget
                        && "more_share_platform".equals(((com.uc.videoflow.business.share.model.ShareTarget) v.getTag()).id);
            }
        }
        assertTrue("the share chooser is shown", shown);
    }

    @Test
    public void constellationCardChangesSign() throws Exception {
        ChannelFeedView page = loadedPage(200);
        com.uc.videoflow.channel.widget.constellation.ConstellationCardView card =
                shownCard(page, com.uc.videoflow.channel.widget.constellation.ConstellationCardView.class);
        Field cv = card.getClass().getDeclaredField("contentViews");
        cv.setAccessible(true);
        part(cv.get(card), "changeButton").performClick();
        StartProgram.idle(300);
        android.app.Dialog dialog = StartProgram.shownDialogHolding(android.widget.ListView.class);
        assertTrue(dialog != null);
        android.widget.ListView signs = find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        signs.performItemClick(null, 1, 1);
        dialog.findViewById(com.uc.framework.ui.widget.dialog.BaseDialog.firstButtonId).performClick();
        StartProgram.idle(300);
        Field item = card.getClass().getDeclaredField("item");
        item.setAccessible(true);
        assertEquals("金牛座", ((com.uc.infoflow.data.core.bean.item.ConstellationItem) item.get(card)).getName());
    }

    @Test
    public void weMediaUpdateCheckTurnsOnTheRefreshTip() throws Exception {
        ChannelFeedView page = loadedPage(10016);
        com.uc.videoflow.channel.widget.RefreshTipsView tip = find(page, com.uc.videoflow.channel.widget.RefreshTipsView.class);
        assertEquals(View.GONE, tip.getVisibility());
        // a followed account with items newer than the last check
        EnvironmentHolder.environment.dispatcher.sendMessageSync(com.uc.framework.MessageIds.MSG_SET_FOLLOW_STATE, 1, 0, "wm01");
        assertTrue(waitFor(() -> get(server.getBaseUrl() + "users/subscribers").contains("wm01")));
        assertTrue(waitFor(() -> com.uc.videoflow.business.data.ServiceLocator.Holder.getInstance().getUserInfo().findSubscriber("wm01") != null));
        // the start's command 5 (at 6.4 s of the test's clock) runs the check every half hour: the user waits for the next
        // one. Just before it the last check is long past (the blank key is shared with other values: the subscriber list's
        // reloads meanwhile store their newest account's time there, once their answers are in)
        long nextCheck = 6430 + 30 * 60 * 1000L;
        StartProgram.idle(nextCheck - 20000 - android.os.SystemClock.uptimeMillis());
        com.uc.videoflow.business.follow.FollowTest.answered();
        // marked again each second up to the check: a reload's answer stores its time after a while (through the table)
        while (android.os.SystemClock.uptimeMillis() + 1000 < nextCheck) {
            com.uc.settings.SettingsStore.setLongValue("", 0L);
            StartProgram.idle(1000);
            Thread.sleep(50);
        }
        com.uc.settings.SettingsStore.setLongValue("", 0L);
        StartProgram.idle(40000);
        // the tip of the page shown now (a late answer of the channel list builds the pages anew)
        assertTrue(waitFor(() -> StartProgram.findAll(activity.getWindow().getDecorView(), com.uc.videoflow.channel.widget.RefreshTipsView.class)
                .stream().anyMatch(t -> t.isShown() && "有新的更新".equals(find(t, android.widget.TextView.class).getText().toString()))));
    }

    @Test
    public void tappingTheRefreshTipRefreshesTheShownChannel() throws Exception {
        ChannelFeedView page = loadedPage(10016);
        ChannelView view = find(activity.getWindow().getDecorView(), ChannelView.class);
        com.uc.videoflow.channel.widget.RefreshTipsView tip = find(page, com.uc.videoflow.channel.widget.RefreshTipsView.class);
        WeatherPullListView pull = find(page, WeatherPullListView.class);
        // the we-media check's answer turns the tip on (see weMediaUpdateCheckTurnsOnTheRefreshTip)
        tip.setShown(true);
        assertTrue(waitFor(() -> tip.isShown()));
        // the channel view refreshes at most once a second
        assertTrue(waitFor(view::isIdleLongEnough));
        find(tip, android.widget.TextView.class).performClick();
        // the tip hides, and its report (event 38) refreshes the shown channel as a return to the feed does (mode 7)
        assertTrue(waitFor(() -> !tip.isShown() && pull.refreshMode == 7));
    }

    @Test
    public void constellationCardShowsItsSignWithoutAnImage() throws Exception {
        // the feed's star-sign item carries no image: the card still shows the sign's name and dates
        com.uc.videoflow.channel.widget.constellation.ConstellationCardView card =
                shownCard(loadedPage(200), com.uc.videoflow.channel.widget.constellation.ConstellationCardView.class);
        Field cv = card.getClass().getDeclaredField("contentViews");
        cv.setAccessible(true);
        assertEquals("白羊座", ((android.widget.TextView) part(cv.get(card), "nameText")).getText().toString());
        assertEquals("3.21-4.19", ((android.widget.TextView) part(cv.get(card), "dateText")).getText().toString());
    }
}
