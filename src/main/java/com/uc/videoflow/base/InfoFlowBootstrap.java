/*
 * Builds the Android activity's startup as a set of Task objects. createInitGroup wires the base
 * chain: native library, theme and language, device utilities, the framework environment, the
 * controller registry, the disclaimer check and the init-finished broadcast. The other public
 * tasks and groups are built separately by callers: crash info and splash, web engine setup,
 * config load, business init, launch and external-URL loading. The tasks share one piece of state,
 * the framework field. InitBaseEnvTask creates it, and every later task that sends messages goes
 * through its dispatcher, so those tasks must run after it. EnterHomePageTask pairs the
 * home-page-loaded and splash-finished events to decide when to dismiss the splash, then
 * broadcasts the startup events that the bound controllers receive.
 */
package com.uc.videoflow.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Display;

import com.UCMobile.Apollo.Global;
import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.core.EnvironmentHolder;
import com.uc.base.crash.CrashHandler;
import com.uc.base.net.adaptor.NetworkAdaptor;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.system.SystemInfo;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContext;
import com.uc.base.system.state.StartupState;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.assistant.TimeoutTimer;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.file.StorageHelper;
import com.uc.base.util.perf.StartupProfiler;
import com.uc.base.util.temp.PrefsUtil;
import com.uc.base.util.url.UrlUtils;
import com.uc.business.core.BusinessInitializer;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.env.AppPaths;
import com.uc.env.BuildInfo;
import com.uc.framework.ActivityEnvironment;
import com.uc.framework.ControllerConfigurator;
import com.uc.framework.ControllerFactory;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkInitializer;
import com.uc.framework.MessageIds;
import com.uc.framework.core.ControllerRegistry;
import com.uc.framework.core.ControllerRegistry.EventBinding;
import com.uc.framework.core.ControllerRegistry.MessageBinding;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.core.FrameworkEnvironment;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.AssetResourceLoader;
import com.uc.framework.resources.ConfigResourceLoader;
import com.uc.framework.resources.LanguageConfig;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.StringResourceLoader;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.task.Task;
import com.uc.framework.task.TaskGroup;
import com.uc.prefs.PrefsStore;
import com.uc.util.NativeBridge;
import com.uc.base.system.state.SystemState;
import com.uc.videoflow.ConfigLoader;
import com.uc.videoflow.FlowEnvironment;
import com.uc.videoflow.InfoFlowWindow;
import com.uc.videoflow.R;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.base.stat.startup.StartupStats;
import com.uc.videoflow.channel.font.FontSizeConfig;
import com.uc.videoflow.sdk.InfoFlowAdapter;
import com.uc.videoflow.sdk.InfoFlowSdk;
import com.uc.videoflow.webcontent.webwindow.CoreExceptionCallback;
import com.uc.videoflow.webcontent.webwindow.CoreInitCallback;
import com.uc.videoflow.webcontent.webwindow.CoreLoadCallback;
import com.uc.videoflow.webcontent.webwindow.CorePauseCallback;
import com.uc.videoflow.webcontent.webwindow.CoreResumeCallback;
import com.uc.videoflow.webcontent.webwindow.CoreSetupCallback;
import com.uc.videoflow.webcontent.webwindow.CoreSwitchCallback;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.utility.download.UpdateTask;

import java.io.File;

/**
 * Holds the host window and its activity for all inner tasks. Every inner task reads the enclosing
 * instance's fields rather than keeping its own copies, so one bootstrap serves one activity.
 */
public final class InfoFlowBootstrap {
    /**
     * Null until InitBaseEnvTask runs. OpenWebWindowTask, OpenSplashWindowTask, DisclaimerTask,
     * EnterHomePageTask and LoadInfoflowTask all dereference it, so running any of them first
     * throws NullPointerException. Only inside createInitGroup does an after() link enforce this
     * order; tasks built elsewhere must be scheduled after that group by their caller.
     */
    FrameworkEnvironment framework = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Activity activity;
    final InfoFlowWindow host;

    /**
     * The activity is read from the host once, here, so the host must already carry its activity
     * when the bootstrap is built.
     */
    public InfoFlowBootstrap(InfoFlowWindow infoflowWindow) {
        this.host = infoflowWindow;
        this.activity = this.host.activity;
    }

    /**
     * LoadSo, theme and utils declare no predecessor. The rest form a chain: theme, then base env,
     * then controllers, then disclaimer, then init finished. The controller task needs the
     * framework created by the base-env task, and the disclaimer sends through the dispatcher that
     * the controller task gives a registry.
     */
    public final Task createInitGroup() {
        TaskGroup group = new TaskGroup("Init Base group");
        LoadSoTask loadSoTask = new LoadSoTask();
        InitThemeManagerTask themeTask = new InitThemeManagerTask();
        InitUtilsTask utilsTask = new InitUtilsTask();
        Task baseEnvTask = new InitBaseEnvTask().after(themeTask);
        Task controllerTask = new InitControllerTask().after(baseEnvTask);
        Task disclaimerTask = new DisclaimerTask().after(controllerTask);
        // Every task, including those with a predecessor, must be added to the group.
        // InitFinishedTask waits on DisclaimerTask, which stays at state 1 while the disclaimer
        // dialog is shown, until something runs it or sets its state to 2.
        group.addTasks(loadSoTask, themeTask, utilsTask, baseEnvTask, controllerTask, disclaimerTask, new InitFinishedTask().after(disclaimerTask));
        return group;
    }

    /**
     * Sets up the feed SDK singleton and starts a dedicated HandlerThread for the message
     * dispatcher. It is not part of createInitGroup.
     */
    public final class InfoflowInitTask extends Task {
        public InfoflowInitTask() {
            super("InitInfoflow");
        }

        @Override
        public final void start() {
            // start() is overridden to set state 1 and call run() itself, so the work happens on
            // the thread that starts the task.
            setState(1);
            run();
        }

        @Override
        public final void run() {
            InfoFlowSdk sdk = InfoFlowSdk.Holder.getInstance();
            // init() runs before any config field is assigned, so anything init() reads from
            // config still holds its previous values.
            sdk.init();
            sdk.config.adapter = new InfoFlowAdapter();
            sdk.config.mContext = AppContext.mContext;
            sdk.config.appContext = AppContext.getApplicationContext();
            sdk.config.appName = "YOUR_IFLOW_APP_NAME";
            sdk.config.systemInfo = SystemInfo.collect();
            sdk.config.debug = false;
            MessageDispatcher dispatcher = MessageDispatcher.getInstance();
            // The second argument is an Android thread priority; 10 equals
            // Process.THREAD_PRIORITY_BACKGROUND.
            dispatcher.handlerThread = new HandlerThread(MessageDispatcher.TAG, 10);
            // The thread must be started before getLooper(); on a thread that is not alive,
            // getLooper() returns null and the handler would get no looper.
            dispatcher.handlerThread.start();
            dispatcher.handler = new MessageDispatcher.DispatchHandler(dispatcher, dispatcher.handlerThread.getLooper());
            // State 2 is set only after the dispatcher's handler exists, so tasks waiting on this
            // one never see a dispatcher without a handler.
            setState(2);
        }
    }

    /**
     * Launch path for a non-external URL: shows the main window, then opens the URL in it. Its
     * pause and resume callbacks only add profiler marks.
     */
    public final class OpenWebWindowTask extends Task implements WindowLifecycleListener {
        private StartupParams target;

        public OpenWebWindowTask(StartupParams startupParams) {
            super("OpenWebWindow");
            // run() dereferences target, so it must not be null; LaunchTask builds this task only
            // for a non-null target.
            this.target = startupParams;
        }

        @Override
        public final void run() {
            // arg1 is 0 here, whereas EnterHomePageTask passes its windowType. The task is passed
            // as obj, and it implements WindowLifecycleListener.
            InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.SHOW_MAIN_WINDOW, 0, 0, this);
            // The window is shown first so the URL is opened into a window that is already
            // visible.
            InfoFlowBootstrap.this.host.openUrlWithType(this.target.url, this.target.startupFrom);
        }

        @Override
        public final void onWindowPause() {
            StartupProfiler.mark();
        }

        @Override
        public final void onWindowResume() {
            StartupProfiler.mark();
        }
    }

    /**
     * Configures the web core with UCCore and registers a callback for each core lifecycle event
     * reported to WebWindowManager.
     */
    public final class InitWebViewTask extends Task {
        public InitWebViewTask() {
            super("InitWebView", 0);
        }

        @Override
        public final void run() {
            WebWindowManager manager = WebWindowManager.getInstance();
            // One timestamp is shared by all timed callbacks, so each measures its event from the
            // same start.
            long currentTimeMillis = System.currentTimeMillis();
            // The data directory and the first LIBS_PATHS entry are joined without a separator, so
            // the entry must carry any leading slash itself.
            String playerRoot = ContextUtils.getDataDir(AppContext.getApplicationContext()) + Global.LIBS_PATHS[0];
            // Each setup() call returns the same builder, so the options chain in order. The
            // onEvent handlers are attached before start(), so none of the core's events can come
            // before its handler. The exception callback is the only one built without the start
            // time.
            UCCore.setup("CONTEXT", AppContext.mContext.getApplicationContext()).setup("MULTI_CORE_TYPE", true).setup("setup_priority", -20).setup("SYSTEM_WEBVIEW", false).setup("grant_all_builds", true).setup("AC", true).setup("VIDEO_AC", false).setup("VERIFY_POLICY", 1073741839).setup("init_setup_thread", true).setup("ucPlayerRoot", playerRoot).setup("updWait", 43200000).setup("dwnRetryWait", WebWindowManager.downloadRetryWait).setup("loadPolicy", "SPECIFIED_ONLY").setup("provided_keys", new String[]{"YOUR_WEBVIEW_SDK_KEY_1", "YOUR_WEBVIEW_SDK_KEY_2"}).setup("dexFilePath", UpdateTask.getUpdateRoot(AppContext.mContext.getApplicationContext()).getAbsolutePath()).setup("core_ver_excludes", "").onEvent("setup", new CoreSetupCallback(manager, currentTimeMillis)).onEvent("load", new CoreLoadCallback(manager, currentTimeMillis)).onEvent("init", new CoreInitCallback(manager, currentTimeMillis)).onEvent("switch", new CoreSwitchCallback(manager, currentTimeMillis)).onEvent("pause", new CorePauseCallback(manager, currentTimeMillis)).onEvent("resume", new CoreResumeCallback(manager, currentTimeMillis)).onEvent("exception", new CoreExceptionCallback(manager)).start();
            // The flag is set as soon as start() returns, not from any of the callbacks above.
            manager.initialized = true;
        }
    }

    /**
     * Shows the splash window, then hands the task to SplashOpenedCallback. run() itself never
     * sets state 2.
     */
    public final class OpenSplashWindowTask extends Task {
        public OpenSplashWindowTask() {
            super("OpenSplashWindow");
        }

        @Override
        public final void run() {
            // Sent synchronously, so the handler for the splash has returned before the follow-up
            // callback is posted.
            InfoFlowBootstrap.this.framework.dispatcher.sendMessageSync(MessageIds.SHOW_SPLASH_WINDOW, true);
            TaskScheduler.post(2, new SplashOpenedCallback(this));
        }

        @Override
        public final void start() {
            setState(1);
            run();
        }
    }

    /**
     * Works out whether this is the first run of the install and passes that, together with the
     * native library directory, to the crash handler.
     */
    public final class CrashInfoInitTask extends Task {
        public CrashInfoInitTask() {
            super("InitCrashInfo", 0);
        }

        @Override
        public final void run() {
            // First run of this install: no "HasStarted" marker yet, or a pending "NewInstall" marker.
            boolean isFirstRun = true;
            // dataDir plus "/lib/", for example /data/data/pkg/lib/.
            String libDir = InfoFlowBootstrap.this.activity.getApplicationInfo().dataDir + "/lib/";
            boolean isNewInstall = false;
            String newInstallPath = AppPaths.getDataPath() + "NewInstall";
            File file = new File(newInstallPath);
            // The NewInstall marker is deleted as soon as it is seen, so only one run can count
            // it.
            if (file.exists()) {
                file.delete();
                isNewInstall = true;
            }
            String hasStartedPath = AppPaths.getDataPath() + "HasStarted";
            // Trace: with no HasStarted file, the file is created and isFirstRun stays true. With
            // HasStarted present and a NewInstall marker found, isFirstRun is true. With
            // HasStarted present and no marker, isFirstRun is false.
            if (!new File(hasStartedPath).exists()) {
                FileUtils.createFile(hasStartedPath);
            } else {
                isFirstRun = isNewInstall;
            }
            CrashHandler.initCrashInfo(libDir, isFirstRun);
        }
    }

    /**
     * Optional step before InitFinishedTask. It either finishes at once or waits in state 1 while
     * the disclaimer dialog is up.
     */
    private final class DisclaimerTask extends Task {
        public DisclaimerTask() {
            super("Disclaimer");
        }

        @Override
        public final void run() {
            // run() does nothing but set state 2, so running the task passed with the dialog
            // message completes it.
            setState(2);
        }

        @Override
        public final void start() {
            setState(1);
            // Shown only when buildType is 1 and the stored flag under that key is false; any
            // other build type skips it.
            boolean showDisclaimer = BuildInfo.buildType == 1 && !PrefsStore.getBoolean("026AE6295AE3119D2B5852B2BF6039AE");
            if (showDisclaimer) {
                // Recorded so onSplashFinished can report enable_disclaimer as "1".
                StartupStats.Holder.INSTANCE.disclaimerEnabled = true;
                // arg1 is the string resource for the dialog text. The task goes as obj, and
                // nothing here moves it past state 1.
                InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.SHOW_DISCLAIMER_DIALOG, R.string.permission_content_default, 0, this);
            } else {
                // No dialog is needed, so the task completes at once and InitFinishedTask can run.
                setState(2);
            }
        }
    }

    /**
     * Implemented by EnterHomePageTask and LoadInfoflowTask; in both, the callback only adds a
     * profiler mark.
     */
    public interface ResumeListener {
        void onResumeStat();
    }

    /**
     * Implemented by EnterHomePageTask. onSplashFinished ends that task and runs the post-startup
     * work; onStartupDone records the splash removal time.
     */
    public interface SplashListener {
        void onSplashFinished(boolean splashShown);

        void onStartupDone();
    }

    /**
     * Implemented by both launch tasks; in both, each callback only adds a profiler mark.
     */
    public interface WindowLifecycleListener {
        void onWindowPause();

        void onWindowResume();
    }

    /**
     * Creates the framework environment shared by all later tasks.
     */
    private final class InitBaseEnvTask extends Task {
        public InitBaseEnvTask() {
            super("InitBaseEnv");
        }

        @Override
        public final void run() {
            // Replaces the framework field. Tasks that already ran kept no reference, but any
            // later read sees this environment.
            InfoFlowBootstrap.this.framework = new ActivityEnvironment(InfoFlowBootstrap.this.activity);
            // Queued with zero delay instead of sent synchronously. At this point the dispatcher
            // has no controller registry yet; InitControllerTask attaches one.
            InfoFlowBootstrap.this.framework.dispatcher.sendMessageDelayed(MessageIds.INIT_ENVIRONMENT, 0L);
            InfoFlowBootstrap.this.framework.windowController.setMode(1);
        }
    }

    /**
     * Loads the theme and pins every resource loader to "zh-cn", with locale following turned off,
     * so strings do not change with the system language.
     */
    private final class InitThemeManagerTask extends Task {
        public InitThemeManagerTask() {
            super("InitThemeManager");
        }

        @Override
        public final void run() {
            // init() must come before loadTheme() and getInstance(), which both depend on the
            // context set here.
            ThemeManager.init(InfoFlowBootstrap.this.activity.getApplicationContext());
            ThemeManager.loadTheme();
            ResourceStrings resourceStrings = ThemeManager.getInstance().resourceStrings;
            // The same language is written to six places. Changing it in one alone would leave the
            // string, config and asset loaders out of step.
            LanguageConfig.language = "zh-cn";
            resourceStrings.followSystemLocale = false;
            StringResourceLoader.setFollowSystemLocale(false);
            ConfigResourceLoader.setFollowSystemLocale(false);
            ThemeManager.getInstance().resourceStrings.language = "zh-cn";
            StringResourceLoader.setLanguage("zh-cn");
            ConfigResourceLoader.setLanguage("zh-cn");
            AssetResourceLoader.setLanguage("zh-cn");
        }
    }

    /**
     * Home-page launch. It shows the main window and enters the home page, decides when to dismiss
     * the splash from two events, and on onSplashFinished completes and starts the post-startup
     * phase.
     */
    public final class EnterHomePageTask extends Task implements UiListener, ResumeListener, WindowLifecycleListener, SplashListener {
        /**
         * Non-null only while a splash is waiting out its remaining time; HOME_PAGE_LOADED cancels
         * it and onSplashTimeout clears it.
         */
        TimeoutTimer timeoutTimer;
        /**
         * Set when the splash finishes and cleared once a dismiss has been sent for it, so no
         * second dismiss goes out.
         */
        private boolean pendingStart;
        /**
         * Set when the home page loads; cleared when a later SPLASH_FINISHED consumes it.
         */
        private boolean loadDone;
        private StartupParams target;
        /**
         * Stays 0 when target is null; passed as arg1 with SHOW_MAIN_WINDOW and every
         * DISMISS_SPLASH.
         */
        int windowType;

        public EnterHomePageTask(StartupParams startupParams) {
            super("EnterHomePageWindow");
            this.target = startupParams;
            if (this.target != null) {
                this.windowType = this.target.windowType;
            }
            // Listeners are added in the constructor, not in start(), so events arriving before
            // run() are still seen. onSplashFinished removes both.
            EventDispatcher.getInstance().addListener(this, FrameworkConstants.HOME_PAGE_LOADED);
            EventDispatcher.getInstance().addListener(this, FrameworkConstants.SPLASH_FINISHED);
        }

        @Override
        public final void start() {
            // start() sets state 1 and runs inline; the task reaches state 2 only in
            // onSplashFinished.
            setState(1);
            run();
        }

        @Override
        public final void run() {
            // By the bindings in InitControllerTask, SHOW_MAIN_WINDOW is routed to controller 14 and
            // ENTER_HOME_PAGE to controller 1.
            InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.SHOW_MAIN_WINDOW, this.windowType, 0, this);
            // Both messages carry the task as obj, and the task implements the listener interfaces
            // the receivers can call back.
            InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.ENTER_HOME_PAGE, 0, 0, this);
        }

        @Override
        public final void onResumeStat() {
            StartupProfiler.mark();
        }

        @Override
        public final void onStartupDone() {
            StartupProfiler.mark();
            StartupStats stats = StartupStats.Holder.INSTANCE;
            // Time from the recorded start to this call, in milliseconds, later reported as
            // splash_remove.
            stats.splashRemoveTime = System.currentTimeMillis() - stats.startTime;
        }

        @Override
        public final void onWindowPause() {
            StartupProfiler.mark();
        }

        @Override
        public final void onWindowResume() {
            StartupProfiler.mark();
        }

        // The splash is dismissed once it has finished and the home page has loaded,
        // or when the splash's remaining display time has run out.
        @Override
        public final void handleEvent(DispatchEvent dispatchEvent) {
            // Example: the splash finishes with 1500 ms left, so a 1500 ms timer starts. If the
            // home page loads at 800 ms, the timer is cancelled and the dismiss is sent then;
            // otherwise onSplashTimeout sends it at 1500 ms. If the page loads before the splash
            // finishes, only loadDone is set.
            if (FrameworkConstants.HOME_PAGE_LOADED == dispatchEvent.id) {
                this.loadDone = true;
                // The timer exists only after SPLASH_FINISHED, so this branch dismisses only a
                // splash that is already waiting.
                if (this.timeoutTimer != null) {
                    this.timeoutTimer.cancel();
                    this.timeoutTimer = null;
                    if (this.pendingStart) {
                        this.pendingStart = false;
                        InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.DISMISS_SPLASH, this.windowType, 0, this);
                    }
                }
            } else if (FrameworkConstants.SPLASH_FINISHED == dispatchEvent.id) {
                // Recorded first so a later HOME_PAGE_LOADED, or the timeout, knows a dismiss is
                // owed.
                this.pendingStart = true;
                if (this.loadDone) {
                    // loadDone is consumed here, so the next SPLASH_FINISHED has to wait for
                    // another HOME_PAGE_LOADED.
                    this.loadDone = false;
                    InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.DISMISS_SPLASH, this.windowType, 0, this);
                } else {
                    Message message = Message.obtain();
                    message.what = MessageIds.GET_SPLASH_REMAINING_TIME;
                    message.obj = this;
                    // Answered synchronously by controller 12, which is bound to
                    // GET_SPLASH_REMAINING_TIME.
                    Object result = InfoFlowBootstrap.this.framework.dispatcher.sendMessageSyncForResult(message);
                    if (result instanceof Long) {
                        long longValue = ((Long) result).longValue();
                        // Zero or negative remaining time means the splash has already run its
                        // course, so it is dismissed at once.
                        if (longValue <= 0) {
                            InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.DISMISS_SPLASH, this.windowType, 0, this);
                        } else if (longValue > 0) {
                            this.timeoutTimer = new TimeoutTimer();
                            this.timeoutTimer.callback = new SplashTimeoutRunnable(this);
                            this.timeoutTimer.start(longValue);
                        }
                    } else {
                        // A null or non-Long answer is treated like no time left, so the splash is
                        // never left up without a timer.
                        InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.DISMISS_SPLASH, this.windowType, 0, this);
                    }
                }
                // Marked on every SPLASH_FINISHED, whichever dismissal branch was taken.
                StartupProfiler.mark();
            }
        }

        /** Called by SplashTimeoutRunnable when the splash's remaining time has run out. */
        final void onSplashTimeout() {
            // Clearing the timer means a HOME_PAGE_LOADED arriving after the timeout sends no
            // second dismiss.
            this.timeoutTimer = null;
            this.pendingStart = false;
            InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.DISMISS_SPLASH, this.windowType, 0, this);
        }

        @Override
        public final void onSplashFinished(boolean splashShown) {
            // State 2 completes the task before the startup events go out, so tasks ordered after
            // it (such as MainCreatedTask) are no longer held back by it.
            setState(2);
            StartupStats stats = StartupStats.Holder.INSTANCE;
            // Skipped when no start time was recorded, so no duration is reported measured from
            // zero.
            if (stats.startTime > 0) {
                long currentTimeMillis = System.currentTimeMillis() - stats.startTime;
                // Every value is sent as a string. Flags become "1" or "0", and str_time is the
                // elapsed milliseconds computed just above.
                StatReporter.upload("infoflowdev", new StatEvent().put("ev_ct", "pfmance").put("ev_ac", "start").put("splash_remove", String.valueOf(stats.splashRemoveTime)).put("str_time", String.valueOf(currentTimeMillis)).put("splash", splashShown ? "1" : "0").put("app_act", String.valueOf(stats.appActivation)).put("start_from", String.valueOf(StartupSource.getStartupFrom())).put("ifs", SystemUtil.isFirstStart(AppContext.getApplicationContext()) ? "1" : "0").put("enable_disclaimer", stats.disclaimerEnabled ? "1" : "0"), "ap");
            }
            StartupProfiler.saveData();
            // Both listeners go before the events below are dispatched, so nothing later can reach
            // this finished task's handleEvent.
            EventDispatcher.getInstance().removeListener(this, FrameworkConstants.HOME_PAGE_LOADED);
            EventDispatcher.getInstance().removeListener(this, FrameworkConstants.SPLASH_FINISHED);
            InfoFlowWindow infoFlowWindow = InfoFlowBootstrap.this.host;
            StartupParams startupParams = this.target;
            // Set before STARTUP_FINISHED is dispatched so its listeners (controllers 8, 12, 22
            // and 51) already see it as true.
            StartupState.startupFinished = true;
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.STARTUP_FINISHED, Boolean.valueOf(StartupState.coldStart)));
            // Bound to controllers 8, 9, 13, 14, 28, 35 and 36, each receiving the launch params
            // as payload.
            EventDispatcher.getInstance().dispatch(DispatchEvent.obtain(FrameworkConstants.APP_STARTED, startupParams));
            EventDispatcher.getInstance().dispatch(DispatchEvent.obtainEmpty(FrameworkConstants.AFTER_STARTUP));
            // Staggered broadcasts: STARTUP_DELAY_1S reaches controllers 1, 12, 20, 22, 27, 51, 52
            // and 53; STARTUP_DELAY_5S reaches 6 and 53; STARTUP_DELAY_10S reaches 6.
            EventDispatcher.getInstance().dispatchDelayed(DispatchEvent.obtain(FrameworkConstants.STARTUP_DELAY_1S, startupParams), 1000L);
            EventDispatcher.getInstance().dispatchDelayed(DispatchEvent.obtain(FrameworkConstants.STARTUP_DELAY_5S, startupParams), 5000L);
            EventDispatcher.getInstance().dispatchDelayed(DispatchEvent.obtain(FrameworkConstants.STARTUP_DELAY_10S, startupParams), 10000L);
            FlowEnvironment chatSection = infoFlowWindow.flowEnvironment;
            // The receiver is registered only when none is set, so a second pass does not register
            // it twice.
            if (chatSection.downloadReceiver == null) {
                IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                intentFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
                InfoFlowDownloader downloader = InfoFlowDownloader.getInstance();
                // An inner-class instance bound to the downloader singleton; it receives both the
                // download-complete and notification-clicked actions.
                chatSection.downloadReceiver = downloader.new DownLoadCompleteReceiver();
                chatSection.mContext.registerReceiver(chatSection.downloadReceiver, intentFilter);
            }
            chatSection.initAfterStartup();
            chatSection.checkAfterStartup();
            // Runs after the startup events have been dispatched and delayed ones queued.
            EncryptHelper.init(AppContext.getApplicationContext());
        }
    }

    /**
     * Publishes the framework to the host and global holders, then builds the controller registry
     * that maps message and event ids to numbered controllers.
     */
    private final class InitControllerTask extends Task {
        public InitControllerTask() {
            super("InitController");
        }

        @Override
        public final void run() {
            // The framework is handed out to the host, the initializer, the holder and the crash
            // handler before any routing exists, so none of them may send messages while being set
            // up.
            InfoFlowBootstrap.this.host.attachFramework(InfoFlowBootstrap.this.framework);
            FrameworkInitializer.init(InfoFlowBootstrap.this.framework);
            EnvironmentHolder.environment = InfoFlowBootstrap.this.framework;
            CrashHandler.setEnvironment(InfoFlowBootstrap.this.framework);
            ControllerRegistry registry = new ControllerRegistry();
            ControllerConfigurator configurator = new ControllerConfigurator(registry);
            // The dispatcher gets the registry object itself before the bindings are added, so the
            // bindings registered below are in the table it routes messages with.
            InfoFlowBootstrap.this.framework.dispatcher.controllerRegistry = registry;
            registry.controllerFactory = new ControllerFactory(registry);
            // The factory and the environment are attached before any binding is registered.
            registry.environment = InfoFlowBootstrap.this.framework;
            // Message ids and broadcast events handled by each controller id.
            configurator.registry.register(MessageBinding.of(1, new int[]{MessageIds.CTRL1_MSG_1, MessageIds.CTRL1_MSG_2, MessageIds.CTRL1_MSG_3, MessageIds.CTRL1_MSG_4, MessageIds.CTRL1_MSG_5, MessageIds.CTRL1_MSG_6, MessageIds.CTRL1_MSG_7, MessageIds.CTRL1_MSG_8, MessageIds.CTRL1_MSG_9, MessageIds.CTRL1_MSG_10, MessageIds.CTRL1_MSG_11, MessageIds.CTRL1_MSG_12, MessageIds.CTRL1_MSG_13, MessageIds.CTRL1_MSG_14, MessageIds.CTRL1_MSG_15, MessageIds.CTRL1_MSG_16, MessageIds.CTRL1_MSG_17, MessageIds.CTRL1_MSG_18, MessageIds.CTRL1_MSG_19, MessageIds.CTRL1_MSG_20, MessageIds.CTRL1_MSG_21, MessageIds.CTRL1_MSG_22, MessageIds.ENTER_HOME_PAGE, MessageIds.MSG_REPORT_PAUSE, MessageIds.MSG_REPORT_BEHAVE, MessageIds.CTRL1_MSG_23, MessageIds.CTRL1_MSG_24, MessageIds.CTRL1_MSG_25, MessageIds.CTRL1_MSG_26, MessageIds.CTRL1_MSG_27, MessageIds.CTRL1_MSG_28, MessageIds.CTRL1_MSG_29, MessageIds.CTRL1_MSG_30, MessageIds.CTRL1_MSG_31, MessageIds.REFRESH_LOCAL_CHANNEL, MessageIds.MSG_CHANNELS_UPDATED, MessageIds.OPEN_DOWNLOAD_TASK}));
            configurator.registry.register(EventBinding.of(1, new int[]{FrameworkConstants.STARTUP_DELAY_1S, FrameworkConstants.EVENT_1, FrameworkConstants.EVENT_INIT_FINISHED}));
            // Controller 2 gets messages from three MessageBinding calls; the others follow below.
            configurator.registry.register(MessageBinding.of(2, new int[]{MessageIds.CTRL2_MSG_1, MessageIds.CTRL2_MSG_2, MessageIds.CTRL2_MSG_3, MessageIds.CTRL2_MSG_4, MessageIds.CTRL2_MSG_5, MessageIds.CTRL2_MSG_6, MessageIds.CTRL2_MSG_7, MessageIds.CTRL2_MSG_8, MessageIds.CTRL2_MSG_9, MessageIds.CTRL2_MSG_10, MessageIds.CTRL2_MSG_11, MessageIds.CTRL2_MSG_12, MessageIds.CTRL2_MSG_13, MessageIds.CTRL2_MSG_14, MessageIds.CTRL2_MSG_15, MessageIds.CTRL2_MSG_16, MessageIds.CTRL2_MSG_17, MessageIds.CTRL2_MSG_18, MessageIds.CTRL2_MSG_19, MessageIds.CTRL2_MSG_20, MessageIds.CTRL2_MSG_19, MessageIds.CTRL2_MSG_21, MessageIds.CTRL2_MSG_22, MessageIds.SHOW_LOGIN, MessageIds.MSG_OPEN_SETTING_ENTRY}));
            // a page's account.openLoginWindow on a platform
            configurator.registry.register(MessageBinding.of(2, new int[]{MessageIds.MSG_PLATFORM_LOGIN}));
            // a page's notification.getMsgBoxInfo: the signed-in user
            configurator.registry.register(MessageBinding.of(2, new int[]{MessageIds.GET_MSG_BOX_INFO}));
            configurator.registry.register(EventBinding.of(2, new int[]{FrameworkConstants.EVENT_2}));
            // Controller 3 also takes a second message binding below, like controllers 2 and 8.
            configurator.registry.register(MessageBinding.of(3, new int[]{MessageIds.CTRL3_MSG_1, MessageIds.CTRL3_MSG_2, MessageIds.CTRL3_MSG_3, MessageIds.CTRL3_MSG_4, MessageIds.CTRL3_MSG_5, MessageIds.CTRL3_MSG_6, MessageIds.CTRL3_MSG_7, MessageIds.CTRL3_MSG_8, MessageIds.CTRL3_MSG_9, MessageIds.CTRL3_MSG_10, MessageIds.CTRL3_MSG_11, MessageIds.GET_WINDOW_ID, MessageIds.MSG_EXECUTE_JS}));
            // the web controller's queries, gallery calls and page menu
            configurator.registry.register(MessageBinding.of(3, new int[]{MessageIds.GET_PAGE_CONTENT, MessageIds.GET_IMAGE_SOURCE, MessageIds.RESET_LOAD_MORE, MessageIds.HANDLE_MENU_ACTION, MessageIds.BACK_TO_LIST, MessageIds.FOLLOW_INFO_CHANGED}));
            configurator.registry.register(EventBinding.of(3, new int[]{FrameworkConstants.EVENT_3}));
            // Controllers 25, 4, 5, 10, 24 and 29 get message bindings only, with no event
            // binding.
            configurator.registry.register(MessageBinding.of(25, new int[]{MessageIds.CTRL25_MSG_1, MessageIds.CTRL25_MSG_2, MessageIds.CTRL25_MSG_3, MessageIds.CTRL25_MSG_4, MessageIds.CTRL25_MSG_5, MessageIds.CTRL25_MSG_6, MessageIds.CTRL25_MSG_7, MessageIds.CTRL25_MSG_8, MessageIds.CTRL25_MSG_9, MessageIds.CTRL25_MSG_10}));
            configurator.registry.register(MessageBinding.of(4, new int[]{MessageIds.MSG_OPEN_SETTINGS_WINDOW, MessageIds.MSG_TOGGLE_NIGHT_MODE, MessageIds.MSG_UPDATE_CHECK_RESULT, MessageIds.MSG_UPDATE_CHECK_RESET, MessageIds.MSG_CHECK_UPDATE}));
            configurator.registry.register(MessageBinding.of(5, new int[]{MessageIds.CTRL5_MSG_1, MessageIds.CTRL5_MSG_2, MessageIds.CTRL5_MSG_3}));
            configurator.registry.register(MessageBinding.of(6, new int[]{MessageIds.CTRL6_MSG_1, MessageIds.CTRL6_MSG_2, MessageIds.CTRL6_MSG_3, MessageIds.CTRL6_MSG_4, MessageIds.CTRL6_MSG_5, MessageIds.CTRL6_MSG_6, MessageIds.CTRL6_MSG_7, MessageIds.CTRL6_MSG_8, MessageIds.CTRL6_MSG_9, MessageIds.CTRL6_MSG_10, MessageIds.CTRL6_MSG_11, MessageIds.CTRL6_MSG_12, MessageIds.CTRL6_MSG_13, MessageIds.CTRL6_MSG_14, MessageIds.CTRL6_MSG_15, MessageIds.CTRL6_MSG_16, MessageIds.CTRL6_MSG_17, MessageIds.CTRL6_MSG_18, MessageIds.CTRL6_MSG_19, MessageIds.CTRL6_MSG_20, MessageIds.CTRL6_MSG_21, MessageIds.CTRL6_MSG_22, MessageIds.CTRL6_MSG_23, MessageIds.CTRL6_MSG_24, MessageIds.CTRL6_MSG_25, MessageIds.CTRL6_MSG_26, MessageIds.CTRL6_MSG_27, MessageIds.CTRL6_MSG_28, MessageIds.CTRL6_MSG_29, MessageIds.CTRL6_MSG_30, MessageIds.CTRL6_MSG_31, MessageIds.CTRL6_MSG_32, MessageIds.CTRL6_MSG_33, MessageIds.CTRL6_MSG_34, MessageIds.CTRL6_MSG_35, MessageIds.CTRL6_MSG_36, MessageIds.CTRL6_MSG_37, MessageIds.CTRL6_MSG_29, MessageIds.CTRL6_MSG_38, MessageIds.CTRL6_MSG_39, MessageIds.CTRL6_MSG_40, MessageIds.CTRL6_MSG_41, MessageIds.CTRL6_MSG_42, MessageIds.CTRL6_MSG_43, MessageIds.CTRL6_MSG_44, MessageIds.CTRL6_MSG_45, MessageIds.CTRL6_MSG_46, MessageIds.CTRL6_MSG_47}));
            configurator.registry.register(EventBinding.of(6, new int[]{FrameworkConstants.STARTUP_DELAY_10S, FrameworkConstants.EVENT_4, FrameworkConstants.STARTUP_DELAY_5S}));
            configurator.registry.register(MessageBinding.of(8, new int[]{MessageIds.CTRL8_MSG_1, MessageIds.CTRL8_MSG_2, MessageIds.CTRL8_MSG_3, MessageIds.CTRL8_MSG_4, MessageIds.CTRL8_MSG_5, MessageIds.CTRL8_MSG_6, MessageIds.CTRL8_MSG_7, MessageIds.CTRL8_MSG_8, MessageIds.CTRL8_MSG_9, MessageIds.CTRL8_MSG_10, MessageIds.CTRL8_MSG_11, MessageIds.CTRL8_MSG_12, MessageIds.CTRL8_MSG_13, MessageIds.CTRL8_MSG_14, MessageIds.CTRL8_MSG_15, MessageIds.CTRL8_MSG_16, MessageIds.CTRL8_MSG_17, MessageIds.CTRL8_MSG_18, MessageIds.CTRL8_MSG_19, MessageIds.CTRL8_MSG_20, MessageIds.CTRL8_MSG_21, MessageIds.CTRL8_MSG_22, MessageIds.CTRL8_MSG_23}));
            // a web page's we-media title bar opens the followed account's home
            configurator.registry.register(MessageBinding.of(8, new int[]{MessageIds.OPEN_WEMEDIA_HOME, MessageIds.OPEN_AUTHOR_PAGE}));
            configurator.registry.register(EventBinding.of(8, new int[]{FrameworkConstants.EVENT_5, FrameworkConstants.APP_STARTED, FrameworkConstants.STARTUP_FINISHED, FrameworkConstants.EVENT_6, FrameworkConstants.EVENT_7, FrameworkConstants.EVENT_2, FrameworkConstants.EVENT_8, FrameworkConstants.EVENT_9, FrameworkConstants.EVENT_10}));
            configurator.registry.register(MessageBinding.of(9, new int[]{MessageIds.CTRL9_MSG_1, MessageIds.CTRL9_MSG_2, MessageIds.CTRL9_MSG_3, MessageIds.CTRL9_MSG_4, MessageIds.CTRL9_MSG_5, MessageIds.CTRL9_MSG_6, MessageIds.CTRL9_MSG_7, MessageIds.CTRL9_MSG_8, MessageIds.CTRL9_MSG_9, MessageIds.CTRL9_MSG_10, MessageIds.CTRL9_MSG_11, MessageIds.CTRL9_MSG_12, MessageIds.CTRL9_MSG_13, MessageIds.CTRL9_MSG_14, MessageIds.CTRL9_MSG_15, MessageIds.CTRL9_MSG_16, MessageIds.CTRL9_MSG_17, MessageIds.CHECK_PLATFORM_LOGIN, MessageIds.REQUEST_PLATFORM_LOGIN, MessageIds.MSG_GET_WEIBO_SESSION, MessageIds.OPEN_EMOTION_PANEL, MessageIds.MSG_WEIBO_LOGOUT, MessageIds.SCROLL_TO_COMMENTS}));
            configurator.registry.register(EventBinding.of(9, new int[]{FrameworkConstants.APP_STARTED, FrameworkConstants.EVENT_11, FrameworkConstants.EVENT_3}));
            configurator.registry.register(MessageBinding.of(10, new int[]{MessageIds.CTRL10_MSG_1, MessageIds.CTRL10_MSG_2, MessageIds.CTRL10_MSG_3, MessageIds.CTRL10_MSG_4, MessageIds.CTRL10_MSG_5, MessageIds.CTRL10_MSG_6, MessageIds.CTRL10_MSG_7, MessageIds.SHOW_GALLERY_HINT}));
            // Controller 12 owns the splash messages used by OpenSplashWindowTask and
            // EnterHomePageTask, including the synchronous remaining-time query.
            configurator.registry.register(MessageBinding.of(12, new int[]{MessageIds.CTRL12_MSG_1, MessageIds.GET_SPLASH_REMAINING_TIME, MessageIds.SHOW_SPLASH_WINDOW, MessageIds.DISMISS_SPLASH, MessageIds.CTRL12_MSG_2, MessageIds.CTRL12_MSG_3}));
            configurator.registry.register(EventBinding.of(12, new int[]{FrameworkConstants.STARTUP_DELAY_1S, FrameworkConstants.EVENT_12, FrameworkConstants.EVENT_13, FrameworkConstants.STARTUP_FINISHED, FrameworkConstants.EVENT_4}));
            configurator.registry.register(MessageBinding.of(13, new int[]{MessageIds.CTRL13_MSG_1, MessageIds.CTRL13_MSG_2, MessageIds.CTRL13_MSG_3, MessageIds.CTRL13_MSG_4, MessageIds.CTRL13_MSG_5, MessageIds.CTRL13_MSG_6, MessageIds.CTRL13_MSG_7, MessageIds.CTRL13_MSG_8, MessageIds.CTRL13_MSG_9, MessageIds.CTRL13_MSG_10, MessageIds.CTRL13_MSG_11, MessageIds.CTRL13_MSG_12, MessageIds.CTRL13_MSG_13, MessageIds.MSG_SHOW_SWITCH, MessageIds.MSG_SHOW_CONTROLLER, MessageIds.MSG_FINISH, MessageIds.MSG_QUERY_PANEL_STATE}));
            configurator.registry.register(EventBinding.of(13, new int[]{FrameworkConstants.APP_STARTED, FrameworkConstants.EVENT_4}));
            // SHOW_MAIN_WINDOW, sent by the web-window and home-page tasks, goes to controller 14.
            configurator.registry.register(MessageBinding.of(14, new int[]{MessageIds.SHOW_MAIN_WINDOW, MessageIds.CTRL14_MSG_1, MessageIds.CTRL14_MSG_2, MessageIds.CTRL14_MSG_3, MessageIds.CTRL14_MSG_4, MessageIds.CTRL14_MSG_5, MessageIds.CTRL14_MSG_6, MessageIds.CTRL14_MSG_7, MessageIds.CTRL14_MSG_8, MessageIds.CTRL14_MSG_9, MessageIds.CTRL14_MSG_10, MessageIds.CTRL14_MSG_11, MessageIds.CTRL14_MSG_12, MessageIds.CTRL14_MSG_13}));
            configurator.registry.register(EventBinding.of(14, new int[]{FrameworkConstants.APP_STARTED, FrameworkConstants.EVENT_7, FrameworkConstants.EVENT_10}));
            configurator.registry.register(MessageBinding.of(20, new int[]{MessageIds.CTRL20_MSG_1, MessageIds.CTRL20_MSG_2, MessageIds.CTRL20_MSG_3, MessageIds.CTRL20_MSG_4, MessageIds.CTRL20_MSG_5, MessageIds.CTRL20_MSG_6, MessageIds.CTRL20_MSG_7, MessageIds.CTRL20_MSG_8}));
            configurator.registry.register(EventBinding.of(20, new int[]{FrameworkConstants.STARTUP_DELAY_1S}));
            configurator.registry.register(MessageBinding.of(52, new int[]{MessageIds.CTRL52_MSG_1, MessageIds.CTRL52_MSG_2, MessageIds.CTRL52_MSG_3, MessageIds.CTRL52_MSG_4, MessageIds.CTRL52_MSG_5, MessageIds.CTRL52_MSG_6, MessageIds.MSG_SUBSCRIBE_PANEL_SHOWN, MessageIds.MSG_CLOSE_SUBSCRIBE_PANEL}));
            configurator.registry.register(EventBinding.of(52, new int[]{FrameworkConstants.STARTUP_DELAY_1S}));
            configurator.registry.register(MessageBinding.of(21, new int[]{MessageIds.CTRL21_MSG_1, MessageIds.CTRL21_MSG_2, MessageIds.CTRL21_MSG_3, MessageIds.CTRL21_MSG_4, MessageIds.CTRL21_MSG_5}));
            // Controller 21 is registered with an empty event list.
            configurator.registry.register(EventBinding.of(21, new int[0]));
            configurator.registry.register(MessageBinding.of(22, new int[]{MessageIds.CTRL22_MSG_1, MessageIds.CTRL22_MSG_2, MessageIds.CTRL22_MSG_3, MessageIds.CTRL22_MSG_4, MessageIds.CTRL22_MSG_5}));
            configurator.registry.register(EventBinding.of(22, new int[]{FrameworkConstants.STARTUP_DELAY_1S, FrameworkConstants.STARTUP_FINISHED, FrameworkConstants.EVENT_4}));
            configurator.registry.register(MessageBinding.of(24, new int[]{MessageIds.CTRL24_MSG_1, MessageIds.CTRL24_MSG_2}));
            configurator.registry.register(MessageBinding.of(27, new int[]{MessageIds.CTRL27_MSG_1, MessageIds.CTRL27_MSG_2, MessageIds.CTRL27_MSG_3, MessageIds.CTRL27_MSG_4, MessageIds.CTRL27_MSG_5, MessageIds.CTRL27_MSG_6, MessageIds.CTRL27_MSG_7, MessageIds.CTRL27_MSG_8, MessageIds.CTRL27_MSG_9, MessageIds.CTRL27_MSG_10, MessageIds.CTRL27_MSG_11, MessageIds.CTRL27_MSG_12, MessageIds.CTRL27_MSG_13, MessageIds.CTRL27_MSG_14, MessageIds.CTRL27_MSG_15, MessageIds.CTRL27_MSG_16, MessageIds.CTRL27_MSG_17, MessageIds.CTRL27_MSG_18, MessageIds.CTRL27_MSG_19, MessageIds.CTRL27_MSG_20, MessageIds.CTRL27_MSG_21, MessageIds.CTRL27_MSG_22, MessageIds.CTRL27_MSG_23}));
            configurator.registry.register(EventBinding.of(27, new int[]{FrameworkConstants.STARTUP_DELAY_1S}));
            configurator.registry.register(MessageBinding.of(28, new int[]{MessageIds.CTRL28_MSG_1, MessageIds.CTRL28_MSG_2}));
            configurator.registry.register(EventBinding.of(28, new int[]{FrameworkConstants.APP_STARTED}));
            configurator.registry.register(MessageBinding.of(35, new int[]{MessageIds.CTRL35_MSG_1, MessageIds.CTRL35_MSG_2, MessageIds.CTRL35_MSG_3, MessageIds.CTRL35_MSG_4}));
            configurator.registry.register(EventBinding.of(35, new int[]{FrameworkConstants.APP_STARTED, FrameworkConstants.EVENT_4, FrameworkConstants.EVENT_14, FrameworkConstants.EVENT_15}));
            configurator.registry.register(MessageBinding.of(36, new int[]{MessageIds.CTRL36_MSG_1, MessageIds.CTRL36_MSG_2, MessageIds.CTRL36_MSG_3, MessageIds.OPEN_PLAYER}));
            configurator.registry.register(EventBinding.of(36, new int[]{FrameworkConstants.APP_STARTED}));
            configurator.registry.register(MessageBinding.of(37, new int[]{MessageIds.CTRL37_MSG_1, MessageIds.CTRL37_MSG_2}));
            configurator.registry.register(EventBinding.of(37, new int[]{FrameworkConstants.EVENT_USER_GUIDE_CHECK}));
            configurator.registry.register(MessageBinding.of(29, new int[]{MessageIds.CTRL29_MSG_1, MessageIds.CTRL29_MSG_2, MessageIds.CTRL29_MSG_3}));
            configurator.registry.register(MessageBinding.of(51, new int[]{MessageIds.CTRL51_MSG_1, MessageIds.CTRL51_MSG_2, MessageIds.CTRL51_MSG_3, MessageIds.CTRL51_MSG_4}));
            configurator.registry.register(EventBinding.of(51, new int[]{FrameworkConstants.EVENT_4, FrameworkConstants.STARTUP_FINISHED, FrameworkConstants.EVENT_6, FrameworkConstants.EVENT_14, FrameworkConstants.EVENT_15, FrameworkConstants.EVENT_8, FrameworkConstants.STARTUP_DELAY_1S}));
            configurator.registry.register(MessageBinding.of(53, new int[]{MessageIds.CTRL53_MSG_1, MessageIds.CTRL53_MSG_2, MessageIds.CTRL53_MSG_3, MessageIds.CTRL53_MSG_4, MessageIds.CTRL53_MSG_5, MessageIds.CTRL53_MSG_6, MessageIds.CTRL53_MSG_7, MessageIds.CTRL53_MSG_8, MessageIds.CTRL53_MSG_9, MessageIds.CTRL53_MSG_10, MessageIds.CTRL53_MSG_11, MessageIds.CTRL53_MSG_12}));
            configurator.registry.register(EventBinding.of(53, new int[]{FrameworkConstants.STARTUP_DELAY_1S, FrameworkConstants.STARTUP_DELAY_5S}));
            // The event dispatcher gets the registry only after every binding is in, so controller
            // event routing goes through the complete table.
            EventDispatcher.getInstance().controllerRegistry = registry;
        }
    }

    /**
     * Loads the startup URL later through the host; with a null target it does nothing.
     */
    public final class ExtTaskRunner extends Task {
        private StartupParams target;

        public ExtTaskRunner(StartupParams startupParams) {
            super("ExtTask");
            this.target = startupParams;
        }

        @Override
        public final void run() {
            if (this.target != null) {
                InfoFlowBootstrap.this.host.loadUrlDelayed(this.target.url);
            }
        }
    }

    public final class InitBusinessTask extends Task {
        public InitBusinessTask() {
            super("InitBusiness");
        }

        @Override
        public final void run() {
            BusinessInitializer.init();
        }
    }

    /**
     * Initialises network, device metrics, preferences context, storage and font size from the
     * activity.
     */
    private final class InitUtilsTask extends Task {
        public InitUtilsTask() {
            super("InitUtils");
        }

        @Override
        public final void run() {
            NetworkAdaptor.init(InfoFlowBootstrap.this.activity.getApplicationContext());
            DeviceInfo.init(InfoFlowBootstrap.this.activity);
            Display defaultDisplay = InfoFlowBootstrap.this.activity.getWindowManager().getDefaultDisplay();
            DeviceInfo.screenWidth = defaultDisplay.getWidth();
            DeviceInfo.screenHeight = defaultDisplay.getHeight();
            // Window size starts equal to the full screen size.
            DeviceInfo.windowWidth = DeviceInfo.screenWidth;
            DeviceInfo.windowHeight = DeviceInfo.screenHeight;
            PrefsUtil.mContext = InfoFlowBootstrap.this.activity.getApplicationContext();
            Activity activity = InfoFlowBootstrap.this.activity;
            // Created only once, so a second run keeps the existing helper.
            if (StorageHelper.instance == null) {
                StorageHelper.instance = new StorageHelper(activity);
            }
            FontSizeConfig.loadSizeIndex();
        }
    }

    /**
     * Loads the native library, then initialises the bridge to it.
     */
    private final class LoadSoTask extends Task {
        public LoadSoTask() {
            super("LoadSo");
        }

        @Override
        public final void run() {
            // Must precede NativeBridge.init(); a missing library throws UnsatisfiedLinkError here
            // and NativeBridge.init() is never reached.
            System.loadLibrary("infoflow");
            NativeBridge.init();
        }
    }

    /**
     * Last task of the init group: from here on intents are handled at once, and the ones queued
     * before are replayed by the listeners of EVENT_INIT_FINISHED.
     */
    private final class InitFinishedTask extends Task {
        public InitFinishedTask() {
            super("InitFinished");
        }

        @Override
        public final void run() {
            // Set before the event so its listener, controller 1, already sees initialized as
            // true.
            SystemState.initialized = true;
            EventDispatcher.getInstance().dispatch(DispatchEvent.obtainEmpty(FrameworkConstants.EVENT_INIT_FINISHED));
            // the offline cache loads its stored rows (the offline window lists them after a restart)
            EventDispatcher.getInstance().dispatch(DispatchEvent.obtainEmpty(FrameworkConstants.NOTIFY_INIT_OFFLINE_DATA));
        }
    }

    /**
     * Crash info and the splash. Only the graphs that enter the home page run it, since only
     * EnterHomePageTask dismisses the splash again.
     */
    public final class CoreInitTask extends TaskGroup {
        /**
         * Both tasks are added with no after() link between them.
         */
        public CoreInitTask() {
            super("CoreInit");
            addTasks(new CrashInfoInitTask(), new OpenSplashWindowTask());
        }
    }

    /** Sets up the web engine that the web windows draw with. */
    public final class UiInitTask extends TaskGroup {
        public UiInitTask() {
            super("UiInit");
            addTasks(new InitWebViewTask());
        }
    }

    /** Loads the build and channel config (ConfigLoader) before the first page needs it. */
    public final class DataInitTask extends Task {
        public DataInitTask() {
            super("DataInit", 0);
        }

        @Override
        public final void run() {
            // The returned string is discarded; only the call matters.
            ConfigLoader.getInstance().getConfigString("bid");
        }
    }

    public final class ServiceInitTask extends TaskGroup {
        public ServiceInitTask() {
            super("ServiceInit");
            addTasks(new InitBusinessTask());
        }
    }

    /**
     * Enters the home page (after the splash), or, for a URL that is not external, opens it in a
     * web window. EVENT_MAIN_CREATED follows, then EVENT_STARTUP_IDLE once the main thread is idle.
     */
    public final class LaunchTask extends TaskGroup {
        public LaunchTask(StartupParams startupParams) {
            super("Launch");
            Task launch;
            // Example: type "openUrl" with a non-external URL opens a web window. An external URL,
            // another type or null params enter the home page instead.
            if (startupParams != null && "openUrl".equals(startupParams.startupType) && !UrlUtils.isExtUrl(startupParams.url)) {
                launch = new OpenWebWindowTask(startupParams);
            } else {
                launch = new EnterHomePageTask(startupParams);
            }
            // MainCreatedTask waits for the chosen launch task. With EnterHomePageTask, that means
            // after onSplashFinished sets state 2.
            addTasks(launch, new MainCreatedTask(startupParams).after(launch));
        }
    }

    /** Loads the external URL once the home page is shown. */
    public final class ExtLaunchTask extends TaskGroup {
        public ExtLaunchTask(StartupParams startupParams) {
            super("ExtLaunch");
            addTasks(new ExtTaskRunner(startupParams));
        }
    }

    /**
     * For a URL launch without the home page: the feed controller still gets ENTER_HOME_PAGE, so the
     * feed under the web window is loaded.
     */
    public final class LoadInfoflowTask extends Task implements ResumeListener {
        /**
         * Kept from the constructor; run() does not read it.
         */
        private final StartupParams target;

        public LoadInfoflowTask(StartupParams startupParams) {
            super("LoadInfoflow");
            this.target = startupParams;
        }

        @Override
        public final void run() {
            // Routed to controller 1, which is bound to ENTER_HOME_PAGE.
            InfoFlowBootstrap.this.framework.dispatcher.sendMessage(MessageIds.ENTER_HOME_PAGE, 0, 0, this);
        }

        @Override
        public final void onResumeStat() {
            StartupProfiler.mark();
        }
    }

    /**
     * Announces that the main view is created and, once the main thread goes idle, that startup is
     * idle.
     */
    private final class MainCreatedTask extends Task {
        private final StartupParams target;

        public MainCreatedTask(StartupParams startupParams) {
            super("MainCreated");
            this.target = startupParams;
        }

        @Override
        public final void run() {
            EventDispatcher.getInstance().dispatch(DispatchEvent.obtain(FrameworkConstants.EVENT_MAIN_CREATED, this.target));
            // Returning false removes the idle handler after its first call, so EVENT_STARTUP_IDLE
            // is dispatched once, at the first idle moment after this task.
            Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    EventDispatcher.getInstance().dispatch(DispatchEvent.obtainEmpty(FrameworkConstants.EVENT_STARTUP_IDLE));
                    return false;
                }
            });
        }
    }
}
