package com.uc.videoflow.business.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.videoflow.business.account.AccountTest;
import com.uc.videoflow.business.account.LoginWebWindow;
import com.uc.videoflow.business.overlay.ChatItemBase;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.param.UcParamService;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.channel.titlebar.WeMediaCardView;
import com.uc.videoflow.business.channel.titlebar.WeMediaHomeView;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.DataListener;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.videoflow.business.subscribe.MySubscribeWindow;
import com.uc.videoflow.channel.widget.channel.FollowChannelView;
import com.uc.videoflow.business.subscribe.ui.SubscribeContainerView;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.wemedia.chat.ChatBubbleView;
import com.uc.videoflow.business.wemedia.model.ChatMessage;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;
import com.uc.videoflow.main.InfoFlowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Follow, subscriptions and we-media accounts (FW1-FW8, WM1-WM3) from the started app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FollowTest {
    StubServer server;
    Environment env;
    private ActivityController<InfoFlowActivity> activity;
    boolean signedIn;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        env = EnvironmentHolder.environment;
        assertNotNull("the start built the framework", env);
        // the we-media requests go to the server that the parameter server's answer names
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get(com.uc.videoflow.business.wemedia.net.HttpRequest.SERVER_URL_KEY).isEmpty()));
    }

    @After
    public void stop() throws Exception {
        if (signedIn) {
            // the sign-in is process-wide: the next test starts signed out (the sign-out runs on a worker)
            LoginManager.getInstance().logout();
            assertTrue(StartProgram.waitFor(() -> !com.uc.videoflow.business.account.core.AccountService.getInstance().isLoggedIn()));
        }
        server.stop();
        // the we-media models and the follow state outlive one start: the next test begins with fresh ones
        java.lang.reflect.Constructor<ServiceLocator> fresh = ServiceLocator.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        java.lang.reflect.Field instance = ServiceLocator.Holder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
        FollowManager.Singleton.INSTANCE.followedIdHashes = null;
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** FW2: a recommended tag's follow button in "my subscriptions" follows the tag; a second tap unfollows it. */
    @Test
    public void followTagIsStoredOnServerAndUnfollowRemovesIt() throws Exception {
        MySubscribeWindow window = openMySubscriptions();
        assertTrue(StartProgram.waitFor(() -> recommended(window, 1, null) != null));
        View tagView = recommended(window, 1, null);
        String name = ((SubscribeItem) field(tagView, "tag")).name;
        View button = (View) field(tagView, "followButton");
        button.performClick();
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "user/tags").contains(name)));
        assertTrue("follow-state API after the list reload", StartProgram.waitFor(() -> FollowManager.Singleton.INSTANCE.isFollowed(name)));

        button.performClick();
        assertTrue(StartProgram.waitFor(() -> !get(server.getBaseUrl() + "user/tags").contains(name)));
        assertTrue(StartProgram.waitFor(() -> !FollowManager.Singleton.INSTANCE.isFollowed(name)));
    }

    @Test
    public void mySubscriptionsWindowOpensAndATagsTapOpensItsPage() throws Exception {
        MySubscribeWindow top = openMySubscriptions();
        // with nothing followed the window recommends tags and accounts; a tag's tap opens the tag's page
        assertTrue(StartProgram.waitFor(() -> recommended(top, 1, null) != null));
        View tagView = recommended(top, 1, null);
        ((View) field(tagView, "avatarView")).performClick();
        String name = ((SubscribeItem) field(tagView, "tag")).name;
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof FollowChannelView));
        assertEquals(name, field(env.windowManager.getCurrentWindow(), "channelName"));
    }

    /** The first recommended entry of the type (1 a tag, 0 an account) in "my subscriptions", of the id when one is given. */
    private static View recommended(View window, int type, String id) throws Exception {
        for (View v : StartProgram.findAll(window, View.class)) {
            if (v.getClass().getSimpleName().equals("FollowTagView") && ((SubscribeItem) field(v, "tag")).type == type
                    && (id == null || id.equals(((SubscribeItem) field(v, "tag")).id))) {
                return v;
            }
        }
        return null;
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** FW1, FW5: a recommended account's avatar in "my subscriptions" opens the account's home. */
    @Test
    public void accountHomePageShowsTheAccount() throws Exception {
        MySubscribeWindow window = openMySubscriptions();
        assertTrue(StartProgram.waitFor(() -> recommended(window, 0, "wm01") != null));
        ((View) field(recommended(window, 0, "wm01"), "avatarView")).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() != null
                && hasText(env.windowManager.getCurrentWindow(), "Food stalls")));
    }

    /** FW6: the follow button in the title bar of the account's article page subscribes on the server. */
    @Test
    public void followClickOnAccountSubscribesOnServer() throws Exception {
        follow();
        assertTrue(get(server.getBaseUrl() + "users/subscribers").contains("wm01"));
    }

    /**
     * The feed's we-media article card (w1004, Night Market Diary's), tapped on the home tab: its page, whose
     * title bar carries the card's account.
     */
    private static InfoFlowWebWindow openWeMediaArticle(android.app.Activity activity) throws Exception {
        // the page's rules come with the parameter server's answer
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get(com.uc.videoflow.webcontent.filter.ContentFilter.PARAM_KEY).isEmpty()));
        View card = feedRow(activity, "Behind the scenes of a street-food stall");
        android.widget.ListView list = (android.widget.ListView) card.getParent();
        list.performItemClick(card, list.getPositionForView(card), 0);
        Environment env = EnvironmentHolder.environment;
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof InfoFlowWebWindow));
        return (InfoFlowWebWindow) env.windowManager.getCurrentWindow();
    }

    /**
     * The row of the home tab's feed that shows the text, the user scrolling down to it. The feed's page is
     * looked up each time: the channel list's answer may build the pages anew.
     */
    private static View feedRow(android.app.Activity activity, String text) throws Exception {
        StartProgram.tapTab(activity, 0);
        com.uc.videoflow.business.media.PlayerTest.loadedFeed();
        View[] row = new View[1];
        assertTrue(StartProgram.waitFor(() -> {
            for (com.uc.videoflow.channel.widget.channel.ChannelFeedView page
                    : StartProgram.findAll(activity.getWindow().getDecorView(), com.uc.videoflow.channel.widget.channel.ChannelFeedView.class)) {
                android.widget.ListView list = StartProgram.find(page, com.uc.videoflow.channel.widget.listcard.CardListView.class);
                if (page.getChannelId() == 10016 && list.isShown() && list.getCount() > 0) {
                    for (int i = 0; i < list.getChildCount(); i++) {
                        row[0] = hasText(list.getChildAt(i), text) ? list.getChildAt(i) : row[0];
                    }
                    if (row[0] == null) {
                        list.setSelection((list.getFirstVisiblePosition() + 1) % list.getCount());
                    }
                }
            }
            return row[0] != null;
        }));
        return row[0];
    }

    /** Follows Night Market Diary (wm01) with the follow button in the title bar of its article page. */
    private static InfoFlowWebWindow followFromArticlePage(android.app.Activity activity, String serverBase) throws Exception {
        InfoFlowWebWindow page = openWeMediaArticle(activity);
        page.headerManager.titleBar.findViewById(1005).performClick();
        assertTrue(StartProgram.waitFor(() -> get(serverBase + "users/subscribers").contains("wm01")));
        // the page hears the answer: its account is followed
        ArticleItem account = (ArticleItem) page.getExtraData(page.webContainer.currentUrl, "infoflow_wemedia_info");
        assertTrue(StartProgram.waitFor(() -> account.followed));
        return page;
    }

    private InfoFlowWebWindow follow() throws Exception {
        return followFromArticlePage(activity.get(), server.getBaseUrl());
    }

    /**
     * Follows Night Market Diary from its article page; once the account is loaded as followed, the title
     * bar's button (now "home page") opens its card window.
     */
    WeMediaCardView openFollowedCard() throws Exception {
        InfoFlowWebWindow page = follow();
        assertTrue(StartProgram.waitFor(() -> ServiceLocator.Holder.getInstance().getPageModel().getWemediaHolder("wm01").getData() != null
                && ((WemediaInfo) ServiceLocator.Holder.getInstance().getPageModel().getWemediaHolder("wm01").getData()).isFollowed()));
        page.headerManager.titleBar.findViewById(1005).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof WeMediaCardView));
        return (WeMediaCardView) env.windowManager.getCurrentWindow();
    }

    /** The back key. */
    void back() {
        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.idle(300);
    }

    /** The mine tab's subscriptions row opens "my subscriptions". */
    private MySubscribeWindow openMySubscriptions() throws Exception {
        StartProgram.tapMineRow(activity.get(), com.uc.videoflow.R.string.setting_follow);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof MySubscribeWindow));
        return (MySubscribeWindow) env.windowManager.getCurrentWindow();
    }

    @Test
    public void subscribePanelListsTheFollowedAccount() throws Exception {
        // "my subscriptions" has the accounts' button in its title bar; their panel waits hidden
        MySubscribeWindow window = openMySubscriptions();
        assertNotNull("the title-bar button", StartProgram.find(window, com.uc.videoflow.business.subscribe.widget.SubscribeButton.class));
        assertEquals("the panel waits hidden", View.GONE, StartProgram.find(window, SubscribeContainerView.class).getVisibility());
        back();
        // the user follows an account, then comes back to "my subscriptions" and its button shows the panel
        follow();
        back();
        MySubscribeWindow again = openMySubscriptions();
        SubscribeContainerView panel = StartProgram.find(again, SubscribeContainerView.class);
        StartProgram.find(again, com.uc.videoflow.business.subscribe.widget.SubscribeButton.class).performClick();
        assertTrue(StartProgram.waitFor(() -> panel.getVisibility() == View.VISIBLE && hasText(panel, "Night Market Diary")));
        // the panel's add button opens the search page
        panel.titleBarView.addButton.performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.search.SearchPage));
        back();
        // the panel's close button
        panel.titleBarView.closeButton.performClick();
        assertTrue(StartProgram.waitFor(() -> panel.getVisibility() == View.GONE));
    }

    @Test
    public void privateMessageGoesToServerAndLocalTable() throws Exception {
        WeMediaCardView card = openChat();
        card.previewView.inputBox.setText("Open on Sunday?");
        card.previewView.toolbar.sendButton.performClick();
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "users/letters/wemedias/wm01").contains("Open on Sunday?")));
        assertTrue("kept in the local table", StartProgram.waitFor(() -> ServiceLocator.Holder.getInstance().getCacheModel().listAdapter
                .queryList(new ArticleEventType[]{UnreadSchema.COLUMN_WEMEDIA_ID}, new String[]{"wm01"})
                .stream().anyMatch(m -> "Open on Sunday?".equals(((ChatMessage) m).content))));
    }

    @Test
    public void updateCheckOnForegroundReportsNewsOfFollowedAccounts() throws Exception {
        final List<Integer> events = new ArrayList<Integer>();
        UiListener listener = new UiListener() {
            @Override
            public void onEvent(DispatchEvent event) {
                events.add(event.id);
            }
        };
        EventDispatcher.getInstance().register(listener, FrameworkConstants.EVENT_SUBSCRIBE_GUIDE_CHANGED);
        try {
            follow();
            back();
            events.clear();
            activity.pause().resume();
            assertTrue("the checker asked the server and the followed account has news", StartProgram.waitFor(() -> !events.isEmpty()));
        } finally {
            EventDispatcher.getInstance().unregister(listener, FrameworkConstants.EVENT_SUBSCRIBE_GUIDE_CHANGED);
        }
    }

    @Test
    public void profileListsVideosAndItsFollowButtonFollows() throws Exception {
        // the author row of the account's video v1005 in the feed opens the account's home
        View card = feedRow(activity.get(), "How a bicycle wheel is trued");
        ((View) field(StartProgram.find(card, com.uc.videoflow.channel.widget.videocard.VideoWidget.class).videoCardView, "followContainer")).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof WeMediaHomeView
                && hasText(env.windowManager.getCurrentWindow(), "How a bicycle wheel is trued")));
        WeMediaHomeView home = (WeMediaHomeView) env.windowManager.getCurrentWindow();
        // WM1: the header holds the whole avatar and the name and description under it
        assertTrue(StartProgram.waitFor(() -> hasText(home.headerView, "Short videos of things being made and fixed.") && home.headerView.subtitleView.getHeight() > 0));
        int[] header = new int[2];
        int[] description = new int[2];
        home.headerView.getLocationInWindow(header);
        home.headerView.subtitleView.getLocationInWindow(description);
        assertTrue(home.headerView.subtitleView.getHeight() > 0 && home.headerView.titleView.getHeight() > 0);
        assertTrue("description inside the header", description[1] + home.headerView.subtitleView.getHeight() <= header[1] + home.headerView.getHeight());
        // M19: once the account's info is in, the header shows its name and offers the follow
        assertTrue(StartProgram.waitFor(() -> "Workshop Clips".equals(String.valueOf(home.headerView.titleView.getText()))));
        assertTrue(home.headerView.followButton.isShown());
        String follow = activity.get().getString(com.uc.videoflow.R.string.infoflow_follow);
        assertTrue(StartProgram.waitFor(() -> follow.equals(String.valueOf(home.headerView.followButton.label.getText()))));
        home.headerView.followButton.performClick();
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "user/follow/list").contains("Workshop Clips")
                && FollowManager.Singleton.INSTANCE.isFollowed("Workshop Clips")));
        // the follow tip's link opens the followed channel
        assertTrue(StartProgram.tapText(activity.get().getWindow().getDecorView(),
                activity.get().getString(com.uc.videoflow.R.string.infoflow_follow_goto_followed_channel)));
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.channel.widget.channel.ChannelPage
                && ((com.uc.videoflow.channel.widget.channel.ChannelPage) env.windowManager.getCurrentWindow()).getChannelId() == 315L));
    }

    /** G3: the follow prompt after a first favorite (v1005, Workshop Clips' video): its title and subtitle contrast with its background. */
    @Test
    public void followPromptAfterAFavoriteReads() throws Exception {
        // the first favorite gets the guide; the entry again removes it, and a later add offers the follow
        for (boolean added : new boolean[]{true, false, true}) {
            StartProgram.tapCardMenu(StartProgram.videoCard(com.uc.videoflow.business.media.PlayerTest.loadedFeed(), "v1005"), "favo");
            assertTrue(StartProgram.waitFor(() -> added == Boolean.TRUE.equals(env.dispatcher.sendMessageSync(MessageIds.IS_FAVORITE, "v1005"))));
        }
        View content = activity.get().findViewById(android.R.id.content);
        TextView[] subtitle = new TextView[1];
        assertTrue(StartProgram.waitFor(() -> (subtitle[0] = StartProgram.findAll(content, TextView.class).stream()
                .filter(v -> v.getText().toString().startsWith("Workshop Clips，")).findFirst().orElse(null)) != null));
        View prompt = (View) subtitle[0].getParent();
        float back = android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) prompt.getBackground()).getColor());
        // the texts on the prompt's own background: the title (收藏成功) and the subtitle
        for (TextView text : StartProgram.findAll(prompt, TextView.class)) {
            float fore = android.graphics.Color.luminance(text.getCurrentTextColor());
            assertTrue(text.getText() + " reads", text.getBackground() != null || (Math.max(fore, back) + 0.05) / (Math.min(fore, back) + 0.05) >= 4.5);
        }
    }

    @Test
    public void subscribedListComesFromServerAndIsKeptInLocalTable() throws Exception {
        follow();
        final List<Object> result = new ArrayList<Object>();
        DataListener listener = result::add;
        assertTrue(StartProgram.waitFor(() -> {
            env.dispatcher.sendMessage(MessageIds.MSG_LOAD_SUBSCRIBED_LIST, listener);
            return !result.isEmpty() && ((List<?>) result.get(result.size() - 1)).stream().anyMatch(c -> "wm01".equals(((ArticleCounter) c).id));
        }));
        assertTrue("stored by the generic DAO", StartProgram.waitFor(() -> ServiceLocator.Holder.getInstance().getUserInfo().dataManager.queryAll()
                .stream().anyMatch(c -> "wm01".equals(((ArticleCounter) c).id))));
    }

    @Test
    public void cardWindowLoadsTheAccountsMessagesFromServer() throws Exception {
        WeMediaCardView card = openFollowedCard();
        // the first page of the card list loads itself when shown: users/messages/wemedias/wm01
        assertTrue(StartProgram.waitFor(() -> hasText(card, "Behind the scenes of a street-food stall")));
    }

    @Test
    public void detailsMenuOfCardHandsItsSourceToTheProfile() throws Exception {
        WeMediaCardView card = openFollowedCard();
        // the title bar's more button
        java.lang.reflect.Field more = ChatItemBase.class.getDeclaredField("actionButton");
        more.setAccessible(true);
        ((View) more.get(StartProgram.find(card, ChatItemBase.class))).performClick();
        StartProgram.idle(300);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(activity.get().getApplication()).getLatestPopupWindow();
        TextView details = null;
        for (TextView item : StartProgram.findAll(menu.getContentView(), TextView.class)) {
            if (item.getText().toString().equals(activity.get().getString(com.uc.videoflow.R.string.we_media_standard_menu_info_more))) {
                details = item;
            }
        }
        details.performClick();
        StartProgram.idle(300);
        // the account's profile is still open under the card: it gets the menu's source (action 9)
        WeMediaHomeView profile = null;
        for (AbstractWindow window : StartProgram.findAll(activity.get().getWindow().getDecorView(), AbstractWindow.class)) {
            profile = window instanceof WeMediaHomeView ? (WeMediaHomeView) window : profile;
        }
        assertEquals(9, profile.statInfo.from);
        assertTrue(profile.statInfo.followed);
    }

    @Test
    public void webPageFollowsAnAccountAndGetsTheAnswer() throws Exception {
        // no present code sends it: the bridge registers no "wemedia" handler (JsBridgeInitTask) and nothing builds a JsRequest
        com.uc.videoflow.base.jsinject.JsRequest request = new com.uc.videoflow.base.jsinject.JsRequest("wemedia.follow",
                new JSONObject().put("action", "follow").put("wm_id", "wm02").put("wm_name", "Workshop Clips"), "cb1", 0, "page");
        env.dispatcher.sendMessage(MessageIds.JS_FOLLOW_WEMEDIA, 0, 0, request);
        assertTrue(StartProgram.waitFor(() -> request.result != null));
        assertEquals("1", request.result.getString("success"));
        assertEquals("wm02", request.result.getString("wm_id"));
        assertTrue(get(server.getBaseUrl() + "user/follow/list").contains("Workshop Clips"));
    }

    @Test
    public void openingTheChatLoadsLettersFromServer() throws Exception {
        postLetter("Are you open late?");
        WeMediaCardView card = openChat();
        assertTrue(StartProgram.waitFor(() -> card.previewView != null && hasText(card.previewView, "Are you open late?")));
    }

    @Test
    public void failedLetterIsSentAgainFromItsBubble() throws Exception {
        WeMediaCardView card = openChat();
        // the user waits for the chat's first page of letters: its answer starts the list afresh (HistoryLoadListener),
        // and a letter sent before it came would drop out of the list
        answered();
        // frames run as the looper's clock goes on: the sending spinner turns for as long as the letter is on its
        // way, and frames that schedule themselves with no time passing never let the looper idle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        int port = server.getPort();
        server.stop();
        card.previewView.inputBox.setText("Still there?");
        card.previewView.toolbar.sendButton.performClick();
        // the bubble's sending mark turns into the failed mark, which resends on a tap
        java.util.concurrent.Callable<View> failed = () -> {
            for (ChatBubbleView bubble : StartProgram.findAll(card.previewView, ChatBubbleView.class)) {
                ViewGroup status = (ViewGroup) bubble.findViewById(4);
                if (status.getChildCount() > 0 && status.getChildAt(0).hasOnClickListeners()) {
                    return status.getChildAt(0);
                }
            }
            return null;
        };
        assertTrue("the send fails", StartProgram.waitFor(() -> failed.call() != null));
        // the failed mark sits beside the bubble, to its left
        View mark = (View) failed.call().getParent();
        View bubble = (View) ((View) mark.getParent()).findViewById(3).getParent();
        assertTrue(mark.getLeft() + "-" + mark.getRight() + " / " + bubble.getLeft(), mark.getRight() <= bubble.getLeft() && mark.getLeft() > 0);
        server = StubServer.start(port);
        failed.call().performClick();
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "users/letters/wemedias/wm01").contains("Still there?")));
        assertTrue("one row, sent", StartProgram.waitFor(() -> ServiceLocator.Holder.getInstance().getCacheModel().listAdapter
                .queryList(new ArticleEventType[]{UnreadSchema.COLUMN_WEMEDIA_ID}, new String[]{"wm01"})
                .stream().filter(m -> "Still there?".equals(((ChatMessage) m).content) && ((ChatMessage) m).status == 0).count() == 1));
    }

    @Test
    public void draggingTheChatToItsTopLoadsOlderLetters() throws Exception {
        for (int i = 1; i <= 11; i++) {
            postLetter("Letter " + i);
        }
        WeMediaCardView card = openChat();
        List<?> letters = ServiceLocator.Holder.getInstance().getCacheModel().messages;
        assertTrue("the newest page", StartProgram.waitFor(() -> letters.size() == 10));
        android.widget.ListView list = card.previewView.listView;
        assertTrue("the chat is on screen", StartProgram.waitFor(() -> list.isShown() && list.getFirstVisiblePosition() > 0));
        // the user drags the letters down until the list stops at its top
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE, 100, 50 + i * 100, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2100, android.view.MotionEvent.ACTION_UP, 100, 2050, 0));
        assertTrue(StartProgram.waitFor(() -> letters.size() == 11 && "Letter 1".equals(((ChatMessage) letters.get(0)).content)));
        assertTrue("shown at the top", StartProgram.waitFor(() -> StartProgram.findAll(list, TextView.class).stream()
                .anyMatch(v -> "Letter 1".contentEquals(v.getText()))));
    }

    /**
     * FW7: signed out, the chat entry of the followed card wm01 opens the login window; once the user has
     * signed in there, the chat opens. The local letter table outlives one start (its database stays
     * open), so it is cleared first.
     */
    private WeMediaCardView openChat() throws Exception {
        ServiceLocator.Holder.getInstance().getCacheModel().listAdapter.delete(new ArticleEventType[]{UnreadSchema.COLUMN_WEMEDIA_ID}, new String[]{"wm01"});
        WeMediaCardView card = openFollowedCard();
        card.contentView.getBottomBar().getChildAt(0).performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof LoginWebWindow));
        signedIn = true;
        AccountTest.submit((LoginWebWindow) env.windowManager.getCurrentWindow(), "demo", "demo123");
        assertTrue("the chat entry opens the chat panel", StartProgram.waitFor(() -> card.previewView != null));
        return card;
    }

    /**
     * Waits until what the app has asked of its local table and then of the we-media server has been
     * answered and shown: the table's worker is through, then the we-media requests' workers.
     */
    public static void answered() throws Exception {
        ((java.util.concurrent.ExecutorService) com.uc.videoflow.business.storage.StorageContext.Holder.getInstance().executor).submit(() -> { }).get();
        StartProgram.idle(100);
        java.lang.reflect.Field network = com.uc.videoflow.business.wemedia.net.HttpRequest.class.getDeclaredField("NETWORK");
        network.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) network.get(null);
        assertTrue(StartProgram.waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()));
        StartProgram.idle(100);
    }

    void postLetter(String text) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new URL(server.getBaseUrl() + "users/letters/wemedias/wm01").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"content\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }
}
