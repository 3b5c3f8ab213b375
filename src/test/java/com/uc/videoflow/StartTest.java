/*
 * Exercises the app's start-up by launching InfoFlowActivity under Robolectric against a local
 * stub server and checking what each launch path leaves behind: splash, windows, registered
 * controllers, web URLs, statistics and stored preferences. setUp zeroes BuildInfo.buildType and
 * clears process-wide storage before each test, then registers one listener for a fixed list of
 * framework event ids. tearDown unregisters that listener, restores buildType and stops the
 * server. Tests drive intents, activity results and lifecycle calls through the
 * ActivityController. They read the results back through the controller registry, the window
 * manager, the recorded events and the helpers hasText, event and currentWebUrl.
 */
package com.uc.videoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.base.crash.CrashHandler;
import com.uc.base.system.context.ContextManager;
import com.uc.base.system.state.StartupState;
import com.uc.base.system.state.SystemState;
import com.uc.env.BuildInfo;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.core.ControllerRegistry;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.MessageSender;
import com.uc.framework.event.UiListener;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.prefs.PrefsStore;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.base.StartupContext;
import com.uc.videoflow.business.account.AccountController;
import com.uc.videoflow.business.account.AvatarUploadWindow;
import com.uc.videoflow.business.offline.OfflineCachePanel;
import com.uc.videoflow.business.share.platform.ShareAccountManager;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.main.InfoFlowActivity;
import com.uc.videoflow.main.MainFrame;
import com.uc.videoflow.main.VideoMainWindow;
import com.uc.videoflow.splashscreen.AdverSplashView;
import com.uc.videoflow.splashscreen.SplashController;
import com.uc.videoflow.webcontent.InfoFlowWebViewController;
import com.wa.base.wa.StatReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: jobs S1-S4 and S6-S11 through the launched InfoFlowActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;
    private String page;
    private int buildType;
    /**
     * Filled by eventRecorder in dispatch order and never cleared between launches inside one
     * test, so a test that wants only later events clears it first.
     */
    private final List<DispatchEvent> events = new ArrayList<DispatchEvent>();
    private final UiListener eventRecorder = new UiListener() {
        @Override
        public void onEvent(DispatchEvent event) {
            events.add(event);
        }
    };
    /**
     * Only these ids reach eventRecorder; looking up any other id with event() returns null.
     */
    private final int[] recordedEvents = {FrameworkConstants.STARTUP_FINISHED, FrameworkConstants.APP_STARTED,
            FrameworkConstants.STARTUP_DELAY_1S, FrameworkConstants.EVENT_MAIN_CREATED,
            FrameworkConstants.EVENT_STARTUP_IDLE, FrameworkConstants.EVENT_ACTIVITY_PAUSE,
            FrameworkConstants.EVENT_ACTIVITY_STOP, FrameworkConstants.EVENT_FOREGROUND_CHANGED,
            FrameworkConstants.EVENT_ORIENTATION_CHANGED, FrameworkConstants.EVENT_APP_EXIT};

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server; the article page URL is built from its base URL so it
        // matches whatever address the server bound.
        server = StartProgram.startServer();
        page = server.getBaseUrl() + "article/a1002";
        // The original value is kept for tearDown because the disclaimer tests set buildType to 1
        // and the static outlives the test.
        buildType = BuildInfo.buildType;
        BuildInfo.buildType = 0;
        // Runs before the listener is registered so that the storage reopen for this test's
        // application happens first.
        resetProcessState();
        for (int id : recordedEvents) {
            EventDispatcher.getInstance().register(eventRecorder, id);
        }
    }

    @After
    public void tearDown() throws Exception {
        for (int id : recordedEvents) {
            EventDispatcher.getInstance().unregister(eventRecorder, id);
        }
        BuildInfo.buildType = buildType;
        server.stop();
    }

    /**
     * The process-wide holders keep what the first test's application opened: PrefsStore its
     * SharedPreferences, StorageContext its database (closed by Robolectric after that test). Each
     * test's application gets its own.
     */
    public static void resetProcessState() throws Exception {
        // The static SharedPreferences holder is reached by reflection and nulled, dropping the
        // instance bound to an earlier test's application.
        Field f = PrefsStore.class.getDeclaredField("sPrefs");
        f.setAccessible(true);
        f.set(null, null);
        // The singleton lives in the nested class StorageContext$Holder, so its field is looked up
        // through the binary name; it is null when no earlier test created storage, and then
        // nothing is reopened.
        Field holder = Class.forName(StorageContext.class.getName() + "$Holder").getDeclaredField("instance");
        holder.setAccessible(true);
        StorageContext storage = (StorageContext) holder.get(null);
        if (storage != null) {
            // The shared context is pointed at this test's application before the database is
            // reopened.
            ContextManager.mContext = RuntimeEnvironment.getApplication();
            Method schemas = StorageContext.class.getDeclaredMethod("schemas");
            schemas.setAccessible(true);
            Field name = StorageContext.class.getDeclaredField("DB_NAME");
            name.setAccessible(true);
            Field version = StorageContext.class.getDeclaredField("DB_VERSION");
            version.setAccessible(true);
            // The database and helper are cleared on the existing instance, then reopened with the
            // class's own schema list, name and version read reflectively. The singleton object
            // stays the same while its database is new.
            storage.dbHolder.database = null;
            storage.dbHolder.helper = null;
            storage.dbHolder.openDatabaseAsync((List) schemas.invoke(null), (String) name.get(null), version.getInt(null));
        }
    }

    public static MessageSender dispatcher() {
        return EnvironmentHolder.environment.dispatcher;
    }

    static ControllerRegistry registry() {
        return dispatcher().controllerRegistry;
    }

    /**
     * Depth-first search that stops at the first TextView whose whole text equals the argument; a
     * null text is compared as the string "null". Any view that is neither a TextView nor a
     * ViewGroup counts as no match.
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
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

    /**
     * Returns the earliest recorded event with this id, or null when none arrived.
     */
    private DispatchEvent event(int id) {
        for (DispatchEvent e : events) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    private static String currentWebUrl() {
        // Registry id 3 is the web controller, as
        // controllerRegistryCreatesRegisteredControllersAndSkipsDisclaimerWhenAccepted asserts;
        // the URL comes back through a synchronous query message rather than a getter.
        InfoFlowWebViewController web = (InfoFlowWebViewController) registry().getController(3);
        Message query = Message.obtain();
        query.what = MessageIds.GET_CURRENT_URL;
        return (String) web.queryMessage(query);
    }

    private static Intent intent(String type, String url, int from) {
        Intent intent = StartProgram.launchIntent(type, url, null, null);
        // A negative from leaves the extra out entirely. For example, intent(null, null, -1) is a
        // plain launch, while intent("openUrl", page, 6) carries startupFrom = 6.
        if (from >= 0) {
            intent.putExtra("startupFrom", from);
        }
        return intent;
    }

    // S1
    @Test
    public void applicationStartSetsUpContextStateAndCrashHandler() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof InfoFlowApplication);
        assertSame(app, ContextManager.getApplicationContext());
        assertEquals(app.getApplicationInfo().dataDir, SystemState.dataDir);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNotNull(CrashHandler.getCrashDir());
    }

    // S2 (default graph), S4
    @Test
    public void plainLaunchShowsSplashThenMainWindow() {
        // Launched with no idling, so the splash is checked before its timer can end; the 8000 ms
        // idle then lets it dismiss and the main frame come up.
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent(null, null, -1), 0);
        View decor = c.get().getWindow().getDecorView();
        assertNotNull("splash shown", StartProgram.find(decor, AdverSplashView.class));
        StartProgram.idle(8000);
        assertNull("splash dismissed", StartProgram.find(decor, AdverSplashView.class));
        assertTrue(EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof MainFrame);
        assertNotNull(c.get().findViewById(R.id.channelbottomview));
        assertTrue(StartupState.startupFinished);
    }

    // S2 (openUrl graph): no splash, the URL goes to the web controller
    @Test
    public void urlLaunchHandsUrlToWebController() {
        // A URL launch must show no splash even before idling; 3000 ms lets the URL reach the web
        // controller.
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent("openUrl", page, 6), 0);
        assertNull("no splash for a URL launch", StartProgram.find(c.get().getWindow().getDecorView(), AdverSplashView.class));
        StartProgram.idle(3000);
        assertEquals(page, currentWebUrl());
    }

    // S2: the intent picks the graph (data URI -> openUrl from 63, openUrl without url -> plain, ext URL -> EXT group)
    @Test
    public void launchIntentPicksStartupGraph() {
        // The page is passed as the intent's data rather than as an extra, and the start-up params
        // record it as type "openUrl" with origin 63.
        StartProgram.launch(StartProgram.launchIntent(null, null, null, page), 3000);
        assertEquals("openUrl", StartupContext.getStartupParams().startupType);
        assertEquals(63, StartupContext.getStartupParams().startupFrom);
        assertEquals(page, currentWebUrl());

        // An "openUrl" type without a URL yields no start-up params, and the plain graph with its
        // splash is used instead.
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent("openUrl", null, 6), 0);
        assertNull(StartupContext.getStartupParams());
        assertNotNull("plain graph: splash", StartProgram.find(c.get().getWindow().getDecorView(), AdverSplashView.class));

        String ext = "ext:" + page;
        // Checked right after onCreate put it up: the earlier launches' splash timers may end it while the
        // activity comes up.
        c = Robolectric.buildActivity(InfoFlowActivity.class, intent("openUrl", ext, 6)).create();
        assertNotNull("EXT graph: splash", StartProgram.find(c.get().getWindow().getDecorView(), AdverSplashView.class));
        // The remaining lifecycle steps are driven by hand after the splash check, then the 8000
        // ms idle lets the home page and the delayed external URL load.
        c.start().postCreate(null).resume().visible();
        StartProgram.idle(8000);
        assertTrue(EnvironmentHolder.environment.windowManager.getCurrentWindow() != null);
        // The URL is reported with its "ext:" prefix kept.
        assertEquals("the external URL is loaded after the home page", ext, currentWebUrl());
    }

    // S3
    @Test
    public void controllerRegistryCreatesRegisteredControllersAndSkipsDisclaimerWhenAccepted() throws Exception {
        // With buildType 1 the disclaimer dialog appears on a first launch.
        BuildInfo.buildType = 1;
        // the first launch: the user accepts the disclaimer
        StartProgram.launch(intent(null, null, -1), 0);
        assertTrue(StartProgram.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoDialog && ShadowDialog.getLatestDialog().isShowing()));
        // The right button accepts the disclaimer, after which initialization completes.
        ShadowDialog.getLatestDialog().findViewById(VideoDialog.rightButtonId).performClick();
        assertTrue(StartProgram.waitFor(() -> SystemState.initialized));
        // the returning user's launch
        StartProgram.launch(intent(null, null, -1), 0);
        assertTrue("no disclaimer: init finished", StartProgram.waitFor(() -> SystemState.initialized));
        assertTrue(registry().getController(12) instanceof SplashController);
        assertTrue(registry().getController(14) instanceof VideoMainWindow);
        assertTrue(registry().getController(3) instanceof InfoFlowWebViewController);
        // The home screen starts on tab index 0.
        assertEquals(Integer.valueOf(0), dispatcher().sendMessageSync(MessageIds.GET_CURRENT_TAB_INDEX));
    }

    // S3 disclaimer, S6 queued intents
    @Test
    public void disclaimerHoldsStartAndQueuedIntentIsReplayedAfterInit() {
        BuildInfo.buildType = 1;
        // Only onCreate is run, so the activity sits behind the disclaimer; 500 ms gives the
        // dialog time to show.
        ActivityController<InfoFlowActivity> c =
                Robolectric.buildActivity(InfoFlowActivity.class, intent(null, null, -1)).create();
        StartProgram.idle(500);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof VideoDialog && shown.isShowing());
        assertTrue(hasText(shown.getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.permission_content_default)));
        assertFalse(SystemState.initialized);
        // This intent arrives while start-up is held; the final assertion shows it is kept and
        // replayed once initialization finishes.
        c.newIntent(intent("openUrl", page, 6));
        shown.findViewById(VideoDialog.rightButtonId).performClick();
        // Initialization completes inside the click itself, with no idling in between.
        assertTrue(SystemState.initialized);
        assertTrue(PrefsStore.getBoolean("026AE6295AE3119D2B5852B2BF6039AE"));
        // Starting and resuming after acceptance, then idling 3000 ms, lets the queued URL reach
        // the web controller.
        c.start().resume();
        StartProgram.idle(3000);
        assertEquals(page, currentWebUrl());
    }

    // S6
    @Test
    public void startupFinishedEventsReachControllers() {
        // Statistics are cleared before the launch so that only this start's records are searched.
        StatReporter.clearRecordedEvents();
        // The 12000 ms idle covers the delayed events (STARTUP_DELAY_1S and the idle event) as
        // well as the immediate ones.
        StartProgram.launch(intent(null, null, -1), 12000);
        assertEquals(Boolean.TRUE, event(FrameworkConstants.STARTUP_FINISHED).obj);
        assertNotNull(event(FrameworkConstants.APP_STARTED));
        assertNotNull(event(FrameworkConstants.STARTUP_DELAY_1S));
        assertNotNull(event(FrameworkConstants.EVENT_MAIN_CREATED));
        assertNotNull(event(FrameworkConstants.EVENT_STARTUP_IDLE));
        // InfoFlowWindow's STARTUP_FINISHED handler stores the day of its push-setting report
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                PrefsStore.getStringValue("317CCFD4EB4DADB06EC42920D9103B1A"));
        boolean startStat = false;
        for (StatReporter.Record r : StatReporter.getRecordedEvents()) {
            // The flag is OR-ed across all records, so one matching start record anywhere is
            // enough.
            startStat |= "corepv".equals(r.category) && "startup".equals(r.fields.get("ev_ct"));
        }
        assertTrue("start stats reported", startStat);
    }

    // S7
    @Test
    public void urlsFromNewIntentsOpenInWebWindow() {
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent(null, null, -1), 6000);
        c.newIntent(intent("openUrl", page, 6));
        StartProgram.idle(500);
        assertEquals(page, currentWebUrl());
        String ext = "ext:" + server.getBaseUrl() + "article/a1003";
        // An "ext:" URL from a new intent is not applied at once. After 100 ms the previous page
        // is still current, and after a further 1000 ms the external URL is.
        c.newIntent(intent("openUrl", ext, 6));
        StartProgram.idle(100);
        assertEquals("external URLs load after a delay", page, currentWebUrl());
        StartProgram.idle(1000);
        assertEquals(ext, currentWebUrl());
    }

    // S8, N2
    @Test
    public void pushHotNewsArouseAndMyMessageIntentsAreHandedOn() {
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent(null, null, -1), 6000);
        // Cleared after the launch so the two intents' statistics are not mixed with start-up
        // records.
        StatReporter.clearRecordedEvents();
        // Origins 79 and 61 each produce their own statistics record, keyed by the extra that
        // carries the item or message id.
        c.newIntent(intent("openUrl", page, 79).putExtra("hot_new_id", "a1002"));
        c.newIntent(intent("openUrl", page, 61).putExtra("push_msg_id", "m7"));
        StartProgram.idle(500);
        assertEquals(page, currentWebUrl());
        boolean hotNewsOpen = false;
        boolean pushTap = false;
        for (StatReporter.Record r : StatReporter.getRecordedEvents()) {
            hotNewsOpen |= "funnel".equals(r.fields.get("ev_ac")) && "a1002".equals(r.fields.get("item_id"));
            pushTap |= "notify".equals(r.fields.get("ev_ac")) && "m7".equals(r.fields.get("msg_id"));
        }
        assertTrue("the hot news item's open is counted", hotNewsOpen);
        assertTrue("the push message's tap is counted", pushTap);

        // With startupFrom 5, this type switches the main frame to tab index 2.
        c.newIntent(intent("my_message_push", null, 5));
        StartProgram.idle(500);
        assertTrue(EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof MainFrame);
        assertEquals("my messages open the user centre", Integer.valueOf(2),
                dispatcher().sendMessageSync(MessageIds.GET_CURRENT_TAB_INDEX));

        // HANDLER_TYPE 4 opens the offline cache panel; HANDLER_TYPE 2 opens a page on the stub
        // server carrying subscribeFrom=2.
        c.newIntent(intent("arouse_user", null, 83).putExtra("HANDLER_TYPE", 4).putExtra("WHICH", "dl"));
        StartProgram.idle(500);
        assertTrue("the download reminder opens the offline cache",
                EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof OfflineCachePanel);
        c.newIntent(intent("arouse_user", null, 83).putExtra("HANDLER_TYPE", 2).putExtra("WHICH", "ll3"));
        StartProgram.idle(1000);
        assertTrue("the free-data reminder opens the plan's order page: " + currentWebUrl(),
                String.valueOf(currentWebUrl()).startsWith(server.getBaseUrl()) && currentWebUrl().contains("subscribeFrom=2"));
    }

    // S9
    @Test
    public void activityResultsAreRoutedByRequestCode() {
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent(null, null, -1), 6000);
        Activity a = c.get();
        // the platform app's sign-in for a share: its token is kept for sharing
        shadowOf(a).callOnActivityResult(32973, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok7")
                .putExtra("uid", "u7").putExtra("expires_in", "3600"));
        Intent data = new Intent();
        // An empty result intent is enough for the SDK to log the request and result codes checked
        // below.
        shadowOf(a).callOnActivityResult(11101, Activity.RESULT_OK, data);
        StartProgram.idle(200);
        assertEquals("tok7", ShareAccountManager.getInstance().getPlatform(0).getAccessToken());
        assertTrue("the QQ sign-in result reached the account controller", ShadowLog.getLogsForTag("openSDK_LOG.Tencent")
                .get(0).msg.startsWith("onActivityResultData() reqcode = 11101, resultcode = -1"));
        // a result of the Taobao SDK's own pages (59995) goes back to that SDK
        shadowOf(a).callOnActivityResult(59995, Activity.RESULT_OK, new Intent());
        StartProgram.idle(200);
        assertTrue(ShadowLog.getLogsForTag("TUnionSDK").stream().anyMatch(log -> log.msg.startsWith("onActivityResult 59995 -1")));

        // an album photo (21) and a camera photo (22) open the avatar crop window of the account controller
        Uri photo = Uri.parse("file:///sdcard/photo.jpg");
        // A cancelled album result comes first; the crop window checked afterwards holds the OK
        // result's URI.
        shadowOf(a).callOnActivityResult(21, Activity.RESULT_CANCELED, new Intent().setData(photo));
        shadowOf(a).callOnActivityResult(21, Activity.RESULT_OK, new Intent().setData(photo));
        StartProgram.idle(200);
        AvatarUploadWindow crop = (AvatarUploadWindow) EnvironmentHolder.environment.windowManager.getCurrentWindow();
        assertEquals(photo, crop.mCropView.mSourceUri);
        // its buttons say what they do
        assertTrue(hasText(crop.mCropView.mCancelButton, "取消") && hasText(crop.mCropView.mSaveButton, "保存"));
        ((AccountController) registry().getController(2)).openCamera();
        // The camera's output URI is taken from the intent openCamera started, because the result
        // for code 22 carries no data.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).callOnActivityResult(22, Activity.RESULT_OK, null);
        StartProgram.idle(200);
        crop = (AvatarUploadWindow) EnvironmentHolder.environment.windowManager.getCurrentWindow();
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.mCropView.mSourceUri);
    }

    // S9 barcode
    @Test
    public void barcodeResultOpensLinkOrShowsText() throws Exception {
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent(null, null, -1), 6000);
        FeedDataManager feed = FeedDataManager.getInstance();
        Activity a = c.get();
        // the user scans once the start's feed shows
        com.uc.videoflow.business.media.PlayerTest.loadedFeed();
        // an infoflow: link's items (here those tagged "movies") go to the front of the shown channel
        shadowOf(a).callOnActivityResult(5, Activity.RESULT_OK,
                new Intent().putExtra("barcode_result_type", 2).putExtra("barcode_result_string_uri", "infoflow:movies"));
        // After the link, channel 10016's first item must be v3001.
        assertTrue(StartProgram.waitFor(() -> feed.getItemCount(10016L) > 0 && "v3001".equals(feed.getItem(10016L, 0).getId())));
        shadowOf(a).callOnActivityResult(5, Activity.RESULT_OK,
                new Intent().putExtra("barcode_result_type", 2).putExtra("barcode_result_string_uri", "HTTP://Example.org/A"));
        shadowOf(a).callOnActivityResult(5, Activity.RESULT_OK,
                new Intent().putExtra("barcode_result_type", 1).putExtra("result", "plain text"));
        StartProgram.idle(200);
        assertEquals("the URL is opened in the web window", "http://Example.org/A", currentWebUrl());
        assertTrue("the text is shown as a tip", hasText(a.getWindow().getDecorView(), "plain text"));
    }

    // S11
    @Test
    public void lifecycleChangesAreBroadcast() {
        ActivityController<InfoFlowActivity> c = StartProgram.launch(intent(null, null, -1), 6000);
        // Cleared after the launch so that each lookup below finds the event from this step.
        events.clear();
        c.pause();
        assertNotNull(event(FrameworkConstants.EVENT_ACTIVITY_PAUSE));
        // Pausing broadcasts a foreground change whose obj is FALSE and stores a positive usage
        // time.
        assertEquals(Boolean.FALSE, event(FrameworkConstants.EVENT_FOREGROUND_CHANGED).obj);
        assertTrue("usage time recorded", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_stats", 0).getLong("usage_time", 0) > 0);
        c.stop();
        assertNotNull(event(FrameworkConstants.EVENT_ACTIVITY_STOP));
        // A copy of the current configuration with only the orientation changed; the event carries
        // the new orientation in intArg.
        Configuration landscape = new Configuration(c.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(landscape);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, event(FrameworkConstants.EVENT_ORIENTATION_CHANGED).intArg);
        // Finishing the activity is enough for the app-exit event to be dispatched.
        c.get().finish();
        assertNotNull(event(FrameworkConstants.EVENT_APP_EXIT));
    }
}
