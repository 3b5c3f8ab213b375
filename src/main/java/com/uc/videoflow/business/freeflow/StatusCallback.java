/*
 * Completes an activation started by FreeFlowManager. It ignores the results passed in and asks
 * the provider itself whether it is subscribed, stores the type only on success, and reports the
 * status to an optional callback.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.assistant.Params;
import com.uc.prefs.PrefsStore;

final class StatusCallback implements ErrorPanel {
    final FreeFlowManager owner;
    final FreeFlowProvider provider;
    final int providerType;
    final ErrorPanel callback;

    StatusCallback(FreeFlowManager manager, FreeFlowProvider p, int type, ErrorPanel c) {
        owner = manager;
        provider = p;
        providerType = type;
        callback = c;
    }

    @Override
    public void onResult(Params results) {
        boolean isFlag = false;
        // Without a provider the status stays -1 and the type is not stored.
        int status = -1;
        if (provider != null) {
            // 用户是否已经开启了免流量
            isFlag = provider.isSubscribed();
            status = provider.getStatus();
        }

        if (isFlag) {
            // 免流量开启时记录类型，如果没有开启，不更新该值
            PrefsStore.setIntValue("3D0E0CF9DC73726B6F11988B05066D39", providerType);
        }

        if (callback != null) {
            // A fresh Params holds only the status under key 0 and is recycled after the call.
            Params params = Params.obtain();
            params.put(0, status);
            callback.onResult(params);
            params.recycle();
        }
    }
}
