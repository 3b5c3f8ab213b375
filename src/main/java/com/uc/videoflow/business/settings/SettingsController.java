/*
 * Central handler for settings. onCommand maps numeric command ids from the settings screens to
 * actions: pushing the about, agreement, font, feedback or asset pages, flipping boolean prefs and
 * broadcasting the change, or clearing caches and web data. handleMessage opens SettingsWindow,
 * stores it in updatePanel, and starts a profile sync at most once per two hours; later callbacks
 * (progress, logout, update results) write into that stored window. An update check has three
 * steps: MSG_CHECK_UPDATE runs checkUpdate, then either the parameter listener posts
 * MSG_UPDATE_CHECK_RESULT or, after 20 seconds, MSG_UPDATE_CHECK_RESET arrives. updateCheckPending
 * lets only the first of the two take effect.
 */
package com.uc.videoflow.business.settings;

import android.os.Message;
import android.webkit.WebViewDatabase;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.text.StringUtils;
import com.uc.config.param.ParamListener;
import com.uc.config.param.ParamNotifier;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.controller.AbstractController;
import com.uc.framework.controller.ControllerEnvironment;
import com.uc.param.UcParamService;
import com.uc.prefs.PrefsStore;
import com.uc.usdata.server.UsServerManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.MinePageStat;
import com.uc.videoflow.business.account.LoginWindowListener;
import com.uc.videoflow.business.account.SectionAdapter;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.account.core.ProfileSync;
import com.uc.videoflow.business.debugtools.TestToolsPanel;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.shape.ImageQualityConfig;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.WebStorage;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;

/**
 * Settings Controller模块，控制和管理设置相关窗口
 */
public final class SettingsController extends AbstractController implements WindowCallbacks, EventListener,
        LoginWindowListener, ProfileSync.Callback {
    /**
     * Sync helper whose callback is this controller. sync() is started from handleMessage when the
     * settings window opens.
     */
    private ProfileSync updateChecker;
    /**
     * The settings window most recently opened through MSG_OPEN_SETTINGS_WINDOW. Nothing in this
     * class clears it, so each use checks only for null, which holds before the first opening.
     */
    private SettingsWindow updatePanel;

    @Override
    public final void onOpenSettings() {
        mWindowMgr.popWindow(true);
    }

    /**
     * Both progress callbacks end in the settings window's feedback badge; a reset shows 0.
     */
    @Override
    public final void onProgress(int progress) {
        setPanelProgress(progress);
    }

    @Override
    public final void onPanelReset() {
        setPanelProgress(0);
    }

    private void setPanelProgress(int progress) {
        if (this.updatePanel != null) {
            this.updatePanel.setFeedbackBadgeCount(progress);
        }
    }

    /**
     * On sign-out (result type LOGOUT_OK), removes the account exit item and account view from the list.
     * Nulling accountExitItem makes repeated calls do nothing.
     */
    @Override
    public final void onDismissPanel(int type, int value, int status) {
        if (type == LoginManager.LOGOUT_OK && this.updatePanel != null) {
            SettingsWindow settingsWindow = this.updatePanel;
            if (settingsWindow.accountExitItem != null) {
                settingsWindow.itemContainer.removeView(settingsWindow.accountExitItem);
                if (settingsWindow.accountView != null) {
                    settingsWindow.itemContainer.removeView(settingsWindow.accountView);
                }
                settingsWindow.accountExitItem = null;
            }

        }
    }

    /**
     * Registers for login events under id 2, which onDismissPanel's logout handling relies on, and
     * wires the sync helper back to this controller.
     */
    public SettingsController(ControllerEnvironment environment) {
        super(environment);
        LoginManager.getInstance().addListener(2,this);
        this.updateChecker = new ProfileSync();
        this.updateChecker.callback = this;
    }

    /**
     * Most cases return true once handled. The preference toggles (298, 318, 356, 302) return
     * false, and 274, 500 and unknown ids reach the final return false.
     */
    @Override
    public final boolean onCommand(int commandId, EventMessage params, EventMessage ret) {
        boolean consumeCommand = true;
        switch (commandId) {
            case 258: {
                mWindowMgr.popWindow(true);
                return true;
            }
            case 260: {
                AboutWindow about = new AboutWindow(mContext, this);
                mWindowMgr.pushWindow(about, true);
                return true;
            }
            case 261: {
                AgreementSettingsWindow agreementSettingsWindow =
                        new AgreementSettingsWindow(mContext, this, this);
                mWindowMgr.pushWindow(agreementSettingsWindow, true);
                return true;
            }
            case 298: {
                toggleNightMode();
                return false;
            }
            case 318: {
                // The default is true, so the first toggle stores false. consumeCommand ends up
                // equal to the new value and is sent as msg.obj rather than returned: an old value
                // of true gives false, and false gives true.
                boolean oldValue = PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true);
                PrefsStore.setBoolean("1C76DC43E3317A9771373ACD8729473A", !oldValue);
                if (oldValue) {
                    consumeCommand = false;
                }
                Message msg1 = Message.obtain();
                msg1.what = MessageIds.MSG_PREF_SWITCH_CHANGED;
                msg1.obj = consumeCommand;
                mDispatcher.dispatchMessage(msg1, 0);
                return false;
            }
            case 247: {
              // handleMessage below answers this id by running checkUpdate.
              mDispatcher.sendMessage(MessageIds.MSG_CHECK_UPDATE, 0);
              MinePageStat.reportSettingOp("1");
              return true;
            }
            case 262: {
                AssetWebWindow assetWebWindow = new AssetWebWindow(this.mContext, this,
                        ResTools.getStringById(R.string.setting_software_agreement),
                        "setting/lp_agreement.html");
                mWindowMgr.pushWindow(assetWebWindow, true);
                return true;
            }
            case 263: {
                AssetWebWindow assetWebWindow = new AssetWebWindow(this.mContext, this,
                        ResTools.getStringById(R.string.setting_private_agreement),
                        "setting/lp_private.html");
                mWindowMgr.pushWindow(assetWebWindow, true);
                return true;
            }
            case 264: {
                AssetWebWindow assetWebWindow = new AssetWebWindow(this.mContext, this,
                        ResTools.getStringById(R.string.setting_user_experience_improvement),
                        "setting/lp_statement.html");
                mWindowMgr.pushWindow(assetWebWindow, true);
                return true;
            }
            case 356: {
                boolean enable = true;
                // Same flip as 318 with another key: enable becomes the opposite of the stored
                // value (default true) and is sent with MSG_PREF_OPTION_CHANGED.
                if (PrefsStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true)) {
                    enable = false;
                }
                PrefsStore.setBoolean("8465F3D44C9714D91F849A871461B2CA", enable);
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_PREF_OPTION_CHANGED;
                msg.obj = enable;
                mDispatcher.dispatchMessage(msg, 0);
                return false;
            }
            case 266: {
                SectionAdapter.launch(ContextManager.mContext);
                return true;
            }
            case 267: {
                String assetName = "setting/lp_change_font.html";
                // Low-resolution screens get a separate sample page. FontSettingWindow loads
                // either one from assets.
                if (DrawableUtils.isLowResolutionScreen()) {
                    assetName = "setting/lp_smalldensity_change_font.html";
                }
                FontSettingWindow fontSettingWindow = new FontSettingWindow(this.mContext, this,
                        ResTools.getStringById(R.string.font_setting_item), assetName);
                mWindowMgr.pushWindow(fontSettingWindow, true);
                return true;
            }
            case 302: {
                // The default is false. The flipped flag is written before
                // ImageQualityConfig.apply() is called.
                boolean imageQualityFlag =
                        PrefsStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false);
                PrefsStore.setBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", !imageQualityFlag);
                ImageQualityConfig.apply();
                return false;
            }
            case 269: {
                MinePageStat.reportSettingOp("2");
                // Image and video caches are cleared on posted tasks. Cookies, saved credentials,
                // form data, web storage and geolocation grants are cleared here, in that order.
                ImageCacheClearer imageCacheClearer = new ImageCacheClearer();
                TaskScheduler.post(0, imageCacheClearer);
                CookieManager.getInstance().removeAllCookie();
                // Failures from WebViewDatabase are ignored so the remaining clearing steps still
                // run.
                try {
                    WebViewDatabase webViewDatabase =
                            WebViewDatabase.getInstance(ContextManager.getApplicationContext());
                    webViewDatabase.clearHttpAuthUsernamePassword();
                    webViewDatabase.clearUsernamePassword();
                    webViewDatabase.clearFormData();
                } catch (Exception e2) {
                }
                // Core type 2 clears web storage. Any other type clears the HTTP cache through
                // UCCore and sends core event 0.
                if (WebView.getCoreType() == 2) {
                    WebStorage.getInstance().deleteAllData();
                } else {
                    UCCore.clearHttpCache();
                    UCCore.notifyCoreEvent(0, null);
                }
                GeolocationPermissions.getInstance().clearAll();
                TaskScheduler.post(0, new VideoCacheClearer());
                return true;
            }
            case 270: {
                FeedbackWindow feedbackWindow =
                        new FeedbackWindow(this.mContext, this, ResTools.getStringById(R.string.settings_feedback));
                mWindowMgr.pushWindow(feedbackWindow, true);
                // Opening feedback zeroes the badge that onProgress sets.
                if (this.updatePanel != null) {
                    this.updatePanel.setFeedbackBadgeCount(0);
                }
                MinePageStat.reportSettingOp("0");
                return true;
            }
            case 274: {
                mDispatcher.sendMessage(MessageIds.MSG_OPEN_SETTING_ENTRY, 0);
                break;
            }
            case 500: {
                // If the synchronous answer is not a TestToolsPanel, nothing is pushed; either way
                // the method returns false.
                Object panel =
                        sendMessageSync(MessageIds.MSG_GET_TEST_TOOLS_PANEL);
                if (panel instanceof TestToolsPanel) {
                    mWindowMgr.pushWindow((TestToolsPanel) panel, true);
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Flips the night-mode pref (default off) and then broadcasts the change. Command 298 and
     * MSG_TOGGLE_NIGHT_MODE (also DAY_NIGHT_SWITCH, the channel window's pull-down switch) both come here.
     */
    private void toggleNightMode() {
        boolean oldValue = PrefsStore.getBoolean("IsNightMode", false);
        PrefsStore.setBoolean("IsNightMode", !oldValue);
        // the night (1) or day (0) theme, then the views take its colours
        com.uc.framework.resources.ThemeManager.loadTheme(oldValue ? 0 : 1);
        // NIGHT_MODE_CHANGED is sent before THEME_CHANGED, and both carry the new night-mode
        // state.
        com.uc.framework.event.EventDispatcher.getInstance().dispatch(com.uc.framework.event.DispatchEvent.create(
                com.uc.framework.FrameworkConstants.NIGHT_MODE_CHANGED, Boolean.valueOf(!oldValue)));
        com.uc.framework.event.EventDispatcher.getInstance().dispatch(com.uc.framework.event.DispatchEvent.create(
                com.uc.framework.FrameworkConstants.THEME_CHANGED, Boolean.valueOf(!oldValue)));
    }

    @Override
    public final void handleMessage(Message msg) {
        if (MessageIds.MSG_OPEN_SETTINGS_WINDOW == msg.what) {
            // Each such message creates a new window and replaces updatePanel.
            this.updatePanel = new SettingsWindow(this.mContext, this, this);
            mWindowMgr.pushWindow(this.updatePanel, true);
            // Sync is throttled by a timestamp in seconds: a missing value (-1) or one at least
            // 7200 s old starts it. With a stored 1000, a current time of 8100 skips the sync
            // (7100 s elapsed), while 8200 runs it. The time is saved when the sync starts,
            // whatever its outcome.
            long lastUpdateTimestamp =
                    PrefsStore.getLong("252D8EFF76248D3D754E6ED96CF25741", -1);
            long curTimeStamp = System.currentTimeMillis() / 1000;
            if (lastUpdateTimestamp <= 0
                    || curTimeStamp - lastUpdateTimestamp >= 7200) {
                this.updateChecker.sync();
                PrefsStore.setLong("252D8EFF76248D3D754E6ED96CF25741", curTimeStamp);
            }
        } else if (MessageIds.MSG_TOGGLE_NIGHT_MODE == msg.what) {
            toggleNightMode();
        } else if (MessageIds.MSG_UPDATE_CHECK_RESULT == msg.what) {
            if (this.updatePanel != null) {
                // A String result is the newer version sent by checkUpdate's listener. null, sent
                // when the build is current, shows the is_latest_version text instead.
                if (msg.obj instanceof String) {
                    this.updatePanel.setUpdateResult((String) msg.obj);
                } else {
                    this.updatePanel.setUpdateResult(ResTools.getStringById(R.string.is_latest_version));
                }
            }
        } else if (MessageIds.MSG_UPDATE_CHECK_RESET == msg.what) {
            // Only a check still waiting for its answer is timed out.
            if (updateCheckPending) {
                updateCheckPending = false;
                if (this.updatePanel != null) {
                    // On timeout the panel receives null, unlike a finished check, which always
                    // passes text.
                    this.updatePanel.setUpdateResult(null);
                }
            }
        } else if (MessageIds.MSG_CHECK_UPDATE == msg.what) {
            checkUpdate();
        }
    }

    /** This build's version, as the about page shows it. */
    static final String APP_VERSION = "1.2.0.120";
    /**
     * Set by checkUpdate and cleared by whichever of the parameter listener or the 20 s reset
     * comes first, so the other one does nothing.
     */
    private boolean updateCheckPending;
    /**
     * Created and registered with ParamNotifier on the first check only; later checks reuse it.
     */
    private ParamListener updateListener;

    /**
     * Asks the parameter server for its data: its "latest_version", when newer than this build, is
     * the result, else the build is the latest. Without an answer in time the spinner stops (RESET).
     */
    private void checkUpdate() {
        updateCheckPending = true;
        if (updateListener == null) {
            updateListener = new ParamListener() {
                @Override
                public void onParamChanged(int what, int arg, java.util.HashMap extras) {
                    // Parameter changes that arrive while no check is pending are ignored.
                    if (updateCheckPending) {
                        updateCheckPending = false;
                        String latest = UcParamService.getInstance().get("latest_version");
                        mDispatcher.sendMessage(MessageIds.MSG_UPDATE_CHECK_RESULT, 0, 0,
                                StringUtils.compareVersion(latest, APP_VERSION) > 0 ? latest : null);
                    }
                }
            };
            ParamNotifier.getInstance().addListener(updateListener);
        }
        // Requests fresh parameters, then arms the 20000 ms timeout that posts
        // MSG_UPDATE_CHECK_RESET.
        UsServerManager.getInstance().update(true);
        mDispatcher.sendMessageDelayed(MessageIds.MSG_UPDATE_CHECK_RESET, 20000L);
    }
}
