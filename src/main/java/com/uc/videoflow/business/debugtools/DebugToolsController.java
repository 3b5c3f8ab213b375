/*
 * Routes debug-tool commands to debug windows, mock-data loading and two background tasks that
 * call a test server. onCommand maps codes 501–506 to pushing a window, replaying mock files
 * through the dispatcher, or starting PushSettingLoadTask. handleMessage starts UpgradeCheckTask
 * or applies a stored debug switch. Each task fetches JSON in doInBackground and parses it into a
 * UrlBuilder or a list of PushConfig. Its onPostExecute then shows a dialog whose listeners get
 * the task or builder, so they can act later when a button is clicked.
 */
package com.uc.videoflow.business.debugtools;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.common.core.base.util.debug.DebugMode;
import com.uc.prefs.PrefsStore;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.controller.AbstractController;
import com.uc.framework.controller.ControllerEnvironment;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DebugToolsController extends AbstractController implements WindowCallbacks, EventListener {
    public DebugToolsController(ControllerEnvironment environment) {
        super(environment);
    }

    /**
     * Every code, including unknown ones that fall to default, returns false.
     */
    @Override
    public final boolean onCommand(int code, EventMessage message, EventMessage message2) {
        switch (code) {
            case 501:
                mWindowMgr.pushWindow(new DebugWindow(mContext, this, this), true);
                break;
            case 502:
                // The message must carry a string list under DATA_LIST, or the loop fails on null.
                // Each name is sent as its own load message with an "infoflow:" prefix, so
                // "a.json" becomes "infoflow:a.json".
                ArrayList<String> mockFiles = (ArrayList<String>) message.get(EventKeys.DATA_LIST);
                for (String fileName : mockFiles) {
                    Message msg = Message.obtain();
                    msg.what = MessageIds.MSG_INFOFLOW_LOAD_MOCK;
                    msg.obj = "infoflow:" + fileName;
                    mDispatcher.sendMessage(msg, 0L);
                }
                // This is sent after the loop, so it is issued after every load message above it.
                // The toast duration 0 is Toast.LENGTH_SHORT.
                mDispatcher.sendEmptyMessage(MessageIds.MSG_INFOFLOW_MOCK_FINISHED, 0L);
                Toast.makeText(this.mContext, ThemeUtil.getStringById(R.string.test_mock_load_finish), 0).show();
                break;
            case 503:
                mWindowMgr.pushWindow(new TestServerWindow(mContext, this), true);
                break;
            case 504:
                mWindowMgr.pushWindow(new LogWindow(this.mContext, this), true);
                break;
            case 505:
                // The byte argument only selects the package-visible constructor; its value is
                // never read.
                new PushSettingLoadTask((byte) 0).execute(new String[0]);
                break;
            case 506:
                mWindowMgr.pushWindow(new DeviceInfoWindow(mContext, this), true);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final void handleMessage(Message message) {
        // Either message id triggers work; any other message is ignored.
        if (MessageIds.MSG_CHECK_TEST_UPGRADE == message.what) {
            new UpgradeCheckTask((byte) 0).execute(new String[0]);
        } else if (MessageIds.MSG_APPLY_DEBUG_SWITCH == message.what) {
            // The switch defaults to true when the preference has never been stored.
            DebugMode.setEnabled(PrefsStore.getBoolean("57F1703C9B883DBF3ED882B6AF60F66A", true));
        }
    }

    @Override
    public final void onPause() {
        // Pausing the controller pops the current top window.
        mWindowMgr.popWindow(true);
    }

    @Override
    public final Object createWindow(Message message) {
        // Only the test-tools panel id yields a window; every other id returns null, which leaves
        // the window to other handlers.
        if (MessageIds.MSG_OPEN_TEST_TOOLS_PANEL == message.what) {
            return new TestToolsPanel(this.mContext, this, this);
        }
        return null;
    }

    /**
     * Checks the test server for a branch build off the main thread and offers it in a dialog when
     * one is found.
     */
    final class UpgradeCheckTask extends AsyncTask {
        private UpgradeCheckTask() {
        }

        UpgradeCheckTask(byte b) {
            this();
        }

        /**
         * Makes two requests: the first returns branch_name, dlpath_prefix and a build_info URL,
         * and the second fetches that URL. The method returns null only when the first fetch
         * returns null. If parsing fails after the builder exists, the partly filled builder is
         * still returned.
         */
        private static UrlBuilder checkUpgradeBranch() {
            UrlBuilder urlBuilder = null;
            String response = HttpHelper.fetchString(HttpHelper.testServer("http://mock.example:8024/testupgrade/check_branch"));
            if (response != null) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    urlBuilder = new UrlBuilder(jSONObject.getString("branch_name"), jSONObject.getString("dlpath_prefix"));
                    // A null second response makes the JSONObject constructor throw, which lands
                    // in the catch below.
                    response = HttpHelper.fetchString(jSONObject.getString("build_info"));
                    jSONObject = new JSONObject(response);
                    JSONArray jSONArray = jSONObject.getJSONArray("artifacts");
                    if (jSONArray.length() > 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            String fileName = jSONArray.getJSONObject(i).get("fileName").toString();
                            // Only the first ".apk" artifact is examined. For
                            // "app_release_(Build123).apk", the last "_" part "(Build123).apk"
                            // yields code "123". A name without both parentheses ends the loop
                            // with suffix and code left unset.
                            if (fileName.endsWith(".apk")) {
                                if (fileName != null && fileName.indexOf("(") != -1 && fileName.indexOf(")") != -1) {
                                    urlBuilder.suffix = fileName;
                                    String[] split = fileName.split("_");
                                    urlBuilder.code = split[split.length - 1].replace("(Build", "").replace(").apk", "");
                                }
                                // only the first apk artifact is used
                                break;
                            }
                        }
                    }
                    // Each change becomes "author | commitId | msg". The list is created lazily,
                    // so items stays null when there are no changes.
                    JSONArray changeItems = jSONObject.getJSONObject("changeSet").getJSONArray("items");
                    if (changeItems.length() > 0) {
                        for (int i = 0; i < changeItems.length(); i++) {
                            JSONObject changeItem = changeItems.getJSONObject(i);
                            String author = ((JSONObject) changeItem.get("author")).get("fullName").toString();
                            String commitId = changeItem.get("commitId").toString();
                            String commitMsg = changeItem.get("msg").toString();
                            if (urlBuilder.items == null) {
                                urlBuilder.items = new LinkedList();
                            }
                            urlBuilder.items.add(author + " | " + commitId + " | " + commitMsg);
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or network failure is reported and the method falls through to
                    // return whatever was built.
                    ExceptionHandler.onException();
                }
            }
            return urlBuilder;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return checkUpgradeBranch();
        }

        @Override
        protected final void onPostExecute(Object result) {
            final UrlBuilder urlBuilder = (UrlBuilder) result;
            // The dialog appears only when a builder exists and its buildUrl is non-null;
            // otherwise the check ends without feedback.
            if (urlBuilder != null && urlBuilder.buildUrl() != null) {
                // The content callback and the click listener share the same builder, so the
                // dialog text and the download URL come from one result.
                UpdateDialog updateDialog = new UpdateDialog(DebugToolsController.this.mContext, new UpgradeDialogCallback(this, urlBuilder));
                updateDialog.setOnButtonClickListener(new UpgradeClickListener(this, urlBuilder));
                updateDialog.show();
            }
        }
    }

    /**
     * Loads the named push configurations from the test server and lets the user pick one in a
     * dialog.
     */
    final class PushSettingLoadTask extends AsyncTask {
        private PushSettingLoadTask() {
        }

        PushSettingLoadTask(byte b) {
            this();
        }

        // gives the click listener access to the enclosing controller
        DebugToolsController getController() {
            return DebugToolsController.this;
        }

        /**
         * Each top-level key becomes one PushConfig named by that key. The method returns null
         * only when the fetch returns null. On a parse error, the configs added before the failing
         * key are kept.
         */
        private static ArrayList loadPushSettings() {
            ArrayList arrayList = null;
            String response = HttpHelper.fetchString(HttpHelper.testServer("http://mock.example:8024/push_setting"));
            if (response != null) {
                arrayList = new ArrayList();
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    Iterator keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String name = (String) keys.next();
                        JSONObject settingJson = jSONObject.getJSONObject(name);
                        PushConfig pushConfig = new PushConfig(name);
                        // secret is read from "sender", alias from "digitKey" and pushKey from
                        // "server_url"; PushTestSender later posts to pushKey.
                        pushConfig.appKey = settingJson.getString("appKey");
                        pushConfig.secret = settingJson.getString("sender");
                        pushConfig.alias = settingJson.getString("digitKey");
                        pushConfig.pushKey = settingJson.getString("server_url");
                        pushConfig.json = settingJson.getJSONObject("msgs");
                        // Style keys must parse as integers, or the exception stops all further
                        // parsing. styles and soundChannels grow together, so index i of one pairs
                        // with index i of the other.
                        if (settingJson.has("styleItems")) {
                            JSONObject styleItems = settingJson.getJSONObject("styleItems");
                            Iterator styleKeys = styleItems.keys();
                            pushConfig.styles = new ArrayList();
                            pushConfig.soundChannels = new ArrayList();
                            while (styleKeys.hasNext()) {
                                String styleKey = (String) styleKeys.next();
                                pushConfig.styles.add(Integer.valueOf(Integer.parseInt(styleKey)));
                                pushConfig.soundChannels.add(styleItems.getString(styleKey));
                            }
                        }
                        arrayList.add(pushConfig);
                    }
                } catch (Exception e) {
                    ExceptionHandler.onException();
                }
            }
            return arrayList;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return loadPushSettings();
        }

        @Override
        protected final void onPostExecute(Object result) {
            ArrayList arrayList = (ArrayList) result;
            // A null or empty list shows nothing.
            if (arrayList != null && arrayList.size() > 0) {
                PushSettingsDialog pushSettingsDialog = new PushSettingsDialog(DebugToolsController.this.mContext, arrayList);
                // The listener receives the task so it can reach the controller through
                // getController.
                pushSettingsDialog.setOnButtonClickListener(new PushSettingClickListener(this, pushSettingsDialog));
                pushSettingsDialog.show();
            }
        }
    }
}
