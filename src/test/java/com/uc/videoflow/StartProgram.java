package com.uc.videoflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.stub.server.StubServer;
import com.uc.videoflow.main.InfoFlowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, its host here: launches InfoFlowActivity with the intent given by
 * system properties (start.type, start.url, start.from, start.data; a plain launch when none is given), lets
 * the startup tasks and loopers run, waits in real time until the window settles (the server's answers shown), prints the windows shown and writes a screenshot to start.screenshot
 * (default target/start-screenshot.png). The app's servers are the stand-in server of stubs/.
 * Run: mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.url=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private static int serverPort;

    /** The stand-in server of the current test. */

    public static StubServer lastServer;

    /** Starts the stand-in server and points the app's server settings at it. */
    public static StubServer startServer() throws Exception {
        // Later servers take the port of the first one, so the addresses the app's singletons kept
        // from an earlier start in this sandbox still reach the current server.
        StubServer server;
        try {
            server = StubServer.start(serverPort);
        } catch (java.net.BindException e) {
            server = StubServer.start(0);
        }
        serverPort = server.getPort();
        lastServer = server;
        System.setProperty("infoflow.server.url", server.getBaseUrl());
        System.setProperty("videoflow.server", server.getBaseUrl());
        System.setProperty("videoflow.time.url", server.getBaseUrl() + "channels");
        return server;
    }

    /** Builds the launch intent from the given values; all null means a plain launch. */
    public static Intent launchIntent(String type, String url, String from, String data) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (data != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        }
        if (type != null) {
            intent.putExtra("startupType", type);
        }
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (from != null) {
            intent.putExtra("startupFrom", Integer.parseInt(from));
        }
        return intent;
    }

    /** Launches the activity with the intent and runs the main looper for the given time. */
    public static ActivityController<InfoFlowActivity> launch(Intent intent, long millis) {
        dropEarlierControllers();
        ActivityController<InfoFlowActivity> controller =
                Robolectric.buildActivity(InfoFlowActivity.class, intent).setup();
        idle(millis);
        return controller;
    }

    /** The event bus is process-wide: the controllers of an earlier test's app leave it, as a fresh app has none. */
    private static void dropEarlierControllers() {
        try {
            java.lang.reflect.Field field = com.uc.framework.event.EventDispatcher.class.getDeclaredField("listeners");
            field.setAccessible(true);
            android.util.SparseArray<?> listeners = (android.util.SparseArray<?>) field.get(com.uc.framework.event.EventDispatcher.getInstance());
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((List<?>) listeners.valueAt(i)).removeIf(l -> l instanceof com.uc.framework.core.AbstractController);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main looper and waits in real time (up to 30 s, also on a loaded machine) until the condition
     * holds; returns it.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(50);
        }
        return condition.call();
    }

    /**
     * Waits in real time, running the main looper, until the window tree has stayed the same for 3 s (the
     * answers of the server, which come over HTTP on worker threads, have been shown), 30 s at most.
     */
    public static void settle(View content) throws Exception {
        String last = null;
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 30000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(50);
            String now = describe(content, 64, "");
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince >= 3000) {
                return;
            }
        }
    }

    /** Taps the bottom bar's tab of the index (0 video, 1 discovery, 2 user center) once the main window shows it. */
    public static void tapTab(Activity activity, int index) throws Exception {
        if (!waitFor(() -> activity.findViewById(R.id.channelbottomview) != null
                && activity.findViewById(R.id.channelbottomview).isShown())) {
            throw new AssertionError("no bottom bar");
        }
        ((ViewGroup) activity.findViewById(R.id.channelbottomview)).getChildAt(index).performClick();
    }

    /** The mine tab (the bottom bar's third item) tapped, then its row with the given title. */
    public static void tapMineRow(Activity activity, int title) throws Exception {
        tapTab(activity, 2);
        if (!tapText(activity.getWindow().getDecorView(), activity.getString(title))) {
            throw new AssertionError("no mine-tab row " + activity.getString(title));
        }
    }

    /** Waits until the text shows, then taps it (its first clickable parent takes the tap); false when it doesn't show. */
    public static boolean tapText(View root, String text) throws Exception {
        Callable<View> label = () -> {
            for (android.widget.TextView view : findAll(root, android.widget.TextView.class)) {
                if (text.equals(String.valueOf(view.getText())) && view.isShown()) {
                    return view;
                }
            }
            return null;
        };
        if (!waitFor(() -> label.call() != null)) {
            return false;
        }
        View v = label.call();
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return true;
    }

    /** The latest dialog still showing that the test takes for its own, or null (the feed's auto-play may put up its own dialogs meanwhile). */
    public static android.app.Dialog shownDialog(java.util.function.Predicate<android.app.Dialog> which) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && which.test(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The latest dialog still showing that shows the given text, or null. */
    public static android.app.Dialog shownDialogWith(String text) {
        return shownDialog(d -> findAll(d.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .anyMatch(view -> String.valueOf(view.getText()).contains(text)));
    }

    /** The latest dialog still showing that holds a view of the given type, or null. */
    public static android.app.Dialog shownDialogHolding(Class<?> type) {
        return shownDialog(d -> find(d.getWindow().getDecorView(), type) != null);
    }

    /**
     * The device moves to a connected network of the type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE) and tells
     * the apps, once the started app listens (its start registers the push controller's connectivity receiver).
     */
    public static void deviceNetwork(int type) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (!waitFor(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(r ->
                r.getIntentFilter().hasAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                        && r.getBroadcastReceiver().getClass().getName().startsWith(com.uc.base.push.PushController.class.getName())))) {
            throw new AssertionError("the app does not listen to connectivity changes");
        }
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, type,
                        android.telephony.TelephonyManager.NETWORK_TYPE_UMTS, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The video card of the given item in the feed, the feed scrolled to its top or else to its end to show it. */
    public static com.uc.videoflow.channel.widget.videocard.VideoWidget videoCard(View given, String id) throws Exception {
        // a late answer of the channel list builds the pages anew: then the page of the same channel shown now
        View feed = given;
        if (!given.isAttachedToWindow() && given instanceof com.uc.videoflow.channel.widget.channel.ChannelFeedView) {
            for (com.uc.videoflow.channel.widget.channel.ChannelFeedView page : findAll(given.getContext() instanceof Activity
                    ? ((Activity) given.getContext()).getWindow().getDecorView() : given, com.uc.videoflow.channel.widget.channel.ChannelFeedView.class)) {
                feed = page.isShown() && page.getChannelId() == ((com.uc.videoflow.channel.widget.channel.ChannelFeedView) given).getChannelId() ? page : feed;
            }
        }
        View current = feed;
        android.widget.ListView list = find(current, com.uc.videoflow.channel.widget.listcard.CardListView.class);
        java.lang.reflect.Field cardId = com.uc.videoflow.channel.widget.videocard.VideoWidget.class.getDeclaredField("cardId");
        cardId.setAccessible(true);
        Callable<com.uc.videoflow.channel.widget.videocard.VideoWidget> shown = () -> {
            for (com.uc.videoflow.channel.widget.videocard.VideoWidget card : findAll(current, com.uc.videoflow.channel.widget.videocard.VideoWidget.class)) {
                if (id.equals(cardId.get(card))) {
                    return card;
                }
            }
            return null;
        };
        list.setSelection(0);
        idle(500);
        if (shown.call() == null) {
            // the user scrolls on, row by row (a next page that comes in moves the end away from the card)
            int[] row = {0};
            if (!waitFor(() -> shown.call() != null || list.getCount() > 0 && setSelection(list, ++row[0] % list.getCount()))) {
                throw new AssertionError("no card " + id + " in the feed");
            }
        }
        return shown.call();
    }

    private static boolean setSelection(android.widget.ListView list, int position) {
        list.setSelection(position);
        return false;
    }

    /**
     * Waits until the channel lists the start asked for are answered and stored (the store's thread idle), so
     * that none lands on top of the user's own change.
     */
    public static void channelListsStored(StubServer server) throws Exception {
        android.os.MessageQueue store = com.uc.a.a.a.message.MessageDispatcher.getInstance().handler.getLooper().getQueue();
        int[] quiet = {0};
        org.junit.Assert.assertTrue(waitFor(() -> server.channelListsAnswered() && store.isIdle() ? ++quiet[0] >= 5 : (quiet[0] = 0) > 0));
    }

    /** Opens a feed video card's "more" menu and taps its entry (the ContentInfo title: favo, download...). */
    public static void tapCardMenu(com.uc.videoflow.channel.widget.videocard.VideoWidget card, String entry) throws Exception {
        java.lang.reflect.Field more = card.videoCardView.getClass().getDeclaredField("moreButton");
        more.setAccessible(true);
        ((View) more.get(card.videoCardView)).performClick();
        idle(300);
        for (View v : findAll(com.uc.base.core.EnvironmentHolder.environment.windowManager.findPanel(204), View.class)) {
            if (v.getTag() instanceof com.uc.videoflow.webcontent.webwindow.ContentInfo
                    && entry.equals(((com.uc.videoflow.webcontent.webwindow.ContentInfo) v.getTag()).title)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the card menu");
    }

    /**
     * Taps the Recommended feed's big-image article card (a1003) on the home tab, the feed (as the app shows it
     * now: it rebuilds its pages when the channel list comes) scrolled until the card shows: its page opens on top.
     */
    public static com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow tapArticleCard() throws Exception {
        View decor = com.uc.base.core.EnvironmentHolder.environment.activity.getWindow().getDecorView();
        View[] card = {null};
        int[] next = {0};
        if (!waitFor(() -> {
            for (com.uc.videoflow.channel.widget.channel.ChannelFeedView page : findAll(decor, com.uc.videoflow.channel.widget.channel.ChannelFeedView.class)) {
                if (page.getChannelId() == 10016 && page.isShown()) {
                    card[0] = find(page, com.uc.videoflow.channel.widget.news.BigImageCard.class);
                    android.widget.ListView list = find(page, com.uc.videoflow.channel.widget.listcard.CardListView.class);
                    if (card[0] == null && list != null) {
                        list.setSelection(next[0]++ % Math.max(1, list.getCount()));
                    }
                }
            }
            return card[0] != null;
        })) {
            throw new AssertionError("no article card in the feed");
        }
        android.widget.ListView list = (android.widget.ListView) card[0].getParent();
        list.performItemClick(card[0], list.getPositionForView(card[0]), 0);
        com.uc.framework.WindowManager windows = com.uc.base.core.EnvironmentHolder.environment.windowManager;
        if (!waitFor(() -> windows.getCurrentWindow() instanceof com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow)) {
            throw new AssertionError("no page opened from the card");
        }
        return (com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow) windows.getCurrentWindow();
    }

    /** The views of the given type in the tree, in layout order. */
    public static <T> List<T> findAll(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(view, type, found);
        return found;
    }

    /** The first view of the given type in the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        List<T> all = findAll(view, type);
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** One line per view of the content tree down to the given depth: the windows shown. */
    public static String describe(View view, int depth, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getVisibility() != View.VISIBLE) {
            sb.append(" (hidden)");
        }
        sb.append('\n');
        if (depth > 0 && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(describe(group.getChildAt(i), depth - 1, indent + "  "));
            }
        }
        return sb.toString();
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        StubServer server = startServer();
        try {
            // "{base}" in start.url / start.data stands for the stand-in server's address (its port is picked here)
            String base = server.getBaseUrl();
            String url = System.getProperty("start.url");
            String data = System.getProperty("start.data");
            Intent intent = launchIntent(System.getProperty("start.type"), url == null ? null : url.replace("{base}", base),
                    System.getProperty("start.from"), data == null ? null : data.replace("{base}", base));
            ActivityController<InfoFlowActivity> controller =
                    launch(intent, Long.getLong("start.millis", 8000L));
            Activity activity = controller.get();
            View content = activity.findViewById(android.R.id.content);
            settle(content);
            System.out.println("Windows shown:\n" + describe(content, 3, "  "));
            File shot = screenshot(activity, new File(System.getProperty("start.screenshot",
                    "target/start-screenshot.png")));
            System.out.println("Screenshot: " + shot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
