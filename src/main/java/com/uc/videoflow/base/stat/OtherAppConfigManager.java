/*
 * Keeps a lazily created singleton map from app package names to code strings, filled from the
 * "scan_otherapp_configs" parameter config. The constructor loads the map from ConfigStore. After
 * that, onConfigChanged either clears the map and posts a removal task, or converts the pushed
 * message to bytes, optionally posts a save task, and reloads the map from those bytes. Each
 * record is a host string of the form "package:code", split at its last colon.
 */
package com.uc.videoflow.base.stat;

import com.uc.base.util.text.StringUtils;
import com.uc.param.model.CommandMessage;
import com.uc.param.model.ConfigEntry;
import com.uc.param.model.ConfigList;
import com.uc.param.service.ConfigStore;
import com.uc.param.MessageConverter;
import com.uc.param.MessageHandler;
import com.uc.base.util.assistant.TaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;

public final class OtherAppConfigManager implements MessageHandler {
    private static boolean DEBUG = false;
    private static OtherAppConfigManager instance = null;
    private HashMap appPackages = new HashMap();

    private OtherAppConfigManager() {
        if (DEBUG) {
            addDebugPackages();
        }

        loadConfig(null);
    }

    public static OtherAppConfigManager getInstance() {
        if (instance == null) {
            instance = new OtherAppConfigManager();
        }
        return instance;
    }

    private void addDebugPackages() {
        // Adds entries only when the map is empty, so config-loaded entries are never mixed with
        // the built-in list.
        if (DEBUG && appPackages.size() == 0) {
            putAppPackage("com.tencent.news:0");
            putAppPackage("com.tencent.reading:1");
            putAppPackage("com.ss.android.article.news:3");
            putAppPackage("com.sina.news:6");
            putAppPackage("com.netease.newsreader.activity:7");
            putAppPackage("com.sohu.newsclient:8");
            putAppPackage("com.myzaker.ZAKER_Phone:9");
            putAppPackage("com.ifeng.news2:10");
            putAppPackage("com.wondertek.paper:11");
            putAppPackage("com.hipu.yidian:12");
            putAppPackage("com.jiemian.news:15");
            putAppPackage("com.baidu.news:16");
            putAppPackage("com.eg.android.AlipayGphone:17");
            putAppPackage("com.baidu.searchbox:18");
            putAppPackage("com.sina.weibo:19");
            putAppPackage("com.autonavi.minimap:20");
            putAppPackage("com.youku.phone:21");
            putAppPackage("com.taobao.taobao:22");
            putAppPackage("com.UCMobile:23");
            putAppPackage("com.android.browser:24");
        }
    }

    @Override
    public final void onConfigChanged(CommandMessage commandMessage) {
        if (commandMessage != null) {
            if ("scan_otherapp_configs".equalsIgnoreCase(commandMessage.getKey())) {
                String configKey = commandMessage.getKey();
                // A message whose version equals this fixed string clears both the stored config,
                // through a posted task, and the in-memory map.
                if ("00000000".equals(commandMessage.getVersion())) {
                    TaskScheduler.post(0, new RemoveConfigTask(this, configKey));
                    appPackages.clear();
                    addDebugPackages();
                } else {
                    byte[] messageBytes = MessageConverter.toBytes(commandMessage);
                    // The save is only posted, while loadConfig parses the same bytes at once, so
                    // the in-memory map can change before the store does.
                    if (commandMessage.saveFlag == 1) {
                        TaskScheduler.post(0, new SaveConfigTask(this, configKey, messageBytes));
                    }

                    loadConfig(messageBytes);
                }
            }
        }
    }

    private void putAppPackage(String record) {
        // Example: "a:b:5" gives key "a:b" and value "5", and "a:" maps "a" to "". A record with
        // no colon, or with its only colon first (idx 0), is skipped.
        int idx = record.lastIndexOf(":");
        if (idx > 0) {
            appPackages.put(record.substring(0, idx), record.substring(idx + 1));
        }
    }

    private void loadConfig(byte[] configBytes) {
        if (configBytes == null) {
            configBytes = ConfigStore.readConfig("scan_otherapp_configs");
        }

        if (configBytes != null) {
            // The map is cleared only when bytes exist. With nothing passed and nothing stored,
            // the old entries stay; if the parse fails, the map is left empty.
            appPackages.clear();
            ConfigList configList = new ConfigList();
            if (configList.parse(configBytes)) {
                for (ConfigEntry entry : (ArrayList<ConfigEntry>) configList.entries) {
                    if (StringUtils.isNotEmpty(entry.getHost())) {
                        putAppPackage(entry.getHost());
                    }
                }
            }
        }

        addDebugPackages();
    }
}
