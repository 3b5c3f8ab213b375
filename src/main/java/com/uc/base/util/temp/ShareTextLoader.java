/*
 * Gets the text or path used for sharing, then posts a ShareMessageTask on the controller's
 * handler; that task reads the arguments kept here.
 */
package com.uc.base.util.temp;

import android.text.TextUtils;

import com.uc.base.system.DeviceUtil;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.channel.widget.base.ShareDialog;

/**
 * 后台获取分享用的路径，再在控制器的 Handler 上发起分享
 *
 */
final class ShareTextLoader implements Runnable {
    final ShareController controller;

    final String[] args;
    final String query;
    final ShareDialog dialog;

    ShareTextLoader(ShareController controller, String query, ShareDialog dialog, String[] args) {
        this.controller = controller;
        this.query = query;
        this.dialog = dialog;
        this.args = args;
    }

    @Override
    public final void run() {
        String path = null;
        // An empty query uses DeviceUtil's default text; otherwise a reply to QUERY_SHARE_TEXT
        // that is not a String leaves the path null.
        if (TextUtils.isEmpty(query)) {
            path = DeviceUtil.getDefaultText(DeviceUtil.getDeviceInfo());
        } else {
            Object reply = FrameworkManager.getInstance().sendMessageSync(MessageIds.QUERY_SHARE_TEXT, query);
            if (reply instanceof String) {
                path = (String) reply;
            }
        }
        // The dialog is dismissed before posting, whether or not a path was found.
        dialog.dismiss();
        controller.mHandler.post(new ShareMessageTask(this, path));
    }
}
