/*
 * Drives the launched app under Robolectric through single channel pages, tag follow pages, the
 * channel editor, the Local tab's cards and the feed's settings, network and theme handling. Each
 * test gets a fresh stub server, an empty feed cache and a newly launched activity, and loses the
 * server and the cache again afterwards. Helpers bring the screen to a state with taps or
 * dispatcher messages, then poll with waitFor until the top window or the view tree shows the
 * result. Server-side effects are read back over HTTP, and tests that change shared preferences,
 * theme or network put them back in finally blocks.
 */
package com.uc.videoflow.channel;

import static com.uc.videoflow.StartProgram.find;
import static com.uc.videoflow.StartProgram.findAll;
import static com.uc.videoflow.StartProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.framework.ui.widget.toolbar.ToolbarItem;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.channel.action.ShareData;
import com.uc.videoflow.channel.widget.channel.ChannelPage;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.FollowChannelView;
import com.uc.videoflow.channel.widget.channel.bar.TabTitle;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;
import com.uc.videoflow.channel.widget.card.EmptyCard;
import com.uc.videoflow.channel.widget.card.ImageTextCard;
import com.uc.videoflow.channel.widget.channel.SearchHeaderView;
import com.uc.videoflow.business.search.SearchPage;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.channel.widget.channeledit.ChannelEditWindow;
import com.uc.videoflow.channel.widget.channeledit.ChannelEditAdapter;
import com.uc.videoflow.channel.widget.channeledit.ChannelEditGridView;

import android.graphics.Bitmap;

import com.uc.infoflow.sdk.core.model.article.Article;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.helper.ChannelNetState;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;
import com.uc.videoflow.channel.widget.channel.ChannelView;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.mine.MineTabPage;
import com.uc.videoflow.business.settings.FontSeekBar;
import com.uc.videoflow.business.settings.FontSettingWindow;
import com.uc.videoflow.business.settings.SettingItemView;
import com.uc.videoflow.business.settings.SettingSwitchItem;
import com.uc.videoflow.business.settings.SettingsWindow;
import com.uc.videoflow.channel.font.FontSizeConfig;
import com.uc.videoflow.channel.font.FontSizeTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Single channel and follow pages, the channel editor and the feed's settings and duties (C12-C26). */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {
    /**
     * Started anew for each test; its base URL begins every URL that the tests build or compare.
     */
    private StubServer server;
    private Activity activity;
    /**
     * Read once after the launch; the tests use its dispatcher to send messages and its window
     * manager to find the top window.
     */
    private Environment env;

    /**
     * The order matters: the server runs before the launch so that the start's requests reach it,
     * and the cache is cleared first so that item counts reflect only what this test loads.
     */
    @Before
    public void setUp() throws Exception {
        server = StartProgram.startServer();
        FeedDataManager.getInstance().clearCache();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        env = EnvironmentHolder.environment;
    }

    /**
     * Only the cache and the server are reset here, so tests that change preferences, the theme or
     * the network restore these themselves.
     */
    @After
    public void tearDown() {
        FeedDataManager.getInstance().clearCache();
        server.stop();
    }



    /**
     * The window on top of the app's window stack; most waits poll it to see which window a tap or
     * a message opened.
     */
    private AbstractWindow top() {
        return env.windowManager.getCurrentWindow();
    }


    /** Opens the single channel page of a channel (OPEN_FEED). */
    private ChannelPage openChannelPage(long channelId, String title) throws Exception {
        // The message carries a ShareData with only channelId and title set; the wait fails the
        // test if no ChannelPage reaches the top, and the cast after it depends on that wait.
        ShareData data = new ShareData();
        data.channelId = channelId;
        data.title = title;
        env.dispatcher.sendMessage(MessageIds.OPEN_FEED, data);
        assertTrue(waitFor(() -> top() instanceof ChannelPage));
        return (ChannelPage) top();
    }

    @Test
    public void singleChannelPageIsPushedAndBackPopsIt() throws Exception {
        // a page opened from an article card asks for the own page of Travel, a channel not on the home
        // (infoflow.openChannelWindow, type "single", through the page's bridge)
        com.uc.videoflow.business.media.PlayerTest.loadedFeed();
        // The channel lists are stored before the article opens, so that no late list answer
        // rebuilds the pages during the test.
        StartProgram.channelListsStored(server);
        AbstractWindow web = StartProgram.tapArticleCard();
        // The bridge object registered on the article's WebView under the name UCShellJava,
        // fetched through the Robolectric shadow so the test can call the page's API the way the
        // page's script would.
        com.uc.videoflow.base.jsinject.ShellJsInterface shell = (com.uc.videoflow.base.jsinject.ShellJsInterface) org.robolectric.Shadows
                .shadowOf(((com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow) web).webContainer.webView).getJavascriptInterface("UCShellJava");
        // Waits until the bridge lists the API before calling it.
        assertTrue(waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("infoflow.openChannelWindow")));
        // The JSON answer's status 0 is taken as success; channel 400 is Travel, which has no home
        // tab.
        assertEquals(0, com.uc.videoflow.base.jsinject.JsBridgeTest.call(shell, "infoflow.openChannelWindow", "{\"channel_id\":400,\"type\":\"single\"}").getInt("status"));
        // Waits for the feed view too, because the next assertion reads its channel id.
        assertTrue(waitFor(() -> top() instanceof ChannelPage && find(top(), ChannelFeedView.class) != null));
        ChannelPage page = (ChannelPage) top();
        assertEquals(400L, find(page, ChannelFeedView.class).getChannelId());
        // the page shows the channel's 2 items: the article a4001 and the video v4002
        assertTrue(waitFor(() -> findAll(page, ImageTextCard.class).size() == 1 && findAll(page, VideoWidget.class).size() == 1));
        // An ACTION_UP of the back key is sent straight to the page; the article's web window must
        // then be on top again.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> top() == web));
    }

    /** The user taps the home tab "Local" (channel 100) and waits for its cards. */
    private ChannelFeedView localPage() throws Exception {
        // Channel 100 is found by indexOfChannel on every poll rather than at a fixed tab
        // position, since the tab order depends on the stored channel list.
        ChannelView view = channelScreen();
        // the channel lists that the start asked for are in, so that no answer builds the pages anew under the user
        StartProgram.channelListsStored(server);
        // An off-screen 320x480 canvas; drawing the decor view into it on each poll lets the
        // pager's scroll advance under Robolectric.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        assertTrue(waitFor(() -> {
            // The tap is repeated only while channel 100 is not current and its tab exists,
            // because a rebuild of the tabs can drop a tap made before it.
            if (view.getCurrentChannelId() != 100L && view.getTabBar().getTabView(view.indexOfChannel(100L)) != null) {
                view.getTabBar().getTabView(view.indexOfChannel(100L)).performClick();
            }
            activity.getWindow().getDecorView().draw(canvas);
            return view.getCurrentChannelId() == 100L;
        }));
        // a far tab: the page slides in as the screen draws, and asks for its feed
        assertTrue(waitFor(() -> {
            // Drawing continues until the current tab view holds an ImageTextCard, which shows
            // that the page's own feed request has been answered.
            activity.getWindow().getDecorView().draw(canvas);
            return find(view.getCurrentTabView(), ImageTextCard.class) != null;
        }));
        return (ChannelFeedView) view.getCurrentTabView();
    }

    @Test
    public void downloadCardDownloadsTheApp() throws Exception {
        // The loop keeps the last downloadable card of the page; card stays null if there is none,
        // and the next assertion reports that.
        ImageTextCard card = null;
        for (ImageTextCard c : findAll(localPage(), ImageTextCard.class)) {
            card = c.isDownloadable() ? c : card;
        }
        // On a downloadable card the progress view is visible and also serves as the download
        // button.
        assertTrue(card != null && card.getProgressView().getVisibility() == View.VISIBLE);
        card.getProgressView().performClick();
        // The task is looked up by the exact URL the card downloads, including its w and h query,
        // so this string must follow any change in the served URL.
        String url = server.getBaseUrl() + "img/townmap.png?w=64&h=64";
        // The task must both exist and be in STATE_FINISHED; until the click's download is
        // registered, findTask gives nothing.
        assertTrue(waitFor(() -> InfoFlowDownloader.getInstance().findTask(url) != null
                && InfoFlowDownloader.getInstance().findTask(url).state == DownloadTask.STATE_FINISHED));
        // The finished task's file: the test checks its .apk suffix and that bytes were written.
        java.io.File file = new java.io.File(InfoFlowDownloader.getInstance().findTask(url).getFilePath());
        assertTrue(file.getName().endsWith(".apk") && file.length() > 0);
        // the button of the finished download opens the file
        ImageTextCard shown = card;
        // A second tap on the same progress view, now that the download is finished, must start an
        // activity.
        shown.getProgressView().performClick();
        android.content.Intent[] open = new android.content.Intent[1];
        // open[0] is assigned inside the condition, and the leading null check keeps an intent
        // once it is found, so a later poll cannot consume and lose it.
        assertTrue(waitFor(() -> open[0] != null || (open[0] = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        // The started intent must be ACTION_VIEW with the downloaded file's path as its data.
        assertEquals(android.content.Intent.ACTION_VIEW, open[0].getAction());
        assertEquals(file.getPath(), open[0].getData().getPath());
    }

    @Test
    public void searchEntryAboveChannel100OpensTheSearchPage() throws Exception {
        ChannelFeedView page = localPage();
        // The search header sits above channel 100's list and must be shown, not merely present.
        assertTrue(waitFor(() -> find(page, SearchHeaderView.class) != null && find(page, SearchHeaderView.class).isShown()));
        // the search entry (command 331)
        find(page, SearchHeaderView.class).getChildAt(0).performClick();
        // The first child of the header is the tap target; the search page must end up on top.
        assertTrue(waitFor(() -> top() instanceof SearchPage));
    }

    @Test
    public void tapOnDismissibleCardHidesIt() throws Exception {
        ChannelFeedView page = localPage();
        // The list is the parent of any ImageTextCard, so the cards are direct rows of this
        // ListView.
        android.widget.ListView list = (android.widget.ListView) find(page, ImageTextCard.class).getParent();
        View[] notice = new View[1];
        // Scans the visible cards and keeps one whose adapter item is a DismissibleItem;
        // getPositionForView returns a negative value for a view that is not a row, and the check
        // skips it.
        assertTrue(waitFor(() -> {
            for (ImageTextCard c : findAll(page, ImageTextCard.class)) {
                int position = list.getPositionForView(c);
                if (position >= 0 && list.getItemAtPosition(position) instanceof com.uc.feed.sdk.core.model.article.DismissibleItem) {
                    notice[0] = c;
                }
            }
            return notice[0] != null;
        }));
        int position = list.getPositionForView(notice[0]);
        // The click goes through the list with the card's adapter position, so the list's item
        // click listener runs as it would for a user's tap.
        list.performItemClick(notice[0], position, 0);
        // the card folds away, and stays so when the list is drawn anew after it
        assertTrue(waitFor(() -> notice[0].getHeight() <= 1));
        StartProgram.idle(1000);
        // The row at the same adapter position is found by subtracting the first visible position:
        // position 5 with first visible 2 gives child 3; it may have scrolled off (null) or must
        // still be folded.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row == null || row.getHeight() <= 1);
    }

    @Test
    public void addBarOfChannelPageSubscribesTheChannel() throws Exception {
        // the home tabs are the subscribed channels: Travel joins them once subscribed
        ChannelView home = channelScreen();
        // Before subscribing, channel 300 is the third home tab (index 2) and Travel, 400, has no
        // tab.
        assertTrue(waitFor(() -> home.indexOfChannel(300L) == 2 && home.indexOfChannel(400L) < 0));
        StartProgram.channelListsStored(server);
        // the user is on the second tab; the new tab keeps it selected
        tapSecondTab(home);
        assertFalse(ChannelManager.getInstance().getChannel(400L).subscribed);
        ChannelPage page = openChannelPage(400L, "Travel");
        // The page's toolbar item is the add bar; it must be shown before the tap.
        assertTrue(waitFor(() -> find(page, ToolbarItem.class) != null && find(page, ToolbarItem.class).isShown()));
        find(page, ToolbarItem.class).performClick();
        assertTrue(waitFor(() -> ChannelManager.getInstance().getChannel(400L).subscribed));
        // Travel takes index 3 in the manager's channel list, and the home tab strip shows it at
        // that same index.
        assertEquals(400L, ((ChannelItem) ChannelManager.getInstance().getChannels().get(3)).id);
        assertTrue(waitFor(() -> find(activity.getWindow().getDecorView(), ChannelView.class).indexOfChannel(400L) == 3));
        // Inserting the tab must leave the shown channel at 200, where tapSecondTab put it.
        assertEquals(200L, find(activity.getWindow().getDecorView(), ChannelView.class).getCurrentChannelId());
    }

    /** The user taps the tag row ("travel") of the home feed's first video card: the tag's follow page opens. */
    private FollowChannelView openTagPage() throws Exception {
        // The tag views are a private list of the video card view, read by reflection; the click
        // goes to the parent of the first tag view.
        java.lang.reflect.Field tags = com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView.class.getDeclaredField("tagViews");
        tags.setAccessible(true);
        // channelScreen returns only once the Recommended page holds a video card, so find gives a
        // card here.
        VideoWidget card = find(channelScreen(), VideoWidget.class);
        ((View) ((View) ((List<?>) tags.get(card.videoCardView)).get(0)).getParent()).performClick();
        assertTrue(waitFor(() -> top() instanceof FollowChannelView));
        return (FollowChannelView) top();
    }

    @Test
    public void followPageShowsTagFeedAndFollowsTheTag() throws Exception {
        FollowChannelView page = openTagPage();
        // After the tap on the page's TabTitle, the server's user/tags answer must include the
        // tag.
        find(page, TabTitle.class).performClick();
        assertTrue(waitFor(() -> get(server.getBaseUrl() + "user/tags").contains("travel")));
        // the page's feed is the tag's, loaded on open
        assertTrue(waitFor(() -> find(page, VideoWidget.class) != null));
    }

    @Test
    public void channelPageWithEmptyFeedShowsPlaceholderCards() throws Exception {
        // the server knows no channel 500 and gives it no feed: its page shows the guide list of placeholder cards
        ChannelPage page = openChannelPage(500L, "Operas");
        assertTrue(waitFor(() -> {
            // The page is measured and laid out by hand at 480x800 on each poll, so that its list
            // gets a size and creates rows without a drawing pass.
            page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 480, 800);
            return find(page, EmptyCard.class) != null;
        }));
        // No video card appears, so the placeholders are the page's only content.
        assertEquals(null, find(page, VideoWidget.class));
    }

    @Test
    public void followPageShowsFollowTipOnItsSecondOpen() throws Exception {
        // The first open must show no popup; back then removes the page so that the second open
        // takes the same path.
        for (int i = 0; i < 2; i++) {
            FollowChannelView page = openTagPage();
            assertTrue(waitFor(() -> find(page, VideoWidget.class) != null));
            if (i == 0) {
                assertEquals(null, org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow());
                page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                assertTrue(waitFor(() -> !(top() instanceof FollowChannelView)));
            }
        }
        // getLatestPopupWindow gives the last popup Robolectric saw, so it must be the tip from
        // the second open and must still be showing.
        android.widget.PopupWindow tip = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(tip != null && tip.isShowing());
    }

    @Test
    public void channelEditorOpensFromAddButtonAndBackSavesTheList() throws Exception {
        ChannelView home = channelScreen();
        StartProgram.channelListsStored(server);
        // the user shows the Funny tab first
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Unlike tapSecondTab, this taps on every poll, including after the switch; the wait ends
        // as soon as channel 200 is current.
        assertTrue(waitFor(() -> {
            home.getTabBar().getTabView(1).performClick();
            activity.getWindow().getDecorView().draw(canvas);
            return home.getCurrentChannelId() == 200L;
        }));
        // addButton is a field of the tab bar; it must be shown and laid out with a non-zero width
        // before the click counts as a user's.
        android.view.View add = home.getTabBar().addButton;
        assertTrue(add.isShown() && add.getWidth() > 0);
        add.performClick();
        assertTrue(waitFor(() -> top() instanceof ChannelEditWindow));
        ChannelEditGridView grid = find(top(), ChannelEditGridView.class);
        ChannelEditAdapter adapter = (ChannelEditAdapter) grid.getAdapter();
        // the editor marks the shown tab (its name in yellow), not Recommended
        int yellow = com.uc.framework.resources.ThemeManager.getInstance().theme.getColor("default_yellow");
        assertTrue(waitFor(() -> findAll(grid, android.widget.TextView.class).stream().anyMatch(t -> "Funny".contentEquals(t.getText()) && t.getCurrentTextColor() == yellow)));
        assertFalse(findAll(grid, android.widget.TextView.class).stream().anyMatch(t -> "Recommended".contentEquals(t.getText()) && t.getCurrentTextColor() == yellow));
        // the subscribed channels are the chosen ones, the others follow
        assertEquals(java.util.Arrays.asList(10016L, 200L, 300L, 100L), ids(adapter.selectedItems));
        // Travel's grid position is the start of the unselected part plus its index there: a start
        // of 6 with Travel first among them gives 6.
        int travel = adapter.getStartPosition() + ids(adapter.unselectedItems).indexOf(400L);
        // a long press enters edit mode, a tap adds "Travel" at the end of the chosen channels; back, back ends the editor
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, travel, 0);
        grid.performItemClick(null, travel, 0);
        // ids returns a new list, so appending the unselected ids builds the expected full order
        // without touching the adapter.
        List<Long> edited = ids(adapter.selectedItems);
        assertEquals(400L, (long) edited.get(edited.size() - 1));
        edited.addAll(ids(adapter.unselectedItems));
        for (int i = 0; i < 2; i++) {
            // Each press goes to whatever window is on top at that moment.
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        // Both the window change and the manager's list are awaited, since the list may be saved
        // after the editor closes.
        assertTrue("the saved list is in the editor's order", waitFor(() -> !(top() instanceof ChannelEditWindow)
                && edited.equals(ids(ChannelManager.getInstance().getChannels()))));
        assertTrue("the added channel is stored as subscribed", waitFor(() -> ChannelManager.getInstance().getChannel(400L).subscribed));
        // Index 4 follows the four chosen channels 10016, 200, 300 and 100.
        assertTrue("the home shows the added tab", waitFor(() -> home.indexOfChannel(400L) == 4));
    }

    /**
     * Maps a raw list of ChannelItem objects to their ids in order; any other element type throws
     * ClassCastException. The result is a new ArrayList that callers may change.
     */
    private static List<Long> ids(List channels) {
        List<Long> ids = new java.util.ArrayList<Long>();
        for (Object channel : channels) {
            ids.add(((ChannelItem) channel).id);
        }
        return ids;
    }

    /** Waits for the home channel screen (the video tab) and its first page, which the start loads. */
    private ChannelView channelScreen() throws Exception {
        // All three must hold: the ChannelView exists, its current channel is Recommended (10016),
        // and its page has a video card from the start's feed.
        assertTrue(waitFor(() -> find(activity.getWindow().getDecorView(), ChannelView.class) != null
                && find(activity.getWindow().getDecorView(), ChannelView.class).getCurrentChannelId() == 10016L
                && find(find(activity.getWindow().getDecorView(), ChannelView.class), VideoWidget.class) != null));
        return find(activity.getWindow().getDecorView(), ChannelView.class);
    }

    @Test
    public void tappingATabSwitchesTheChannel() throws Exception {
        tapSecondTab(channelScreen());
        // Switching tabs also sets VideoPlayManager's current id to the new channel, 200.
        assertEquals(200L, VideoPlayManager.getInstance().currentId);
    }

    /** The user taps the second tab (channel 200); the pager scrolls to the page as the screen draws (the tap is made again while the channel list's answer rebuilds the tabs under it). */
    private void tapSecondTab(ChannelView view) throws Exception {
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        assertTrue(waitFor(() -> {
            // The tap is repeated only while 200 is not current, so that a later tap does not act
            // on a rebuilt strip after the switch.
            if (view.getCurrentChannelId() != 200L) {
                view.getTabBar().getTabView(1).performClick();
            }
            activity.getWindow().getDecorView().draw(canvas);
            return view.getCurrentChannelId() == 200L;
        }));
    }

    @Test
    public void insertArticleMessageAddsArticleToChannel() throws Exception {
        // A pushed article with a URL, a title and one 320x240 image; the test expects it in
        // channel 100, whose count goes from 0 (cache cleared in setUp) to 1.
        JSONObject article = new JSONObject().put("url", server.getBaseUrl() + "article/a1002")
                .put("title", "Pushed story").put("image", new JSONArray().put(new JSONObject()
                        .put("url", server.getBaseUrl() + "img/p.png?w=320&h=240").put("width", 320).put("height", 240)));
        env.dispatcher.sendMessage(MessageIds.INSERT_ARTICLE, article);
        assertTrue(waitFor(() -> FeedDataManager.getInstance().getItemCount(100L) == 1));
        // Item 0 is the pushed article, read back as an Article.
        assertEquals("Pushed story", ((Article) FeedDataManager.getInstance().getItem(100L, 0)).getContent().title);
        // an article without images is inserted too
        env.dispatcher.sendMessage(MessageIds.INSERT_ARTICLE, new JSONObject().put("title", "No picture"));
        // The second message, with only a title, must raise the count to 2.
        assertTrue(waitFor(() -> FeedDataManager.getInstance().getItemCount(100L) == 2));
    }

    @Test
    public void networkChangeToMobileIsNotedByTheFeed() throws Exception {
        channelScreen();
        // The current type and the shadow's active network are saved first, so the finally block
        // can restore both for later tests in the same process.
        int type = ChannelNetState.getInstance().networkType;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo before = cm.getActiveNetworkInfo();
        try {
            // the device moves to mobile data and tells the apps
            StartProgram.deviceNetwork(android.net.ConnectivityManager.TYPE_MOBILE);
            // The test expects ChannelNetState to hold type 2 once the device reports mobile data.
            assertTrue(waitFor(() -> ChannelNetState.getInstance().networkType == 2));
        } finally {
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(before);
            ChannelNetState.getInstance().networkType = type;
        }
    }

    @Test
    public void imageLoaderFetchesImageFromServer() throws Exception {
        // A one-element array lets the anonymous callback pass the bitmap back to the polling test
        // thread.
        final Bitmap[] loaded = new Bitmap[1];
        com.c.a.b.c_2 options = new com.c.a.b.c_2.a().a(Bitmap.Config.RGB_565).bD();
        InfoFlowImageLoader.getInstance().load(server.getBaseUrl() + "img/a1002.png", new ImageSize(160, 120), options,
                new InfoFlowImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadingComplete(String url, Bitmap bmp) {
                        loaded[0] = bmp;
                    }
                }, 2);
        // Only a decoded bitmap with a positive width counts as fetched.
        assertTrue(waitFor(() -> loaded[0] != null));
        assertTrue(loaded[0].getWidth() > 0);
    }

    /** Opens the settings window from the mine tab (its settings row). */
    private AbstractWindow openSettings() throws Exception {
        // Taps the mine tab's row with the setting string; the wait makes sure SettingsWindow is
        // on top before it is returned.
        StartProgram.tapMineRow(activity, com.uc.videoflow.R.string.setting);
        assertTrue(waitFor(() -> top() instanceof SettingsWindow));
        return top();
    }

    @Test
    public void fontSizeSettingResizesFeedTitles() throws Exception {
        ChannelView view = channelScreen();
        // The first ChannelFeedView found is the Recommended page that the start loaded.
        ChannelFeedView page = find(view, ChannelFeedView.class);
        // the start loads the first page
        assertTrue(waitFor(() -> find(page, FontSizeTextView.class) != null));
        // the font row (the first one) opens the font page; its seek bar set to the largest size
        find(openSettings(), SettingItemView.class).performClick();
        assertTrue(waitFor(() -> top() instanceof FontSettingWindow));
        FontSeekBar seekBar = find(top(), FontSeekBar.class);
        // The title size in pixels, read before the change so the growth can be measured.
        float before = find(page, FontSizeTextView.class).getTextSize();
        try {
            seekBar.setProgress(100);
            // onStopTrackingTouch is called by hand after setProgress, as a finger lifting off the
            // bar would.
            seekBar.onStopTrackingTouch(seekBar);
            StartProgram.idle(200);
            // Progress 100 is stored as size index 3 under the preference key.
            assertEquals(3, PrefsStore.getIntValue("24b0296570b11c955538116c4024db2d", -1));
            // from the default 16 dp to 21 dp (a card's own offset stays)
            assertEquals(before + DisplayUtil.dpToPx(activity, 5), find(page, FontSizeTextView.class).getTextSize(), 0.5f);
        } finally {
            // Puts the size index back to 1 even when an assertion fails, because the setting
            // outlives this test.
            FontSizeConfig.setSizeIndex(1);
        }
    }

    @Test
    public void dayNightSwitchLoadsTheNightTheme() throws Exception {
        ChannelView view = channelScreen();
        try {
            // the channel window's pull-down switch (the settings' night row sends the same)
            env.dispatcher.sendMessage(MessageIds.DAY_NIGHT_SWITCH, 0L);
            assertTrue(waitFor(com.uc.base.util.temp.ThemeUtil::isNightMode));
            // After the switch the theme's background colour is 0xFF181818; the strip is compared
            // with the same value below.
            assertEquals(0xFF181818, com.uc.framework.resources.ThemeManager.getInstance().theme.getColor("default_background_color"));
            // the tab strip and the page's "all / followed" header take it too
            assertEquals(0xFF181818, ((android.graphics.drawable.ColorDrawable) find(view, com.uc.videoflow.channel.widget.channel.bar.ChannelNavPanel.class).getBackground()).getColor());
            com.uc.videoflow.channel.widget.channel.bar.ChannelTabBar header = find(view, com.uc.videoflow.channel.widget.channel.bar.ChannelTabBar.class);
            assertEquals(0xFF242424, ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor());
            // The colour that the header's first child uses in the selected state.
            assertEquals(0xFFC8C8C8, ((android.widget.TextView) header.getChildAt(0)).getTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0));
            // the strip's unselected channel titles stand out from its background
            com.uc.videoflow.channel.widget.channel.tabs.ChannelTitleView tab = findAll(view, com.uc.videoflow.channel.widget.channel.tabs.ChannelTitleView.class).stream().filter(t -> !t.isSelected()).findFirst().get();
            // The tab's text colour is combined with the strip background by
            // ThemeUtil.blendColors, and its luminance must exceed the background's by more than
            // 0.2.
            int title = com.uc.base.util.temp.ThemeUtil.blendColors(find(tab, android.widget.TextView.class).getCurrentTextColor(), 0xFF181818);
            assertTrue(android.graphics.Color.luminance(title) - android.graphics.Color.luminance(0xFF181818) > 0.2f);
            // Sending the same message again must turn night mode off, so the message toggles the
            // theme rather than setting it.
            env.dispatcher.sendMessage(MessageIds.DAY_NIGHT_SWITCH, 0L);
            assertTrue(waitFor(() -> !com.uc.base.util.temp.ThemeUtil.isNightMode()));
        } finally {
            // Stores day mode and reloads theme 0 even if an assertion failed, so later tests
            // start in the day theme.
            PrefsStore.setBoolean("IsNightMode", false);
            com.uc.framework.resources.ThemeManager.loadTheme(0);
        }
    }

    @Test
    public void noImageSettingLowersImageQualityOffWifi() throws Exception {
        // the no-image switch (the first switch row)
        SettingSwitchItem imageRow = find(openSettings(), SettingSwitchItem.class);
        try {
            // Each click flips the switch: the first sets quality mode 1, the second sets it back
            // to 0.
            imageRow.performClick();
            StartProgram.idle(200);
            assertEquals(1, InfoFlowImageLoader.getInstance().getQualityMode());
            imageRow.performClick();
            StartProgram.idle(200);
            assertEquals(0, InfoFlowImageLoader.getInstance().getQualityMode());
        } finally {
            // Resets both the stored switch and the loader's lowQuality flag, since the loader
            // instance persists across tests.
            PrefsStore.setBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false);
            InfoFlowImageLoader.getInstance().lowQuality = false;
        }
    }

    /**
     * Reads the whole body of a GET to the URL as UTF-8; tests use it to read the stub server's
     * state. An unreachable server or an HTTP error status makes openStream throw, and the
     * exception leaves this method.
     */
    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
