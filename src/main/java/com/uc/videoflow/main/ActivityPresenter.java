/*
 * Connects the activity's lifecycle to the rest of the app. It turns the launch intent into
 * StartupParams and starts a task graph chosen by the startup type. Later intents are queued until
 * the EVENT_INIT_FINISHED event arrives, then replayed through onNewIntent. Resume and pause
 * broadcast foreground events, and pause and finish record usage time from lastResumeTime, save
 * traffic in megabytes and flush statistics before finish kills the process. onActivityResult
 * sends results from other activities to the host window as messages chosen by request code, and
 * handles barcode-scan results itself.
 */
package com.uc.videoflow.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewConfiguration;

import com.uc.base.crash.CrashHandler;
import com.uc.base.lifecycle.ActivityTracker;
import com.uc.base.push.PushInfo;
import com.uc.base.system.SystemInfo;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.system.state.SystemState;
import com.uc.base.util.device.ScreenInfo;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ActivityIntentTracker;
import com.uc.base.util.url.UrlUtils;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.task.Task;
import com.uc.framework.task.TaskGroup;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.InfoFlowWindow;
import com.uc.videoflow.base.InfoFlowBootstrap;
import com.uc.videoflow.base.StartupContext;
import com.uc.videoflow.base.StartupParams;
import com.uc.videoflow.base.stat.app.AppStats;
import com.uc.videoflow.base.stat.app.LaunchStats;
import com.uc.videoflow.business.link.LinkInfo;
import com.uc.videoflow.business.traffic.TrafficMonitor;
import com.uc.videoflow.business.traffic.TrafficUtils;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.splashscreen.SplashScreenManager;
import com.wa.base.wa.StatReporter;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityPresenter implements UiListener {
    final Activity activity;
    final InfoFlowWindow host;
    /**
     * Time of the last onResume in milliseconds. It is 0 before any resume and -1 after onPause
     * has recorded usage, so finish counts usage only for a resume that no pause has closed.
     */
    long lastResumeTime;
    /**
     * Copies of intents that arrived before initialization finished, kept in arrival order;
     * onEvent replays them and then clears the list.
     */
    private ArrayList pendingIntents = new ArrayList();

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
        host = new InfoFlowWindow(this.activity);
        // Registered in the constructor, so the presenter is already listening before onCreate
        // starts any startup task.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_INIT_FINISHED);
    }

    public final void onCreate() {
        SystemState.activityCreated = true;
        StartupParams startupParams = buildStartupParams(activity.getIntent());
        StartupContext.setStartupParams(startupParams);
        InfoFlowWindow infoFlowWindow = host;
        // Cleared before any task starts, so onNewIntent queues intents instead of handling them
        // until initialization is reported.
        SystemState.initialized = false;
        // Shared state the startup tasks read: touch slop, the global context and system info, all
        // taken from the host's activity.
        SystemState.touchSlop = ViewConfiguration.get(infoFlowWindow.activity).getScaledTouchSlop();
        ContextHolder.mContext = infoFlowWindow.activity;
        SystemInfo.init(infoFlowWindow.activity);
        InfoFlowBootstrap infoFlowBootstrap = new InfoFlowBootstrap(infoFlowWindow);
        // Each task starts only after the tasks it depends on
        if (startupParams == null || TextUtils.equals(startupParams.startupType, "main") || TextUtils.equals(startupParams.startupType, "third_main") || TextUtils.equals(startupParams.startupType, "my_message_push") || TextUtils.equals(startupParams.startupType, "arouse_user")) {
            infoFlowBootstrap.activity.getApplicationContext();
            SplashScreenManager.prepare();
            Task initGroup = infoFlowBootstrap.createInitGroup();
            // Default graph: initGroup first, then CoreInitTask, then UI, data, infoflow and
            // service init side by side, then LaunchTask once all four have finished.
            Task coreInitTask = infoFlowBootstrap.new CoreInitTask().dependsOn(initGroup);
            Task uiInitTask = infoFlowBootstrap.new UiInitTask().dependsOn(coreInitTask);
            Task dataInitTask = infoFlowBootstrap.new DataInitTask().dependsOn(coreInitTask);
            Task infoflowInitTask = infoFlowBootstrap.new InfoflowInitTask().dependsOn(coreInitTask);
            Task serviceInitTask = infoFlowBootstrap.new ServiceInitTask().dependsOn(coreInitTask);
            Task launchTask = infoFlowBootstrap.new LaunchTask(startupParams).dependsOn(uiInitTask, serviceInitTask, infoflowInitTask, dataInitTask);
            new TaskGroup("Default StartUp Group").addTasks(serviceInitTask, infoflowInitTask, initGroup, coreInitTask, uiInitTask, dataInitTask, launchTask).start();
        } else if (TextUtils.equals(startupParams.startupType, "openUrl")) {
            if (UrlUtils.isExtUrl(startupParams.url)) {
                Task initGroup = infoFlowBootstrap.createInitGroup();
                Task coreInitTask = infoFlowBootstrap.new CoreInitTask().dependsOn(initGroup);
                Task uiInitTask = infoFlowBootstrap.new UiInitTask().dependsOn(coreInitTask);
                Task dataInitTask = infoFlowBootstrap.new DataInitTask().dependsOn(coreInitTask);
                Task infoflowInitTask = infoFlowBootstrap.new InfoflowInitTask().dependsOn(coreInitTask);
                Task serviceInitTask = infoFlowBootstrap.new ServiceInitTask().dependsOn(coreInitTask);
                Task launchTask = infoFlowBootstrap.new LaunchTask(startupParams).dependsOn(uiInitTask, serviceInitTask, infoflowInitTask, dataInitTask);
                // The external-URL graph is the default graph plus ExtLaunchTask, which waits for
                // LaunchTask.
                Task extLaunchTask = infoFlowBootstrap.new ExtLaunchTask(startupParams).dependsOn(launchTask);
                new TaskGroup("EXT StartUp Group").addTasks(serviceInitTask, infoflowInitTask, initGroup, coreInitTask, uiInitTask, dataInitTask, launchTask, extLaunchTask).start();
            } else {
                // In-app URL graph, without CoreInitTask. Service and infoflow init have no
                // prerequisites, and UI and data init wait for initGroup. LoadInfoflowTask waits
                // for infoflow and data init, and LaunchTask waits only for that load, so UI and
                // service init are not its prerequisites here.
                InfoFlowBootstrap.ServiceInitTask serviceInitTask = infoFlowBootstrap.new ServiceInitTask();
                InfoFlowBootstrap.InfoflowInitTask infoflowInitTask = infoFlowBootstrap.new InfoflowInitTask();
                Task initGroup = infoFlowBootstrap.createInitGroup();
                Task uiInitTask = infoFlowBootstrap.new UiInitTask().dependsOn(initGroup);
                Task dataInitTask = infoFlowBootstrap.new DataInitTask().dependsOn(initGroup);
                Task loadInfoflowTask = infoFlowBootstrap.new LoadInfoflowTask(startupParams);
                loadInfoflowTask.dependsOn(infoflowInitTask, dataInitTask);
                Task launchTask = infoFlowBootstrap.new LaunchTask(startupParams).dependsOn(loadInfoflowTask);
                new TaskGroup("OpenUrl StartUp Group").addTasks(serviceInitTask, infoflowInitTask, initGroup, uiInitTask, dataInitTask, loadInfoflowTask, launchTask).start();
            }
        }
        // Set here and cleared again in onResume.
        ActivityIntentTracker.markIntentPresent();
    }

    /**
     * The startupType extra is checked first. openUrl wins over any data URI but needs a non-empty
     * url extra, and returns null without one. Otherwise a non-empty URL from the data URI always
     * becomes openUrl with startupFrom 63, whatever the extra says. Example: a data URI plus
     * startupType third_main yields openUrl from 63. Only when there is no such URL do third_main,
     * my_message_push and arouse_user apply, and any other extra gives null.
     */
    private static StartupParams buildStartupParams(Intent intent) {
        Uri data = intent.getData();
        String stringExtra = intent.getStringExtra("startupType");
        String uriUrl = UrlUtils.getUrlFromUri(data);
        StartupParams startupParams;
        if (TextUtils.equals("openUrl", stringExtra)) {
            Bundle extras = intent.getExtras();
            String url = extras.getString("url");
            // -1 when the extra is absent.
            int startupFrom = extras.getInt("startupFrom", -1);
            if (!TextUtils.isEmpty(url)) {
                startupParams = new StartupParams();
                startupParams.url = url;
                startupParams.startupType = "openUrl";
                startupParams.startupFrom = startupFrom;
                // The push message id and title are stored only for startupFrom 61, each
                // defaulting to "nodata".
                if (startupFrom == 61) {
                    PushInfo.lastMessageId = extras.getString("push_msg_id", "nodata");
                    PushInfo.lastMessageTitle = extras.getString("push_msg_title", "nodata");
                }
                startupParams.intent = intent;
                return startupParams;
            }
            return null;
        }
        if (TextUtils.isEmpty(uriUrl)) {
            if (TextUtils.equals("third_main", stringExtra)) {
                startupParams = new StartupParams();
                startupParams.startupType = "third_main";
                startupParams.startupFrom = 63;
                startupParams.intent = intent;
                return startupParams;
            } else if (TextUtils.equals("my_message_push", stringExtra)) {
                startupParams = new StartupParams();
                startupParams.startupType = "my_message_push";
                // Takes startupFrom from the extra, 0 if absent, and, unlike the other types,
                // attaches no intent.
                startupParams.startupFrom = intent.getIntExtra("startupFrom", 0);
                return startupParams;
            } else if (!TextUtils.equals("arouse_user", stringExtra)) {
                return null;
            } else {
                startupParams = new StartupParams();
                startupParams.startupType = "arouse_user";
                // Defaults to 83 when the extra is absent.
                startupParams.startupFrom = intent.getIntExtra("startupFrom", 83);
                startupParams.intent = intent;
                return startupParams;
            }
        }
        startupParams = new StartupParams();
        startupParams.url = uriUrl;
        startupParams.startupType = "openUrl";
        startupParams.startupFrom = 63;
        startupParams.intent = intent;
        return startupParams;
    }

    /**
     * Once initialized, the intent is handled at once. An openUrl with an external URL is loaded
     * delayed, and any other openUrl opens with its startupFrom. my_message_push sends
     * MSG_OPEN_MY_MESSAGE with startupFrom in arg1. Every intent, including one that parses to
     * null, then goes to handleStartupIntent.
     */
    public final void onNewIntent(Intent intent) {
        if (SystemState.initialized) {
            StartupParams buildStartupParams = buildStartupParams(intent);
            if (buildStartupParams != null && TextUtils.equals(buildStartupParams.startupType, "openUrl")) {
                if (UrlUtils.isExtUrl(buildStartupParams.url)) {
                    host.loadUrlDelayed(buildStartupParams.url);
                } else {
                    host.openUrlWithType(buildStartupParams.url, buildStartupParams.startupFrom);
                }
            } else if (buildStartupParams != null && TextUtils.equals(buildStartupParams.startupType, "my_message_push")) {
                InfoFlowWindow infoFlowWindow = host;
                int startupFrom = buildStartupParams.startupFrom;
                Message obtain = Message.obtain();
                obtain.what = MessageIds.MSG_OPEN_MY_MESSAGE;
                obtain.arg1 = startupFrom;
                infoFlowWindow.sendMessage(obtain);
            }
            host.handleStartupIntent(intent);
        } else {
            // Replayed once initialization has finished
            pendingIntents.add(intent.clone());
        }
    }

    /**
     * The foreground flag is set on every resume, but the change is broadcast only after
     * initialization; before that only the flag moves.
     */
    final void onResume() {
        SystemState.foreground = true;
        if (SystemState.initialized) {
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_FOREGROUND_CHANGED, Boolean.valueOf(SystemState.foreground)));
        }
        // Opens the usage interval that onPause or finish closes.
        lastResumeTime = System.currentTimeMillis();
        ActivityIntentTracker.clearIntentPresent();
        ActivityTracker.onActivityResumed(activity);
    }

    final void onPause() {
        // Clears the launch start time that InfoFlowActivity.onCreate subtracts from.
        LaunchStats.Holder.INSTANCE.launchStartTime = 0;
        SystemState.foreground = false;
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_ACTIVITY_PAUSE, Boolean.valueOf(false)));
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_FOREGROUND_CHANGED, Boolean.valueOf(SystemState.foreground)));
        // Usage for this visit is the time since the last resume. lastResumeTime then becomes -1
        // so finish does not count it again.
        AppStats.recordUsageTime(System.currentTimeMillis() - lastResumeTime);
        // mobileBytes is converted first but saved as the second argument. The wifi count is the
        // first, both in megabytes.
        int bytesToMb = TrafficUtils.bytesToMb(TrafficMonitor.getInstance().mobileBytes);
        TrafficUtils.saveTrafficCounts(TrafficUtils.bytesToMb(TrafficMonitor.getInstance().wifiBytes), bytesToMb);
        lastResumeTime = -1;
        StatReporter.flush(2);
        StatReporter.flush(1);
    }

    final void onStop() {
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_ACTIVITY_STOP));
        TipManager.getInstance().dismiss();
    }

    public final void onConfigurationChanged(Configuration configuration) {
        int statusBarHeight = 0;
        // 1 when height is at least width and 2 otherwise, which matches Configuration's portrait
        // and landscape values. Example: a cached 1080×1920 screen gives 1, so a landscape
        // configuration (2) rereads the display.
        int cachedOrientation = ScreenInfo.screenHeight >= ScreenInfo.screenWidth ? 1 : 2;
        if (configuration.orientation != cachedOrientation) {
            // A status bar height that is not positive is treated as 0, so the content height is
            // then the full screen height.
            if (SystemInfo.statusBarHeight > 0) {
                statusBarHeight = SystemInfo.statusBarHeight;
            }
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            ScreenInfo.screenWidth = defaultDisplay.getWidth();
            ScreenInfo.screenHeight = defaultDisplay.getHeight();
            ScreenInfo.contentWidth = ScreenInfo.screenWidth;
            ScreenInfo.contentHeight = ScreenInfo.screenHeight - statusBarHeight;
        }
        // The orientation event is dispatched whether or not the screen sizes were reread.
        DispatchEvent event = DispatchEvent.obtain(FrameworkConstants.EVENT_ORIENTATION_CHANGED);
        event.intArg = configuration.orientation;
        EventDispatcher.getInstance().dispatch(event);
    }

    /**
     * Reached from both InfoFlowActivity.finish and onDestroy. Usage is added only while
     * lastResumeTime is positive, that is, after a resume not yet closed by onPause: before the
     * first resume it is 0, and after a pause it is -1.
     */
    public final void finish() {
        CrashHandler.onExit();
        EventDispatcher.getInstance().dispatch(DispatchEvent.obtain(FrameworkConstants.EVENT_APP_EXIT));
        if (lastResumeTime > 0) {
            AppStats.recordUsageTime(System.currentTimeMillis() - lastResumeTime);
        }
        StatReporter.flush(4);
        StatReporter.flush(1);
        int bytesToMb = TrafficUtils.bytesToMb(TrafficMonitor.getInstance().mobileBytes);
        TrafficUtils.saveTrafficCounts(TrafficUtils.bytesToMb(TrafficMonitor.getInstance().wifiBytes), bytesToMb);
        // Last step: the app's own process is killed after statistics and traffic have been saved.
        Process.killProcess(Process.myPid());
    }

    /**
     * Routes by request code. A result code of -1 is Activity.RESULT_OK, and several branches act
     * only on it. The three auth codes are posted in a separate check first; none of them matches
     * the chain that follows.
     */
    final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            host.postMessage(MessageIds.MSG_AUTH_ACTIVITY_RESULT, requestCode, resultCode, intent);
        }
        if (requestCode == 21) {
            if (resultCode == -1) {
                host.postMessage(MessageIds.MSG_PICK_RESULT, resultCode, -1, intent);
            }
        } else if (requestCode == 32973 || requestCode == 32974) {
            // These codes share one path: the host is asked whether SSO is pending, and the result
            // goes to SSO handling if so and to share handling if not.
            if (((Boolean) host.querySync(MessageIds.MSG_IS_SSO_PENDING)).booleanValue()) {
                host.postMessage(MessageIds.MSG_SSO_ACTIVITY_RESULT, requestCode, resultCode, intent);
            } else {
                host.postMessage(MessageIds.MSG_SHARE_ACTIVITY_RESULT, requestCode, resultCode, intent);
            }
        } else if (requestCode == 5) {
            if (resultCode == -1) {
                InfoFlowWindow infoFlowWindow = host;
                if (intent != null) {
                    // Result type 2 is treated as a URI string; every other type shows the
                    // "result" extra as a tip. A null intent is ignored.
                    switch (intent.getIntExtra("barcode_result_type", 0)) {
                        case 2: {
                            String stringExtra = intent.getStringExtra("barcode_result_string_uri");
                            // The prefix is matched on a lower-case copy, so scheme case does not
                            // matter.
                            String lowerCase = stringExtra.toLowerCase();
                            if (lowerCase.startsWith("http://")) {
                                lowerCase = DrawableUtils.removePrefix(lowerCase, "http://", true);
                            } else if (lowerCase.startsWith("https://")) {
                                lowerCase = DrawableUtils.removePrefix(lowerCase, "https://", true);
                            } else if (lowerCase.startsWith("url:")) {
                                lowerCase = DrawableUtils.removePrefix(lowerCase, "url:", false);
                            }
                            // Drop the same prefix from the original-case string
                            if (stringExtra.length() != lowerCase.length()) {
                                stringExtra = stringExtra.substring(stringExtra.length() - lowerCase.length());
                            }
                            // infoflow: links go to the host as MSG_OPEN_INFOFLOW_LINK; all other
                            // links are opened with type 8.
                            if (stringExtra.startsWith("infoflow:")) {
                                infoFlowWindow.postMessage(MessageIds.MSG_OPEN_INFOFLOW_LINK, 0, 0, stringExtra);
                                break;
                            }
                            // A link carrying sclinfo= opens its parsed redirect URL, and also the
                            // scanned URL when LinkInfo asks for it. Without a redirect, the
                            // scanned URL itself opens.
                            if (stringExtra.contains("sclinfo=")) {
                                LinkInfo linkInfo = new LinkInfo(stringExtra);
                                if (!StringUtils.isEmpty(linkInfo.redirectUrl)) {
                                    infoFlowWindow.openUrlWithType(linkInfo.redirectUrl, 8);
                                    if (linkInfo.alsoOpenOriginal) {
                                        infoFlowWindow.openUrlWithType(stringExtra, 8);
                                    }
                                    break;
                                }
                                infoFlowWindow.openUrlWithType(stringExtra, 8);
                                break;
                            }
                            infoFlowWindow.openUrlWithType(stringExtra, 8);
                            break;
                        }
                        default:
                            TipManager.getInstance().show(intent.getExtras().getString("result"), 0);
                            break;
                    }
                }
            }
        } else if (requestCode == 27) {
            host.postMessage(MessageIds.MSG_UPLOAD_ACTIVITY_RESULT, requestCode, resultCode, intent);
        } else if (requestCode == 22) {
            if (resultCode == -1) {
                host.postMessage(MessageIds.MSG_CROP_RESULT, requestCode, resultCode, intent);
            }
        } else if (requestCode == 7) {
            if (resultCode == -1) {
                // Unlike the other branches, code 7 goes through sendMessageSync rather than
                // postMessage.
                host.sendMessageSync(MessageIds.MSG_INTENT_RESULT, (Object) intent);
            }
        } else if (requestCode == 59995 || requestCode == 59996 || requestCode == 59997 || requestCode == 60005) {
            host.postMessage(MessageIds.MSG_PAY_ACTIVITY_RESULT, requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onEvent(DispatchEvent dispatchEvent) {
        // Replays queued intents through onNewIntent in arrival order, then empties the queue. All
        // other events are ignored.
        if (dispatchEvent != null && FrameworkConstants.EVENT_INIT_FINISHED == dispatchEvent.id) {
            Iterator it = pendingIntents.iterator();
            while (it.hasNext()) {
                onNewIntent((Intent) it.next());
            }
            pendingIntents.clear();
        }
    }
}
