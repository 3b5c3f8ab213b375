/*
 * Registers the app with the push service and keeps retrying. At startup it registers broadcast
 * receivers, checks whether notifications may be shown, sends a configuration command to the push
 * service and sends a registration message through PushClient. registerPush builds either a full
 * registration message or, when the push switch pref is off, a bare message with another ID.
 * retryCount is shared by onEvent, onParamChanged and handleMessage. It grows with each attempt
 * made while the network is available, and background or reconnect events request a retry only
 * while it is at most 20. The static init sets up the helper, handler, account message and
 * periodic job once, and only in the main process.
 */
package com.uc.base.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.uc.base.NetworkChange;
import com.uc.base.push.bridge.PushBridge;
import com.uc.base.push.client.PushClient;
import com.uc.base.push.client.PushMessage;
import com.uc.base.push.daemon.DaemonJobService;
import com.uc.base.push.daemon.core.DaemonLauncher;
import com.uc.base.system.NetworkState;
import com.uc.base.system.NotificationPermission;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.display.DisplayInfo;
import com.uc.base.util.reflect.ReflectUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.config.param.ParamListener;
import com.uc.config.param.ParamNotifier;
import com.uc.param.UcParamService;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.prefs.PrefsStore;
import com.uc.util.ProcessUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.PushHelper;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.ConfigLoader;

import java.util.HashMap;

public final class PushController extends AbstractController implements ParamListener {
    /**
     * Counts registration attempts made while the network was available. retryIfAllowed asks for a
     * retry only while this is 20 or less, so setting it to 21 blocks automatic retries until
     * PUSH_SET_ENABLED with true resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Set at the end of STARTUP_FINISHED handling, so foreground and network events arriving
     * earlier never trigger a retry.
     */
    private boolean started;
    PushBridge bridge;
    private static boolean initialized = false;
    private static PushHelper pushHelper;

    private BroadcastReceiver callbackReceiver = null;

    /**
     * Forwards push, connectivity and package-removed broadcasts to the bridge, which is created
     * on the first broadcast.
     */
    private BroadcastReceiver connReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getBridge().onReceive(context, intent);
        }
    };

    private final PushCommandQueue commandQueue = new PushCommandQueue();
    /**
     * Written by ReadyRunnable and read by TimeoutRunnable during the toast probe; volatile makes
     * the write visible if the two run on different threads.
     */
    volatile Boolean notifyEnabled = false;


    public PushController(Environment config) {
        super(config);
        // Lets onParamChanged re-run registration whenever a param changes.
        ParamNotifier.getInstance().addListener(this);
    }

    private PushBridge getBridge() {
        // Built on first use; later calls return the same instance.
        if (bridge == null) {
            bridge = new PushBridge(mContext, mDispatcher, mWindowManager, mEnvironment);
        }
        return bridge;
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.STARTUP_FINISHED) {
            // The attempt counts toward the retry limit only with a network, but registration is
            // tried either way.
            if (NetworkState.isNetworkAvailable()) {
                retryCount++;
            }
            registerPush(null);

            IntentFilter connFilter = new IntentFilter();
            connFilter.addAction("com.UCMobile.taobao.push");
            connFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            connFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // A failed receiver registration is reported and does not stop the rest of the startup
            // steps.
            try {
                Context applicationContext = AppContext.getApplicationContext();
                applicationContext.registerReceiver(connReceiver, connFilter);
            } catch (Exception e) {
                ExceptionReporter.onCaughtException();
            }

            IntentFilter callbackFilter = new IntentFilter();
            callbackFilter.addAction("com.uc.videoflow.push.cmd.CALLBACK");
            callbackReceiver = new PushCmdCallbackBroadcastReceiver();
            try {
                Context applicationContext = AppContext.getApplicationContext();
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of the callback
                // receiver; the constant exists only from API 33.
                if (Build.VERSION.SDK_INT >= 33) {
                    applicationContext.registerReceiver(callbackReceiver, callbackFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    applicationContext.registerReceiver(callbackReceiver, callbackFilter);
                }
            } catch (Exception e) {
                ExceptionReporter.onCaughtException();
            }

            Context mContext = this.mContext;
            // Reads the notification app-op through reflection. Mode 0 (allowed) stores true, and
            // any other mode or a null result stores false. Any Throwable, such as a missing
            // class, field or method, falls back to the toast check.
            try {
                Context applicationContext = mContext;
                Object appOpsManager = applicationContext.getSystemService("appops");
                ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
                String packageName = applicationContext.getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                Class<?> clazz = Class.forName("android.app.AppOpsManager");
                int notificationFlag = ReflectUtil.getStaticInt(clazz, "OP_POST_NOTIFICATION");
                Object result = ReflectUtil.invoke(appOpsManager, "checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, new Object[]{notificationFlag, uid, packageName});
                PrefsStore.setBoolean("45DCAB9F2D1CF9F55C784D7023DA7738", result != null && ((Integer) result).intValue() == 0);
            } catch (Throwable e) {
                // Fallback probe: an invisible toast view that gets attached means notifications can be shown.
                notifyEnabled = false;
                // If the zero-size PushWakeView gets attached, ReadyRunnable stores true. The
                // TimeoutRunnable posted 5000 ms later stores false if that has not happened by
                // then.
                Toast toast = new Toast(mContext);
                View wakeView = new PushWakeView(this, mContext);
                wakeView.setBackgroundDrawable(null);
                wakeView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                toast.setView(wakeView);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
                TaskScheduler.postDelayed(2, new TimeoutRunnable(this), 5000L);
            }
            // Command 1 carries the alarm trigger time param and two prefs, each defaulting to
            // true when unset.
            Bundle bundle = new Bundle();
            UcParamService paramService = UcParamService.getInstance();
            bundle.putString("push_alarm_trigger_time", paramService.get("push_alarm_trigger_time"));
            bundle.putBoolean("8465F3D44C9714D91F849A871461B2CA", PrefsStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true));
            bundle.putBoolean("1C76DC43E3317A9771373ACD8729473A", PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true));

            PushServiceBridge.sendCommand(1, bundle);

            VideoFlowStat.reportDeviceId();

            started = true;

            // With the push switch pref off, retryCount jumps past the limit, so later background
            // or reconnect events send no retry.
            if (!PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true)) {
                retryCount = 21;
            }
        } else if (event.id == FrameworkConstants.FOREGROUND_CHANGED) {
            // Only a false payload (the app left the foreground) leads to a retry, and only after
            // startup finished.
            if (event.obj instanceof Boolean) {
                if (!((Boolean) event.obj).booleanValue()) {
                    if (!started) {
                        return;
                    }
                    retryIfAllowed();
                }
            }
        } else if (event.id == FrameworkConstants.NETWORK_CHANGED) {
            if (event.obj instanceof NetworkChange) {
                // Only a reconnect after startup triggers a retry. Payloads that are not a
                // NetworkChange are ignored.
                if (!started || !((NetworkChange) event.obj).isConnected) {
                    return;
                }
            } else {
                return;
            }
            retryIfAllowed();
        }
    }

    @Override
    public final void onParamChanged(int what, int arg, HashMap extras) {
        // extras must not be null. A missing or empty "dn" makes registerPush fall back to the
        // stored alias.
        String dn = (String) extras.get("dn");
        if (NetworkState.isNetworkAvailable()) {
            retryCount++;
        }
        registerPush(dn);
    }

    private void retryIfAllowed() {
        // Example: at 20 a retry is sent; the handler raises the count to 21 if online, and no
        // retry follows after that.
        if (retryCount <= 20) {
            sendMessage(MessageIds.PUSH_REGISTER_RETRY);
        }
    }

    /**
     * Reads the push switch pref, which defaults to true. When on, sends a registration with
     * credentials, ttid, alias and tags, then records permission state. When off, sends a message
     * with no fields.
     */
    private void registerPush(String dn) {
        if (commandQueue == null) {
            return;
        }
        if (PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true)) {
            if (TextUtils.isEmpty(dn)) {
                dn = PrefsStore.getStringValue("UBIDn");
            }
            UcParamService paramService = UcParamService.getInstance();
            String appkey = paramService.get("push_appkey");
            paramService = UcParamService.getInstance();
            String secret = paramService.get("push_secret");

            // ttid is the brand id from prefs, or config "bid" when that is empty, plus
            // "@ucinfoflow". For example, brand "abc" gives "abc@ucinfoflow".
            String brandId = PrefsStore.getStringValue("UBISiBrandId");
            StringBuilder ttidBuilder = new StringBuilder();
            if (StringUtils.isEmpty(brandId)) {
                brandId = ConfigLoader.getInstance().getString("bid");
            }
            String ttid = ttidBuilder.append(brandId).append("@ucinfoflow").toString();

            // If either the app key or the secret is empty, nothing is sent and the permission
            // state is left as it was.
            if (!(StringUtils.isEmpty(appkey) || StringUtils.isEmpty(secret))) {
                PushMessage.Builder builder = new PushMessage.Builder()
                        .setID(268435461)
                        .setString("buildin_key_agoo_appkey", appkey)
                        .setString("buildin_key_agoo_appsecret", secret)
                        .setString("buildin_key_mi_appid", "YOUR_MI_APP_ID")
                        .setString("buildin_key_mi_appkey", "YOUR_MI_APP_KEY")
                        .setString("buildin_key_agoo_ttid", ttid)
                        .setString("buildin_key_agoo_alias", dn);

                // Tags are key=value pairs, each followed by ";", for example "bid=abc;pf=...;".
                // The list ends with the CpParam text, which gets no trailing ";".
                StringBuilder tags = new StringBuilder();
                String value = new StringBuilder("bid=").append(StringUtils.isEmpty(PrefsStore.getStringValue("UBISiBrandId")) ? ConfigLoader.getInstance().getString("bid") : PrefsStore.getStringValue("UBISiBrandId")).toString();
                tags.append(value).append(";");
                value = "pf=" + PrefsStore.getStringValue("UBISiProfileId");
                tags.append(value).append(";");
                value = "fr=" + PrefsStore.getStringValue("UBISiPlatform");
                tags.append(value).append(";");
                value = "prd=" + PrefsStore.getStringValue("UBISiPrd");
                tags.append(value).append(";");
                value = "bd=" + Build.BRAND;
                tags.append(value).append(";");
                ConfigLoader.getInstance();
                value = new StringBuilder("sv=").append("release").toString();
                tags.append(value).append(";");
                value = "la=" + PrefsStore.getStringValue("UBISiLang");
                tags.append(value).append(";");

                String lastString = PrefsStore.getStringValue("UBISiCh");
                // Keeps the text before the first "#" only when "#" sits after index 0. So "x1#y"
                // becomes "x1", "#y" stays whole, and empty becomes "".
                lastString = StringUtils.isEmpty(lastString) ? "" : lastString.indexOf("#") > 0 ? lastString.substring(0, lastString.indexOf("#")) : lastString;
                value = "ch=" + lastString;
                tags.append(value).append(";");
                value = "btype=" + PrefsStore.getStringValue("UBISiBtype");
                tags.append(value).append(";");
                ConfigLoader.getInstance();
                value = "bseq=" + ConfigLoader.getBuildSeq();
                tags.append(value).append(";");
                value = "sw=" + DisplayInfo.screenWidth;
                tags.append(value).append(";");
                value = "sh=" + DisplayInfo.screenHeight;
                tags.append(value).append(";");

                // Codes are Wi-Fi 6, then 2G, 2.5G, 2.75G, 3G and 4G as 1 to 5. Anything else,
                // including a null class, gives 0.
                int networkType = 0;
                if (NetworkState.isWifi()) {
                    networkType = 6;
                } else {
                    lastString = NetworkState.getNetworkClass();
                    if (lastString != null) {
                        if ("2G".equalsIgnoreCase(lastString)) {
                            networkType = 1;
                        } else if ("2.5G".equalsIgnoreCase(lastString)) {
                            networkType = 2;
                        } else if ("2.75G".equalsIgnoreCase(lastString)) {
                            networkType = 3;
                        } else if ("3G".equalsIgnoreCase(lastString)) {
                            networkType = 4;
                        } else if ("4G".equalsIgnoreCase(lastString)) {
                            networkType = 5;
                        }
                    }
                }

                value = "nt=" + networkType;
                tags.append(value).append(";");
                lastString = PrefsStore.getStringValue("UBICpParam");
                if (!StringUtils.isEmpty(lastString)) {
                    // Every ":" becomes "=", so "a:1;b:2" is appended as "a=1;b=2".
                    tags.append(lastString.replace(":", "="));
                }
                PushMessage msg = builder.setString("buildin_key_agoo_tags", tags.toString()).build();
                PushClient.getInstance().sendMessage(msg);

                // Runs after each registration that is sent: "2" when notifications are granted,
                // "0" otherwise.
                if (NotificationPermission.isGranted(AppContext.getApplicationContext())) {
                    PushPermissionState.update("2");
                } else {
                    PushPermissionState.update("0");
                }
            }
        } else {
            // Sent when the push switch pref is off; the message carries only its ID.
            PushMessage msg = new PushMessage.Builder().setID(268435464).build();
            PushClient.getInstance().sendMessage(msg);
        }
    }

    /**
     * initialized is set even outside the main process, so a later call in that process does
     * nothing.
     */
    public static void init(Context context) {
        if (!initialized) {
            if (ProcessUtil.isMainProcess(context)) {
                Context ctx = AppContext.getApplicationContext();
                pushHelper = new PushHelper(ctx);
                pushHelper.setup();
                pushHelper.start();
                // Routes incoming messages with ID 268435488 to PushMessageHandler.
                PushClient.getInstance().registerHandler(PushMessageHandler.class, 268435488);
                PushServiceBridge.sendCommand(5, null);
                PushMessage accountMsg = new PushMessage.Builder().setID(268435475)
                        .setString("buildin_key_switch_account_guard", "1")
                        .setString("buildin_key_account_guard_name", AppContext.getApplicationContext().getResources().getString(R.string.app_name))
                        .setString("buildin_key_account_guard_authority", null)
                        .build();
                PushClient.getInstance().sendMessage(accountMsg);
                // On API 21 and up, starts the daemon and schedules persisted periodic job 1 every
                // 30 minutes (1,800,000 ms). Scheduling errors are swallowed.
                if (Build.VERSION.SDK_INT >= 21) {
                    DaemonLauncher.launch();
                    Context appCtx = AppContext.getApplicationContext();
                    try {
                        JobScheduler jobScheduler = (JobScheduler) appCtx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                        jobScheduler.schedule(
                                new JobInfo.Builder(1, new ComponentName(appCtx, DaemonJobService.class))
                                        .setPeriodic(30 * 60 * 1000)
                                        .setPersisted(true)
                                        .build());
                    } catch (Throwable e) {

                    }
                }
            }
            initialized = true;
        }
    }

    /**
     * Starts PushServiceBridge with key_push_process_msg set to 4 plus the caller's extras. Any
     * Throwable is reported and not rethrown.
     */
    public static void sendToPushService(Bundle data) {
        try {
            Context appCtx = AppContext.getApplicationContext();
            Intent intent = new Intent(appCtx, PushServiceBridge.class);
            intent.putExtra("key_push_process_msg", 4);
            intent.putExtras(data);
            appCtx.startService(intent);
        } catch (Throwable e) {
            ExceptionReporter.onCaughtException();
        }
    }


    @Override
    public final void handleMessage(Message msg) {
        // Each branch checks the payload type first and does nothing on a mismatch. Every message
        // then reaches the superclass.
        if (MessageIds.PUSH_SET_ON == msg.what) {
            if (msg.obj instanceof Boolean) {
                Bundle data = new Bundle();
                data.putBoolean("on", ((Boolean) msg.obj).booleanValue());
                PushServiceBridge.sendCommand(27, data);
            }
        } else if (MessageIds.PUSH_SET_ID == msg.what) {
            if (msg.obj instanceof String) {
                Bundle data = new Bundle();
                data.putString("id", (String) msg.obj);
                PushServiceBridge.sendCommand(26, data);
            }
        } else if (MessageIds.PUSH_SET_ENABLED == msg.what) {
            if (msg.obj instanceof Boolean) {
                // Sends command 1 with the new switch value and re-registers. It then resets
                // retries to 0 when enabling, or blocks them with 21 when disabling.
                boolean result = ((Boolean) msg.obj).booleanValue();
                Bundle data = new Bundle();
                data.putBoolean("1C76DC43E3317A9771373ACD8729473A", result);
                PushServiceBridge.sendCommand(1, data);
                registerPush(null);
                if (result) {
                    retryCount = 0;
                } else {
                    retryCount = 21;
                }
            }
        } else if (MessageIds.PUSH_REGISTER_RETRY == msg.what) {
            // Offline retries are dropped without counting.
            if (NetworkState.isNetworkAvailable()) {
                retryCount++;
                registerPush(null);
            }
        } else if (MessageIds.PUSH_SEND_MESSAGE == msg.what && msg.obj instanceof Bundle) {
            // The Bundle must hold a PushMessage under "pushMessage"; if none is there, nothing is
            // sent.
            PushMessage message = (PushMessage) ((Bundle) msg.obj).getParcelable("pushMessage");
            if (message != null) {
                PushClient.getInstance().sendMessage(message);
            }
        }
        super.handleMessage(msg);
    }

}
