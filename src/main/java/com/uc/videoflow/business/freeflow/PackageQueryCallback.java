/*
 * Sits between OrderStateCallback and the caller's callback: it saves the queried status and oid
 * to preferences, then forwards the same results unchanged.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.assistant.Params;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.prefs.PrefsStore;

final class PackageQueryCallback implements ErrorPanel {
    final TelecomFlowProvider provider;
    final ErrorPanel callback;

    PackageQueryCallback(TelecomFlowProvider owner, ErrorPanel c) {
        provider = owner;
        callback = c;
    }

    @Override
    public void onResult(Params results) {
        if (results != null) {
            // 先保存状态
            Object obj = results.get(0);
            if (obj instanceof Integer) {
                int status = ((Integer) obj).intValue();
                // Only -1, 0 and 2 are saved and announced with a telecom state event. A -2 from
                // an error or a failed parse leaves the previous status, which
                // TelecomFlowProvider.isSubscribed and getStatus read.
                boolean isAlright = (-1 == status) || (0 == status) || (2 == status);

                if (isAlright) {
                    PrefsStore.setIntValue("06C0001D55B36B461FCD14AC8C513DEE", status);

                    // 通知电信包月状态变化
                    EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_TELECOM_STATE_CHANGED));
                }
            }

            // 保存最新的phoneNumber
            obj = results.get(2);
            // The oid is saved only when present, so a null leaves the stored value.
            // TelecomFlowProvider sends this value as the calling-line header.
            if (obj instanceof String) {
                String telecome_phone = (String) obj;
                PrefsStore.setStringValue("A10A3BFD068A1FD04C9699C31AE29FE0", telecome_phone);
            }
        }

        // 直接回调
        if (callback != null) {
            // Forwarded even when results is null.
            callback.onResult(results);
        }
    }
}
