/*
 * Controller behind the main activity that reacts to framework events and messages. It finishes
 * the activity, shows the start disclaimer, passes the back key to the top window and opens URLs.
 * EVENT_STARTUP_FINISHED sends startup and daily status stats and starts security and ad setup.
 * EVENT_STARTUP_IDLE starts the uninstall site task and a cloud-parameter update, and
 * EVENT_MAIN_CREATED runs deferred tasks and turns the launching intent into open messages.
 * Nothing is received until init has made the registrations, which attachFramework triggers.
 */
package com.uc.videoflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.text.TextUtils;

import com.uc.base.crash.CrashHandler;
import com.uc.base.push.PushStats;
import com.uc.base.secure.SecureInitTask;
import com.uc.base.system.DateFormats;
import com.uc.base.system.InstallState;
import com.uc.base.system.context.ContextManager;
import com.uc.base.system.state.SystemState;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.assistant.UrlHelper;
import com.uc.base.util.device.DeviceUtil;
import com.uc.base.util.stat.ActiveStats;
import com.uc.base.util.text.StringUtil;
import com.uc.cloud.dispatch.CdParamManager;
import com.uc.cloud.dispatch.CdSyncManager;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.LoadUrlParams;
import com.uc.framework.MessageIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.task.Task;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.framework.core.FrameworkEnvironment;
import com.uc.prefs.PrefsStore;
import com.uc.util.UninstallMonitor;
import com.uc.util.UninstallSiteTask;
import com.uc.videoflow.FlowEnvironment;
import com.uc.videoflow.base.StartupParams;
import com.uc.videoflow.base.StartupSource;
import com.uc.videoflow.business.ad.AdWarmup;
import com.uc.videoflow.business.ad.AdProvider;
import com.uc.videoflow.business.backup.BackupDirManager;
import com.uc.videoflow.business.debugtools.FrameHolder;
import com.uc.videoflow.business.notification.ArouseNotifier;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.loader.UrlLoadRequest;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.Date;

public final class InfoFlowWindow extends AbstractController {
    /**
     * Gets the dispatcher in init; not otherwise used in this class.
     */
    private final FrameHolder flowConfig;
    public final FlowEnvironment flowEnvironment;
    public final Activity activity;

    public InfoFlowWindow(final Activity activity) {
        super(null);
        this.activity = activity;
        // Built on the application context rather than on the activity itself.
        flowEnvironment = new FlowEnvironment(this.activity.getApplicationContext());
        flowConfig = new FrameHolder();
    }

    @Override
    public final void init(final Environment param) {
        super.init(param);

        // onEvent handles exactly these four event ids.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_MAIN_CREATED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_STARTUP_FINISHED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_STARTUP_IDLE);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_FOREGROUND_CHANGED);
        // handleMessage handles finish and disclaimer; queryMessage answers the back key.
        registerMessage(MessageIds.MSG_FINISH_ACTIVITY);
        registerMessage(MessageIds.MSG_HANDLE_BACK_KEY);
        registerMessage(MessageIds.SHOW_DISCLAIMER_DIALOG);
        // Runs after super.init, so it takes the dispatcher as it stands after base
        // initialisation.
        flowConfig.window = mDispatcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null message or activity falls through with nothing done beyond the base handling.
        if (msg != null && msg.what == MessageIds.MSG_FINISH_ACTIVITY && activity != null) {
            activity.finish();
        } else if (msg != null && msg.what == MessageIds.SHOW_DISCLAIMER_DIALOG && activity != null) {
            showDisclaimerDialog(msg.arg1, (Task) msg.obj);
        }
    }

    /**
     * The start's disclaimer (arg1: its text, obj: the start task that waits for it). Agreeing
     * stores the flag the task checks and lets the start go on; the other button leaves the app.
     */
    private void showDisclaimerDialog(int textId, final Task task) {
        VideoDialog dialog = new VideoDialog(activity);
        dialog.addButtonRow(activity.getString(R.string.exit_app), activity.getString(R.string.dialog_yes_text));
        dialog.setContent(activity.getString(textId));
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        dialog.setCancelable(false);
        dialog.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click whose view id is not rightButtonId finishes the activity.
                if (v.getId() == VideoDialog.rightButtonId) {
                    // The flag is stored before task.run, so the task already sees the agreement.
                    PrefsStore.setBoolean("026AE6295AE3119D2B5852B2BF6039AE", true);
                    task.run();
                } else {
                    activity.finish();
                }
            }
        };
        dialog.show();
    }

    /**
     * MSG_HANDLE_BACK_KEY: the back key goes to the window on top (its callbacks, else it closes);
     * true when it was used.
     */
    @Override
    public final Object queryMessage(Message msg) {
        if (msg != null && msg.what == MessageIds.MSG_HANDLE_BACK_KEY) {
            // With no window manager or no current window, the answer is FALSE.
            AbstractWindow window = windowManager != null ? windowManager.getCurrentWindow() : null;
            boolean handled = false;
            if (window != null) {
                // A synthetic ACTION_UP back key event is passed to the window.
                handled = window.onBackKey(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            return Boolean.valueOf(handled);
        }
        return super.queryMessage(msg);
    }

    public final void postMessage(final int what, final int arg1, final int arg2, final Object obj) {
        // Thin wrapper over sendMessage, for callers outside the controller.
        sendMessage(what, arg1, arg2, obj);
    }

    public final Object querySync(final int what) {
        // Returns whatever sendMessageSync answers for the id.
        return sendMessageSync(what);
    }

    @Override
    public final void onEvent(final DispatchEvent event) {
        if (event.id == FrameworkConstants.EVENT_STARTUP_FINISHED) {
            StatReporter.prepare(1);
            int vfStartupFrom = StartupSource.getStartupFrom();
            // The startup source number is sent as the type field of the corepv event.
            StatReporter.stat("corepv",
                    new StatEvent().put("ev_ct", "startup").put("ev_ac", "from")
                            .put("type", String.valueOf(vfStartupFrom)).build());
            final String today = DateFormats.get("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            // the push setting is reported at most once a day
            if (!today.equals(PrefsStore.getStringValue("317CCFD4EB4DADB06EC42920D9103B1A"))) {
                PrefsStore.setStringValue("317CCFD4EB4DADB06EC42920D9103B1A", today);
                StatEvent settingEvent =
                        (new StatEvent()).put("ev_ct", "status").put("ev_ac", "setting");
                // An unset preference counts as enabled, so a fresh install reports push as 1.
                String pushFlag = PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true) ? "1" : "0";
                StatReporter.stat("corepv", settingEvent.put("push", pushFlag).build());
            }

            ActiveStats.record(mContext);
            // First start only: sends the activation event with device identifiers and the time as
            // yyyyMMddHHmmss.
            if (InstallState.isFirstStart(ContextManager.mContext)) {
                final String activeTime = DateFormats.get("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                StatReporter.statEvent("corepv",
                        (new StatEvent()).put("ev_ct", "firstopen").put("ev_ac", "active").put("mac",
                                DeviceUtil.getMacAddress()).put("imsi", DeviceUtil.getImsi())
                                .put("active_time", activeTime));
            }

            // After the stats, this schedules security init, initialises the ad provider and
            // requests warmup ads.
            TaskScheduler.post(1, new SecureInitTask(null));
            AdProvider.InstanceHolder.instance.init();
            AdWarmup.requestWarmupAds();
        } else if (event.id == FrameworkConstants.EVENT_STARTUP_IDLE) {
            final UninstallMonitor util = UninstallMonitor.getInstance();
            // Only on API levels below 20 and off emulators; the URL is the cloud parameter passed
            // through UrlHelper.fillParams.
            if (Build.VERSION.SDK_INT < 20 && !DeviceUtil.isEmulator()) {
                util.uninstallUrl = CdParamManager.getInstance().getParam("cd_uninstall_url");
                util.uninstallUrl = UrlHelper.fillParams(util.uninstallUrl);
                new StringBuilder("start website : ").append(StringUtil.nullToEmpty(util.uninstallUrl));

                // The static sStarted flag is set before scheduling, so the task starts at most
                // once per process even if idle fires again.
                if (!TextUtils.isEmpty(util.uninstallUrl) && !UninstallMonitor.sStarted) {
                    UninstallMonitor.sStarted = true;
                    TaskScheduler.execute(new UninstallSiteTask(util), null, 19);
                }
            }

            // Runs on every idle event, whatever the API-level branch did.
            CdSyncManager.getInstance().update(false);
        } else if (event.id == FrameworkConstants.EVENT_FOREGROUND_CHANGED) {
            // Foreground changes reach CrashHandler only after the activity has been created.
            if (SystemState.activityCreated) {
                CrashHandler.setForeground(SystemState.foreground);
            }
        } else if (event.id == FrameworkConstants.EVENT_MAIN_CREATED) {
            BackupDirManager backupDirManager = new BackupDirManager(mContext);
            // Skipped on first start; otherwise the directory task runs after 10000 ms, that is 10
            // s.
            if (!InstallState.isFirstStart(backupDirManager.mContext)) {
                TaskScheduler.postDelayed(0, backupDirManager.createDirTask, 10000L);
            }

            // Deferred startup tasks run before the launching intent is handled.
            StartupTasks.runDeferred();
            if (event.obj instanceof StartupParams) {
                this.handleStartupIntent(((StartupParams) event.obj).intent);
            }
        }
    }

    /** Called by the bootstrap once the environment exists: the registrations of init run then. */
    public final void attachFramework(final FrameworkEnvironment framework) {
        init(framework);
    }

    public final void loadUrlDelayed(final String url) {
        UrlLoadRequest request = new UrlLoadRequest(mDispatcher);
        LoadUrlParams params = new LoadUrlParams();
        params.url = url;
        // Passed as delayTime 500 ms; UrlLoadRequest reads it with the URL.
        params.delayTime = 500L;
        request.load(params);
    }

    public final void openUrlWithType(final String url, final int type) {
        LoadUrlParams params = new LoadUrlParams();
        // Always a new foreground window, marked as coming from outside the app.
        params.isNewWindow = true;
        params.isBackground = false;
        params.isFromExternal = true;
        params.url = url;
        params.sourceType = type;
        Message message = new Message();
        message.what = MessageIds.MSG_LOAD_URL;
        message.obj = params;
        sendMessage(message);
        // 61: opened from a push message
        if (type == 61) {
            // The item id is taken from the URL and reported with "0".
            String itemId = DrawableUtils.extractArticleId(url);
            PushStats.reportOpen(itemId, "0");
        }

    }

    public final void handleStartupIntent(final Intent intent) {
        if (intent != null) {
            // A missing extra gives -1, so intents without startupFrom do nothing.
            int startupFrom = intent.getIntExtra("startupFrom", -1);
            // A missing startupType becomes empty and so matches none of the branches.
            String startupType = StringUtil.nullToEmpty(intent.getStringExtra("startupType"));
            if (startupFrom >= 0) {
                if (79 == startupFrom && "openUrl".equals(startupType)) {
                    String hotNewsId = intent.getStringExtra("hot_new_id");
                    // The hot-news message is sent only when an id is present; otherwise nothing
                    // happens.
                    if (!TextUtils.isEmpty(hotNewsId)) {
                        Message message = Message.obtain();
                        message.what = MessageIds.MSG_OPEN_HOT_NEWS;
                        message.obj = hotNewsId;
                        mDispatcher.sendMessage(message, 0L);
                    }
                } else if (61 == startupFrom && "openUrl".equals(startupType)) {
                    Message message = Message.obtain();
                    message.what = MessageIds.MSG_OPEN_PUSH_URL;
                    // The push branch hands the whole extras Bundle to the receiver of
                    // MSG_OPEN_PUSH_URL.
                    message.obj = intent.getExtras();
                    mDispatcher.sendMessage(message, 0L);
                } else if (83 == startupFrom && "arouse_user".equals(startupType)) {
                    final ArouseNotifier notifier = ArouseNotifier.Holder.INSTANCE;
                    final int handlerType = intent.getIntExtra("HANDLER_TYPE", -1);
                    // The handler is picked by HANDLER_TYPE, which defaults to -1, and receives
                    // the full intent.
                    notifier.handlers.getHandler(handlerType).onNotificationReceived(intent);
                }
            }
        }
    }
}
