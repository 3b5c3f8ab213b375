/*
 * Handles the server's answer to a follow or unfollow request: a non-empty result field counts as
 * success, after which SubscribeAction's listeners get a SubscribeRequest and a short tip is
 * shown. An empty result and any transport error show the same failure tip, while a null response
 * or fewer than two keys is ignored without a tip.
 */
package com.uc.videoflow.business.wemedia;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.wemedia.model.response.SubscribeResponse;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.List;

final class SubscribeCallback implements ResponseCallback {
    final SubscribeAction owner;

    SubscribeCallback(SubscribeAction listener) {
        this.owner = listener;
    }

    @Override
    public final void onSuccess(Object result, List userData) {
        SubscribeResponse response = (SubscribeResponse) result;
        // Both keys are needed; with fewer the response is dropped without a tip.
        if (response != null && userData.size() > 1) {
            // Index 0 is a Boolean and index 1 a String, matching the appendKey order in
            // SubscribeAction.
            boolean requestSub = (Boolean) userData.get(0);
            String id = (String) userData.get(1);
            // When isNotEmpty is false the request counts as failed, and listeners are not
            // notified.
            if (!StringUtils.isNotEmpty(response.result)) {
                // 处理失败
                TipManager.getInstance().show((byte) 5, "请求失败", 1000, ThemeManager.getInstance().theme.getColor("default_black"));
                return;
            }
            // Listeners hear of follows and unfollows alike, before the matching tip is shown.
            owner.notifyListeners(new SubscribeRequest(id, requestSub));
            if (requestSub) {
                TipManager.getInstance().show((byte) 5, "关注成功", 1000, ThemeManager.getInstance().theme.getColor("default_black"));
                // 记录已进行过关注
                PrefsStore.setBoolean("E64EE6F08A2059CD104E7418D0403900", true);
            } else {
                TipManager.getInstance().show((byte) 5, "已取消关注", 1000, ThemeManager.getInstance().theme.getColor("default_black"));
            }
        }
    }

    @Override
    public final void onError(ErrorInfo error, List userData) {
        // 处理失败
        TipManager.getInstance().show((byte) 5, "请求失败", 1000, ThemeManager.getInstance().theme.getColor("default_black"));
    }
}
