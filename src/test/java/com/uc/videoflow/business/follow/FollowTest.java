package com.uc.videoflow.business.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.param.UcParamService;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.account.core.AccountService;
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
    String savedAccountServer;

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
            LoginManager.getInstance().logout();
            UcParamService.getInstance().put("account_server_url", savedAccountServer);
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

    @Test
    public void followTagIsStoredOnServerAndUnfollowRemovesIt() throws Exception {
        final List<Boolean> results = new ArrayList<Boolean>();
        FollowManager.FollowCallback callback = new FollowManager.FollowCallback() {
            @Override
            public void onResult(boolean ok) {
                results.add(ok);
            }
        };
        Message msg = Message.obtain();
        msg.what = MessageIds.SUBSCRIBE_TAG;
        Bundle data = new Bundle();
        data.putString("tag", "timelapse");
        data.putBoolean("is_subscribe", true);
        msg.setData(data);
        msg.obj = callback;
        env.dispatcher.sendMessage(msg);
        assertTrue(StartProgram.waitFor(() -> results.size() == 1));
        assertEquals(Boolean.TRUE, results.get(0));
        assertTrue(get(server.getBaseUrl() + "user/tags").contains("timelapse"));
        assertTrue("follow-state API after the list reload", FollowManager.Singleton.INSTANCE.isFollowed("timelapse"));

        Message off = Message.obtain();
        off.what = MessageIds.SUBSCRIBE_TAG;
        Bundle offData = new Bundle();
        offData.putString("tag", "timelapse");
        offData.putBoolean("is_subscribe", false);
        off.setData(offData);
        off.obj = callback;
        env.dispatcher.sendMessage(off);
        assertTrue(StartProgram.waitFor(() -> results.size() == 2));
        assertFalse(get(server.getBaseUrl() + "user/tags").contains("timelapse"));
        assertFalse(FollowManager.Singleton.INSTANCE.isFollowed("timelapse"));
    }

    @Test
    public void mySubscriptionsWindowOpensAndATagsTapOpensItsPage() throws Exception {
        MySubscribeWindow top = openMySubscriptions();
        // with nothing followed the window recommends tags and accounts; a tag's tap opens the tag's page
        assertTrue(StartProgram.waitFor(() -> tagView(top) != null));
        View tagView = tagView(top);
        ((View) field(tagView, "avatarView")).performClick();
        String name = ((SubscribeItem) field(tagView, "tag")).name;
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof FollowChannelView));
        assertEquals(name, field(env.windowManager.getCurrentWindow(), "channelName"));
    }

    private static View tagView(View window) throws Exception {
        for (View v : StartProgram.findAll(window, View.class)) {
            if (v.getClass().getSimpleName().equals("FollowTagView") && ((SubscribeItem) field(v, "tag")).type == 1) {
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

    @Test
    public void accountHomePageShowsTheAccount() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("wm_id", "wm01");
        bundle.putString("name", "Night Market Diary");
        bundle.putString("avatar_url", server.getBaseUrl() + "img/wm01.png");
        // as a tapped subscription row sends it (FollowController, event 386)
        env.dispatcher.sendMessage(MessageIds.OPEN_WEMEDIA_PAGE, bundle);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() != null
                && hasText(env.windowManager.getCurrentWindow(), "Food stalls")));
    }

    @Test
    public void followClickOnAccountSubscribesOnServer() throws Exception {
        com.uc.videoflow.business.wemedia.article.item.ArticleItem account =
                new com.uc.videoflow.business.wemedia.article.item.ArticleItem();
        account.articleId = "wm02";
        account.title = "Workshop Clips";
        env.dispatcher.sendMessage(MessageIds.MSG_WEMEDIA_FOLLOW_CLICK, account);
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "users/subscribers").contains("wm02")));
    }

    /** Follows the account through the follow handler's follow-state query, as the title-bar button does. */
    private void follow(String wmId) throws Exception {
        env.dispatcher.sendMessageSync(MessageIds.MSG_SET_FOLLOW_STATE, 1, 0, wmId);
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "users/subscribers").contains(wmId)));
    }

    /** A followed account opens its profile first; once its info is loaded, it opens its card window. */
    WeMediaCardView openFollowedCard() throws Exception {
        follow("wm01");
        Bundle bundle = new Bundle();
        bundle.putString("wm_id", "wm01");
        bundle.putString("name", "Night Market Diary");
        bundle.putBoolean("followed", true);
        env.dispatcher.sendMessage(MessageIds.MSG_OPEN_WEMEDIA_WITH_STATE, bundle);
        assertTrue(StartProgram.waitFor(() -> hasText(env.windowManager.getCurrentWindow(), "Food stalls and the people")));
        env.dispatcher.sendMessage(MessageIds.MSG_OPEN_WEMEDIA_WITH_STATE, bundle);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof WeMediaCardView));
        return (WeMediaCardView) env.windowManager.getCurrentWindow();
    }

    /** The mine tab's subscriptions row opens "my subscriptions". */
    private MySubscribeWindow openMySubscriptions() throws Exception {
        StartProgram.tapMineRow(activity.get(), com.uc.videoflow.R.string.setting_follow);
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof MySubscribeWindow));
        return (MySubscribeWindow) env.windowManager.getCurrentWindow();
    }

    @Test
    public void subscribePanelListsTheFollowedAccount() throws Exception {
        // "my subscriptions" has the accounts' button in its title bar
        MySubscribeWindow window = openMySubscriptions();
        View button = StartProgram.find(window, com.uc.videoflow.business.subscribe.widget.SubscribeButton.class);
        SubscribeContainerView panel = StartProgram.find(window, SubscribeContainerView.class);
        assertNotNull("the title-bar button", button);
        assertEquals("the panel waits hidden", View.GONE, panel.getVisibility());
        follow("wm01");
        button.performClick();
        assertTrue(StartProgram.waitFor(() -> panel.getVisibility() == View.VISIBLE && hasText(panel, "Night Market Diary")));
        // the panel's add button opens the search page
        panel.titleBarView.addButton.performClick();
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.search.SearchPage));
        env.windowManager.popWindow(false);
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
            follow("wm01");
            events.clear();
            activity.pause().resume();
            assertTrue("the checker asked the server and the followed account has news", StartProgram.waitFor(() -> !events.isEmpty()));
        } finally {
            EventDispatcher.getInstance().unregister(listener, FrameworkConstants.EVENT_SUBSCRIBE_GUIDE_CHANGED);
        }
    }

    @Test
    public void profileListsVideosAndItsFollowButtonFollows() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("wm_id", "wm02");
        bundle.putString("name", "Workshop Clips");
        env.dispatcher.sendMessage(MessageIds.MSG_OPEN_WEMEDIA, bundle);
        assertTrue(StartProgram.waitFor(() -> hasText(env.windowManager.getCurrentWindow(), "How a bicycle wheel is trued")));
        WeMediaHomeView home = (WeMediaHomeView) env.windowManager.getCurrentWindow();
        // WM1: the header holds the whole avatar and the name and description under it
        assertTrue(StartProgram.waitFor(() -> hasText(home.headerView, "Short videos of things being made and fixed.") && home.headerView.subtitleView.getHeight() > 0));
        int[] header = new int[2];
        int[] description = new int[2];
        home.headerView.getLocationInWindow(header);
        home.headerView.subtitleView.getLocationInWindow(description);
        assertTrue(home.headerView.subtitleView.getHeight() > 0 && home.headerView.titleView.getHeight() > 0);
        assertTrue("description inside the header", description[1] + home.headerView.subtitleView.getHeight() <= header[1] + home.headerView.getHeight());
        home.headerView.followButton.performClick();
        assertTrue(StartProgram.waitFor(() -> get(server.getBaseUrl() + "user/follow/list").contains("Workshop Clips")
                && FollowManager.Singleton.INSTANCE.isFollowed("Workshop Clips")));
        // the follow tip's link opens the followed channel
        assertTrue(StartProgram.tapText(activity.get().getWindow().getDecorView(),
                activity.get().getString(com.uc.videoflow.R.string.infoflow_follow_goto_followed_channel)));
        assertTrue(StartProgram.waitFor(() -> env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.channel.widget.channel.ChannelPage
                && ((com.uc.videoflow.channel.widget.channel.ChannelPage) env.windowManager.getCurrentWindow()).getChannelId() == 315L));
    }

    @Test
    public void subscribedListComesFromServerAndIsKeptInLocalTable() throws Exception {
        follow("wm02");
        final List<Object> result = new ArrayList<Object>();
        DataListener listener = result::add;
        assertTrue(StartProgram.waitFor(() -> {
            env.dispatcher.sendMessage(MessageIds.MSG_LOAD_SUBSCRIBED_LIST, listener);
            return !result.isEmpty() && ((List<?>) result.get(result.size() - 1)).stream().anyMatch(c -> "wm02".equals(((ArticleCounter) c).id));
        }));
        assertTrue("stored by the generic DAO", StartProgram.waitFor(() -> ServiceLocator.Holder.getInstance().getUserInfo().dataManager.queryAll()
                .stream().anyMatch(c -> "wm02".equals(((ArticleCounter) c).id))));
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
        card.onAction(90011);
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
        com.uc.videoflow.base.jsinject.JsRequest request = new com.uc.videoflow.base.jsinject.JsRequest("wemedia.follow",
                new org.json.JSONObject().put("action", "follow").put("wm_id", "wm02").put("wm_name", "Workshop Clips"), "cb1", 0, "page");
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
        // frames run as the looper's clock goes on: the sending spinner turns for as long as the letter is on its
        // way, and frames that schedule themselves with no time passing never let the looper idle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        int port = server.getPort();
        server.stop();
        card.previewView.inputBox.setText("Still there?");
        card.previewView.toolbar.sendButton.performClick();
        assertTrue("the send fails", StartProgram.waitFor(() -> StartProgram.findAll(card.previewView, ChatBubbleView.class).stream()
                .anyMatch(b -> ((ViewGroup) b.findViewById(4)).getChildCount() > 0)));
        server = StubServer.start(port);
        for (ChatBubbleView bubble : StartProgram.findAll(card.previewView, ChatBubbleView.class)) {
            ((ViewGroup) bubble.findViewById(4)).getChildAt(0).performClick();
        }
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
     * Signs in at the stand-in's account server and opens the chat of the followed card wm01. The local
     * letter table outlives one start (its database stays open), so it is cleared first.
     */
    private WeMediaCardView openChat() throws Exception {
        ServiceLocator.Holder.getInstance().getCacheModel().listAdapter.delete(new ArticleEventType[]{UnreadSchema.COLUMN_WEMEDIA_ID}, new String[]{"wm01"});
        savedAccountServer = UcParamService.getInstance().get("account_server_url");
        UcParamService.getInstance().put("account_server_url", server.getBaseUrl() + "account/");
        signedIn = true;
        LoginManager.getInstance().login("demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> AccountService.getInstance().isLoggedIn()));
        WeMediaCardView card = openFollowedCard();
        card.contentView.getBottomBar().getChildAt(0).performClick();
        assertTrue("the chat entry opens the chat panel", StartProgram.waitFor(() -> card.previewView != null));
        return card;
    }

    void postLetter(String text) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new URL(server.getBaseUrl() + "users/letters/wemedias/wm01").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"content\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }
}
